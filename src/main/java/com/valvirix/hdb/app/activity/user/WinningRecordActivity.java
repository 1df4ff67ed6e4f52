/*
 * Shows the user's winning records in a pageable pull-to-refresh list with two tabs, ordinary and
 * PK. Both tabs share one list (mData), one adapter, the page counter p and the load mode state.
 * Resume, a tab click, pull-down or scroll-to-end resets or keeps these, then calls loadData or
 * loadPKData according to the static isPK flag. Each loader fetches page p, appends the parsed
 * records, advances p and uses the server's count to decide whether more pages exist. A
 * non-success reply with nothing loaded shows an empty view instead.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.WinningRecordAdapter;
import com.valvirix.hdb.app.activity.user.bean.WinningRecordBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录
 *
 */
public class WinningRecordActivity extends BaseActivity {
    private TextView empty_txt1;
    private TextView empty_txt2;

    /**
     * Static, so it is shared by every instance of this activity and keeps the chosen tab when the
     * activity is opened again in the same process; firstLoad reads it to pick the tab to load.
     */
    public static boolean isPK=false;

    /**
     * Load mode (first refresh, refresh or load more), passed to onComplete and checked in
     * sendStartMessage; the tab clicks do not set it, so a tab switch reuses the mode of the
     * previous load.
     */
    private int state;
    /**
     * Next page to request; set back to 1 on every reset and raised by one only after a successful
     * page, so load more asks for the following page.
     */
    private int p = 1;
    private List<WinningRecordBean> mData;
    private WinningRecordAdapter mAdapter;
    private XListView xlistview;
    private RelativeLayout Nav_left;
    private LoadingDialog mLoadingDlg;

    private LinearLayout choose_top;//选项Title
    private RelativeLayout choose_common;//普通选项
    private RelativeLayout choose_pk;//擂主选项
    private TextView tv_common;//普通标题
    private TextView tv_pk;//擂主标题


    /**
     * Total record count reported by the last successful reply, kept as the raw string from the
     * JSON.
     */
    private String  count;//总数
	private ImageView nodataimg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_record);
        // initViews creates mData and mAdapter here, before onResume first uses them.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mData.clear();
        p = 1;
        mAdapter.notifyDataSetChanged();
        xlistview.BottomHintVisible(false);
        xlistview.setPullLoadEnable(true);
        // The list is already cleared and p reset above; firstLoad also redraws the tab header
        // before loading.
        firstLoad();
    }
    /**
     * Marks the load as a first refresh, which adds a one second pause in sendStartMessage, then
     * paints the selected tab and loads its first page.
     */
    private void firstLoad() {
        state = AppConfig.ON_FIRST_REFRESH;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        if(isPK){
            choose_top.setBackgroundResource(R.drawable.xuanxiang_you);
            tv_common.setTextColor(Color.parseColor("#FFFFFF"));
            tv_pk.setTextColor(Color.parseColor("#DE2F51"));
            p=1;
            loadPKData();
        }else{
            choose_top.setBackgroundResource(R.drawable.xuanxiang_zuo);
            tv_common.setTextColor(Color.parseColor("#DE2F51"));
            tv_pk.setTextColor(Color.parseColor("#FFFFFF"));
            p=1;
            loadData();
        }


    }
    /**
     * Binds the back button, the two tab buttons, the list with its adapter, and the pull and item
     * listeners, all of which act on the same mData and p.
     */
    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        Nav_left = (RelativeLayout) findViewById(R.id.Nav_left);
        Nav_left.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });
        choose_top = (LinearLayout)findViewById(R.id.choose_top);
        choose_common = (RelativeLayout)findViewById(R.id.choose_common);
        choose_pk = (RelativeLayout)findViewById(R.id.choose_pk);
        tv_common = (TextView)findViewById(R.id.tv_common);
        tv_pk = (TextView)findViewById(R.id.tv_pk);
        tv_common.setTextColor(Color.parseColor("#DE2F51"));
        tv_pk.setTextColor(Color.parseColor("#FFFFFF"));

        // Each tab click empties the shared list and restarts at page 1 before loading, so records
        // from the two tabs are never mixed.
        choose_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                choose_top.setBackgroundResource(R.drawable.xuanxiang_zuo);
                tv_common.setTextColor(Color.parseColor("#DE2F51"));
                tv_pk.setTextColor(Color.parseColor("#FFFFFF"));
                isPK = false;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                p = 1;
                loadData();
            }
        });
        choose_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                choose_top.setBackgroundResource(R.drawable.xuanxiang_you);
                tv_common.setTextColor(Color.parseColor("#FFFFFF"));
                tv_pk.setTextColor(Color.parseColor("#DE2F51"));
                isPK = true;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                p =1;
                loadPKData();
            }
        });

        // The adapter gets this same list object, so the loaders only need to add to mData and
        // call notifyDataSetChanged.
        mData = new ArrayList<WinningRecordBean>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(true);
        mAdapter = new WinningRecordAdapter(mData, mContext);
        xlistview.setAdapter(mAdapter);

        xlistview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-down starts over at page 1 with an empty list, in whichever tab isPK
                // selects.
                state = AppConfig.ON_REFRESH;
                p = 1;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                if(isPK){
                    loadPKData();
                }else{
                    loadData();
                }
            }

            @Override
            public void onLoadMore() {
                // Load more keeps p and mData, so the next page is appended to what is shown.
                state = AppConfig.ON_LOAD;
                if(isPK){
                    loadPKData();
                }else{
                    loadData() ;
                }

            }
        });

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =AppIntent.getWinningDetailActivity(mContext);
                // list positions are offset by one against mData
                intent.putExtra("SHOP_ID", mData.get(i - 1).getShopid());//商品id
                intent.putExtra("ID", mData.get(i - 1).getId());//抽奖id
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        // Loads the ordinary tab only, without changing state or p.
        loadData();
    }

    /**
     * Requests page p of ordinary winning records; the callback below and the one in loadPKData
     * are identical except for the request and the log text.
     */
    private void loadData() {
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadWinRecord(p, new DefaultAsyncCallback(mContext, mLoadingDlg){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("---------中奖记录数据："+result);

                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if(code == AppCode.CODE_SUCCESS)
                    {
                        // The records sit under data.list; Gson turns that JSON array into
                        // WinningRecordBean objects that are appended to mData.
                        JSONObject res = json.getJSONObject("data");
                        String data = res.getString("list");
                        Type typeOfT = new TypeToken<List<WinningRecordBean>>(){}.getType();
                        List<WinningRecordBean> records = new Gson().fromJson(data, typeOfT);
                        mData.addAll(records);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);

                        // More pages stay enabled only while fewer records are loaded than the
                        // server count; for example with count 25 and pages of 10, after the third
                        // page mData holds 25, 25 < 25 is false, and load more is switched off
                        // with the bottom marker shown.
                        if(res.getString("count")!=null&&!res.getString("count").equals("")){
                            count = res.getString("count");
                            if(mData.size()<Integer.valueOf(count)){
                                xlistview.setPullLoadEnable(true);
                            }else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }

                        // Raised only on a successful reply, so an error or parse failure leaves p
                        // pointing at the same page for the next try.
                        p++;
                        mAdapter.notifyDataSetChanged();
                    }else if(code == AppCode.CODE_AGAIN_LOGIN){
                        // An expired login opens the login flow and closes this screen.
                        loginAgain();
                        finish();
                    }else {
                        	// An empty list gets the empty view with its two texts and the guess
                        	// and shopping actions; otherwise the records already shown stay and
                        	// only the bottom marker appears.
                        	if(mData.size() <= 0){

							empty_txt1 = (TextView)findViewById(R.id.view_empty_txt_1);
								empty_txt2 = (TextView)findViewById(R.id.view_empty_txt_2);
								empty_txt1.setText("还没有中奖记录哦");
								empty_txt2.setText("继续加油夺宝啊");
								AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
								doguess();
                                goShopping();
                                xlistview.BottomVisible(false);
							}else{
	                        	xlistview.BottomVisible(true);
							}
                    }
                } catch (JSONException e) {
                    // Bad JSON or a missing key ends here; records already added to mData before
                    // the failure are kept.
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }finally{
                    // Runs on every reply path, so the list's refresh or load indicator and the
                    // loading dialog are closed after success, error codes and parse failures
                    // alike.
                    onComplete(xlistview, state);
                    mLoadingDlg.dismiss();
                }
            }

            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
                // A failed request only resets the list's refresh or load indicator; p and mData
                // stay as they were.
                onComplete(xlistview, state);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // short delay on the first load only
                if (state == AppConfig.ON_FIRST_REFRESH)
                    try {
                        // Only firstLoad sets the first-refresh state, and pull-down and load more
                        // overwrite it, so later requests skip this pause.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }

        });
    }
    /**
     * Same flow as loadData against the PK record request, using the same mData, p and state, so
     * switching tabs must clear them first.
     */
    private void loadPKData() {
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadPKWinRecord(p, new DefaultAsyncCallback(mContext, mLoadingDlg){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("---------PK中奖记录数据："+result);

                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if(code == AppCode.CODE_SUCCESS)
                    {
                        JSONObject res = json.getJSONObject("data");
                        String data = res.getString("list");
                        Type typeOfT = new TypeToken<List<WinningRecordBean>>(){}.getType();
                        List<WinningRecordBean> records = new Gson().fromJson(data, typeOfT);
                        mData.addAll(records);
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);

                        // Same paging rule as the ordinary tab: paging stays on while mData.size()
                        // is below count.
                        if(res.getString("count")!=null&&!res.getString("count").equals("")){
                            count = res.getString("count");
                            if(mData.size()<Integer.valueOf(count)){
                                xlistview.setPullLoadEnable(true);
                            }else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }

                        // Advances the shared page counter for the next PK load more.
                        p++;
                        mAdapter.notifyDataSetChanged();
                    }else if(code == AppCode.CODE_AGAIN_LOGIN){
                        loginAgain();
                        finish();
                    }else {
                    	// Shows the empty view only when the PK list holds nothing yet.
                    	if(mData.size() <= 0){

							empty_txt1 = (TextView)findViewById(R.id.view_empty_txt_1);
								empty_txt2 = (TextView)findViewById(R.id.view_empty_txt_2);
								empty_txt1.setText("还没有中奖记录哦");
								empty_txt2.setText("继续加油夺宝啊");
								AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
								doguess();
                                goShopping();
                                xlistview.BottomVisible(false);
							}else{
	                        	xlistview.BottomVisible(true);
							}
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }finally{
                    // Closes the list indicator and the dialog whatever the reply was.
                    onComplete(xlistview, state);
                    mLoadingDlg.dismiss();
                }
            }

            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
                // On failure the PK page is not advanced, so load more retries it.
                onComplete(xlistview, state);
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // short delay on the first load only
                if (state == AppConfig.ON_FIRST_REFRESH)
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }

        });
    }
}

/*
 * Shows a paged list of live-stream entries fetched from the server, with pull-to-refresh and
 * load-more on an XListView. onCreate sets the title from the TITLE extra, builds the views and
 * requests page 1. Each list gesture sets the field state and the page counter before calling
 * initData, whose callback parses the response and appends beans to allList, the list the adapter
 * renders. onComplete then reads state to end whichever gesture started the request. Tapping a row
 * opens the detail screen with that entry's id.
 */
package com.valvirix.hdb.app.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.MyFunction.SPUtils;
import com.valvirix.hdb.app.MyFunction.ZbAdapter;
import com.valvirix.hdb.app.MyFunction.ZhiboDescActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.ZhiboBean;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.DateTimeUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyZbActivity extends Activity {

    private LinearLayout             Nav_left;
    private TextView                 Nav_title;
    private RelativeLayout           rl_juect;
    private RelativeLayout           rl_background;
    private Context                  mContext;
    private LoadingDialog			 mLoadingDlg;
    private XListView xlistView;
    /**
     * Holds only the beans parsed from the latest response; it is cleared before each parse and
     * its contents are then appended to allList.
     */
    List<ZhiboBean> zbList;
    /**
     * Accumulates every page loaded since the last refresh and is the list handed to the adapter,
     * so clearing it empties the screen.
     */
    List<ZhiboBean> allList;
    private BitmapUtils bitmapUtils;
    ZbAdapter adapter;
    /**
     * Starts as the first-load value and is overwritten by each refresh or load-more gesture;
     * onComplete reads it to decide which list animation to stop.
     */
    int state = AppConfig.ON_FIRST_REFRESH;
    /**
     * Page number of the last request; refresh resets it to 1 and load-more increments it before
     * requesting, so a failed load-more still leaves it advanced.
     */
    int p = 1;
    /**
     * Set to the current instance in onCreate so the running screen can be reached statically.
     */
    public static Activity MYZB = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_zb);
        bitmapUtils = SPUtils.getBitmapUtils(this);
        Nav_title = (TextView) findViewById(R.id.Nav_title);
        // The launching intent must carry extras, since getExtras() is dereferenced without a
        // check.
        String title = getIntent().getExtras().getString("TITLE");
        Nav_title.setText(title);
        Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
        Nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContext = this;
        this.MYZB = this;
        initView();
        initData("1");
    }

    public void initView() {
        zbList = new ArrayList<ZhiboBean>();
        allList = new ArrayList<ZhiboBean>();
        mLoadingDlg = new LoadingDialog(this);
        rl_juect = (RelativeLayout) findViewById(R.id.rl_juect);
        rl_background = (RelativeLayout) findViewById(R.id.rl_background);
        rl_juect.setAlpha(0.8f);
        rl_juect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xlistView = (XListView) findViewById(R.id.xlistView_1);
        xlistView.setPullLoadEnable(true);
        adapter = new ZbAdapter(mContext);
        adapter.setList(allList);
        xlistView.setAdapter(adapter);
        xlistView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH ;
                p = 1;
                // Emptying both lists before the request clears the screen and leaves allList
                // empty, which lets the next response insert its repeated first-page rows again.
                allList.clear();
                zbList.clear();
                adapter.notifyDataSetChanged();
                initData("1");
            }

            @Override
            public void onLoadMore() {
                state  = AppConfig.ON_LOAD;
                p++ ;
                initData(p+"");
            }
        });

        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of allList indices, so position p opens
                // allList[p-1]. After a first page, indices 0 and 4 hold the first copies of items
                // 0 and 3, so positions 1 and 5 are the rows ignored here; the second copies at
                // indices 1 and 5 open normally.
                if(position!=1&&position!=5) {
                    Intent intent = new Intent(MyZbActivity.this, ZhiboDescActivity.class) ;
                    intent.putExtra("ZHIBO", allList.get(position-1).getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the loading dialog and requests page p, a decimal string that shadows the field p; all
     * list changes happen in the callback.
     */
    public void initData(String p)
    {
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).loadZhiBoList(p, new DefaultAsyncCallback(mContext,mLoadingDlg){

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                String id , username,  qishu ,title , yklink, url, thumb ;
                zbList.clear();
                try {
                    JSONObject obj = new JSONObject(response) ;
                    JSONArray items = obj.getJSONArray("data");
                    zbList.clear();
                    for (int i = 0; i < items.length() ; i++ ) {
                        JSONObject item = (JSONObject) items.get(i);
                        id = item.getString("id");
                        // The avatar URL is the fixed upload prefix followed by the item's img
                        // value.
                        String avater = "http://www.uploads-server.example/statics/uploads/"+item.getString("img");
                        username = item.getString("username");
                        qishu = item.getString("qishu");
                        title = item.getString("title");
                        yklink = item.getString("pturl");
                        thumb = item.getString("thumb");
                        url = item.getString("url");
                        JSONArray photo = item.getJSONArray("photo");
                        ArrayList<String> pic = new ArrayList<String>();
                        for(int j = 0 ; j <photo.length(); j++){
                            pic.add((String)photo.get(j));
                        }
                        // Called for every item, so the adapter keeps the thumb of the last item
                        // in the response.
                        adapter.setBanderUrl(thumb);
                        ZhiboBean zb = new ZhiboBean(id,avater,username,title,qishu,thumb,yklink,url,pic);
                        // Only while allList is empty, that is on the first page after start or
                        // refresh, items 0 and 3 are added twice. Example: a 10-item first page
                        // gives zbList 12 entries, with item 0 at indices 0 and 1 and item 3 at
                        // indices 4 and 5.
                        if(i==0 && allList.isEmpty()) {
                            zbList.add(zb);
                        }
                        if(i==3 && allList.isEmpty()){
                            zbList.add(zb);
                        }
                        zbList.add(zb);
                    }
                    allList.addAll(zbList);
                    if(obj.getString("count")!=null&&!obj.getString("count").equals("")) {
                        String count = obj.getString("count");
                        // The set collapses the repeated references of the first page, so it
                        // counts distinct beans. Example: 10 items loaded as 12 entries with count
                        // "10" gives set size 10, not less than 10, so the footer is shown and
                        // load-more is turned off.
                        if (new HashSet<ZhiboBean>(allList).size() < Integer.valueOf(count)) {
                            xlistView.setPullLoadEnable(true);
                        } else {
                            xlistView.BottomVisible(true);
                            xlistView.setPullLoadEnable(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                } finally {
                    adapter.setList(allList);
                    adapter.notifyDataSetChanged();
                    onComplete(xlistView, state);
                    mLoadingDlg.dismiss();
                }
            }

            @Override
            public void onFail(int errorType,String errorMsg) {
                super.onFail(errorType,errorMsg);
                Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                // Nothing is added to allList on failure, and load-more stays disabled until a
                // later successful response re-enables it.
                zbList.clear();
                onComplete(xlistView, state);
                xlistView.setPullLoadEnable(false);
                mLoadingDlg.dismiss();
            }
        });
    }

    // 刷新数据回调函数
    public void onComplete(XListView listview, int state) {
        // Refresh stops the header and stamps the time, the first load calls updateBack and stamps
        // the time, and any other state value stops the footer.
        if (state == AppConfig.ON_REFRESH) {
            listview.stopRefresh();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else if (state == AppConfig.ON_FIRST_REFRESH) {
            listview.updateBack();
            listview.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else {
            listview.stopLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // allList is also the adapter's list, so the adapter is left empty.
        zbList.clear();
        allList.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

/*
 * Shows another user's public page: a header with name, ID and avatar, and a paged list of their
 * records that two tabs switch between. type picks the list, pgnm is the next page to fetch, and
 * state tells the shared loadList callback whether to replace or append rows. Pull-to-refresh,
 * load-more and tab clicks each set state and pgnm and then call loadList. The adapter's row
 * buttons open the item detail, another user's page or the shop item.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.IndianaRecordAllAdapter;
import com.valvirix.hdb.app.activity.user.bean.IndianaRecordBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人的个人主页：夺宝记录、中奖记录
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView head;
    private TextView name, userId, tab_buy, tab_win;
    private XListView xlistview;
    private List<IndianaRecordBean> mData = new ArrayList<IndianaRecordBean>();
    private IndianaRecordAllAdapter mAdapter;
    private LoadingDialog mLoadingDlg;
    private String uid;
    private String type = "1";//1 夺宝记录，4 中奖记录
    /**
     * Next page to request; starts at 1, grows by one after each successful page, and is reset to
     * 1 on refresh and on tab change.
     */
    private int pgnm = 1;
    /**
     * Holds one of the AppConfig list states; only ON_LOAD keeps the existing rows, and any other
     * value makes the next reply replace them.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initNav("个人主页");
        uid = getIntent().getStringExtra("USER_ID");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        head = (RoundImageView) findViewById(R.id.uc_head);
        name = (TextView) findViewById(R.id.uc_name);
        userId = (TextView) findViewById(R.id.uc_id);
        tab_buy = (TextView) findViewById(R.id.uc_tab_buy);
        tab_win = (TextView) findViewById(R.id.uc_tab_win);
        tab_buy.setOnClickListener(this);
        tab_win.setOnClickListener(this);
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(true);
        mAdapter = new IndianaRecordAllAdapter(mContext, mData);
        mAdapter.setOnIndianaRecordAllListener(new IndianaRecordAllAdapter.IndianaRecordAllListener() {
            @Override
            public void onLookMyNum(int position) {
                Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", mData.get(position).getShopid());
                // Opens this row's item detail as seen for the page owner: TA "1" plus the viewed
                // user's uid, not the signed-in user's.
                intent.putExtra("TA", "1");
                intent.putExtra("USER_ID", uid);
                startActivity(intent);
            }

            @Override
            public void onGetterInfo(int position) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                // q_uid is the winner of this row's item, so this opens a fresh page for that user
                // on top of the current one.
                intent.putExtra("USER_ID", mData.get(position).getQ_uid());
                startActivity(intent);
            }

            @Override
            public void onAddTo(int position) {
                Intent intent = AppIntent.getShopDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", mData.get(position).getShopid());
                startActivity(intent);
            }
        });
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                loadList();
            }
        });
    }

    @Override
    protected void initDatas() {
        // The header request and the first list request (loadList below) both start here and run
        // at the same time; only the list request is given the loading dialog.
        AsyncHttpClientUtil.getInstance(mContext).LoadUserCenterInfo(uid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        JSONObject data = json.getJSONObject("data");
                        name.setText(data.getString("username"));
                        userId.setText("ID：" + data.getString("uid"));
                        ImageLoader.getInstance().displayImage(data.getString("img"), head);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        loadList();
    }

    @Override
    public void onClick(View v) {
        // Both tab labels share this handler; any view other than the win tab selects "1". The
        // selected tab gets the nav colour and the other a fixed grey.
        type = v.getId() == R.id.uc_tab_win ? "4" : "1";
        tab_buy.setTextColor(type.equals("1") ? getResources().getColor(R.color.nav_bg_color) : Color.parseColor("#444444"));
        tab_win.setTextColor(type.equals("4") ? getResources().getColor(R.color.nav_bg_color) : Color.parseColor("#444444"));
        // A tab switch starts over from page 1, and because the state is not ON_LOAD the old tab's
        // rows are cleared on the next reply.
        state = AppConfig.ON_FIRST_REFRESH;
        pgnm = 1;
        loadList();
    }

    private void loadList() {
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadUserCenter(uid, type, pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    // Rows are cleared before the code is checked, so a non-success reply to a
                    // refresh still empties the list; a reply that is not JSON fails above and
                    // leaves the rows alone.
                    if (state != AppConfig.ON_LOAD) {
                        mData.clear();
                    }
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        List<IndianaRecordBean> records = new Gson().fromJson(json.getString("data"), new TypeToken<List<IndianaRecordBean>>() {
                        }.getType());
                        mData.addAll(records);
                        pgnm++;
                        // Load-more stays on while fewer rows are held than the server count; e.g.
                        // with count 25 and 10-row pages it stays on after pages 1 and 2 (10, then
                        // 20 rows) and turns off after page 3 (25 rows).
                        xlistview.setPullLoadEnable(mData.size() < json.getInt("count"));
                    } else {
                        xlistview.BottomVisible(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on JSON errors alike, so the list view gets the current
                    // state back either way; onFail below does the same.
                    onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg) {
                onComplete(xlistview, state);
            }
        });
    }
}

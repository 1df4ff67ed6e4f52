/*
 * Shows the user's wish list as a pageable pull-to-refresh list, with an add button in the nav
 * bar. initDatas fetches page pgnm; onResume and pull-down clear the list and set pgnm to 1 before
 * calling it, while scroll-to-end calls it with pgnm unchanged. A successful reply appends its
 * items, advances pgnm and uses the server's count to turn paging on or off. Any other code shows
 * an empty view if nothing has been loaded.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.WishListAdapter;
import com.valvirix.hdb.app.activity.user.bean.WishBean;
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
 * 心愿清单
 *
 */
public class WishListActivity extends BaseActivity {

    private List<WishBean> mData;
    private WishListAdapter mAdapter;
    private XListView xlistview;
    private LoadingDialog mLoadingDlg;
    private int state;
    /**
     * Next page to request; starts at 1 and goes up only after a successful reply.
     */
    private int pgnm=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        initNav(true, "心愿清单", "添加");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mData.clear();
        pgnm = 1;
        mAdapter.notifyDataSetChanged();
        initDatas();
    }

    @Override
    protected void RightFunction() {
        super.RightFunction();
        Intent intent = null;
        if(MyApp.uid != null){
            intent = AppIntent.getAddWishActivity(mContext);
        }else {
            intent = AppIntent.getLoginActivity(mContext);
        }
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        mData = new ArrayList<WishBean>();
        mLoadingDlg = new LoadingDialog(mContext);
        // The dialog is shown only here, once, and initDatas passes it to its callback.
        mLoadingDlg.show();
        xlistview = (XListView) findViewById(R.id.xlistview);
        mAdapter = new WishListAdapter(mContext,mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                pgnm=1;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Requests page pgnm of the wish list; the reply is read from top-level data and count
        // keys.
        AsyncHttpClientUtil.getInstance(mContext).loadWishList(pgnm, new DefaultAsyncCallback(mContext,mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject response = new JSONObject(t);
                    int code =response.getInt("code");
                    if(code== AppCode.CODE_SUCCESS){
                        Type typeOfT = new TypeToken<List<WishBean>>(){}.getType();
                        List<WishBean> wishes =new Gson().fromJson(response.getString("data"),typeOfT);
                        if(!(response.getString("count")==null)&&!response.getString("count").equals("")){
                            String count = response.getString("count");
                            // The check runs before the new items are added, so it sums both
                            // sizes; for example with 20 shown, 5 received and count 25, 25 < 25
                            // is false, so load more is turned off.
                            if(mData.size()+wishes.size()<Integer.parseInt(count)){
                                xlistview.setPullLoadEnable(true);
                            }else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }else{
                            // Without a usable count, paging stays on.
                            xlistview.setPullLoadEnable(true);
                        }

                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
                        // pgnm goes up and the items are appended only on success, so a failed
                        // page is requested again by the next load more.
                        pgnm++;
                        mData.addAll(wishes);
                        mAdapter.updata(mData);
                    }else {
                        // An error reply with nothing loaded shows the empty view with its
                        // wish-specific text; with items already shown it only shows the bottom
                        // marker.
                        if(mData.size() <= 0){
                            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                            goShopping();
                            ((TextView) (findViewById(R.id.view_empty_txt_1))).setText("还没有心愿哦");
                            xlistview.BottomVisible(false);
                        }else {
                            xlistview.BottomVisible(true);
                        }
                    }

                } catch (JSONException e) {
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }finally {
                    // Resets the list's refresh or load indicator after success, error code or
                    // parse failure.
                    onComplete(xlistview,state);
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                // A failed request leaves mData and pgnm unchanged and only resets the indicator.
                onComplete(xlistview,state);
            }
        });

    }
}

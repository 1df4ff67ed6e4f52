package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.bask.adapter.BaskListAdapter;
import com.valvirix.hdb.app.activity.bask.bean.BaskListBean;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的晒单
 */
public class MyBaskListActivity extends BaseActivity {

    private XListView xlistview;
    private List<BaskListBean> mData = new ArrayList<BaskListBean>();
    private BaskListAdapter mAdapter;
    private LoadingDialog mLoadingDlg;
    private int pgnm = 1;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bask);
        initNav("我的晒单");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        ((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有晒单记录哦");
        xlistview = (XListView) findViewById(R.id.xlistview);
        mAdapter = new BaskListAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getBaskDetailsActivity(mContext);
                intent.putExtra("BASK_ID", mData.get(position - 1).getSd_id());
                intent.putExtra("BASK_USER_IMG", mData.get(position - 1).getImg());
                startActivity(intent);
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = 1;
                mData.clear();
                pgnm = 1;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                state = 2;
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
        AsyncHttpClientUtil.getInstance(mContext).MyBaskList(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    if (code == 200) {
                        List<BaskListBean> list = new Gson().fromJson(response.getString("data"), new TypeToken<List<BaskListBean>>() {
                        }.getType());
                        mData.addAll(list);
                        xlistview.setPullLoadEnable(mData.size() < response.getInt("count"));
                        pgnm++;
                    } else if (code == 302) {
                        loginAgain();
                        finish();
                    } else if (mData.isEmpty()) {
                        goShopping();
                    }
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    mAdapter.updata(mData);
                } catch (JSONException e) {
                } finally {
                    onComplete(xlistview, state);
                }
            }
        });
    }
}

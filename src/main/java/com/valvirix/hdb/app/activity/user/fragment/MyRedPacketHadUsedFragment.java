/*
 * Shows the user's used red packets in an XListView, reusing the red packet adapter and layout.
 * onActivityCreated builds the list, its backing ArrayList and its adapter. onResume then requests
 * the packets again each time the fragment returns, so initViews must run first for mData and
 * mAdapter to exist. The response code picks one of three outcomes: fill the list, take the
 * re-login path, or show the empty view with its hint text.
 */
package com.valvirix.hdb.app.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.MyRedPacektEnableAdapter;
import com.valvirix.hdb.app.activity.user.bean.MyRedPacketBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.fragment.BaseFragment;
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
 * 已使用红包
 */
public class MyRedPacketHadUsedFragment extends BaseFragment {
    private XListView xlistview;
    /**
     * Shared with mAdapter by reference: the callback clears and refills this same list, so the
     * adapter sees the new rows without being handed a new list.
     */
    private List<MyRedPacketBean> mData;
    private MyRedPacektEnableAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myredpacket_enable, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    protected void initViews() {
        mData = new ArrayList<MyRedPacketBean>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Paging by pulling up is turned off; each load replaces the whole list instead.
        xlistview.setPullLoadEnable(false);
        mAdapter = new MyRedPacektEnableAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
    }

    @Override
    protected void initDatas() {
        // The "2" argument is passed through unchanged to the request helper together with the
        // callback.
        AsyncHttpClientUtil.getInstance(mContext).LoadMyPacketInfo("2", new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    // The list is cleared before the code is checked, so every branch, re-login
                    // and the empty case included, leaves the list empty unless the success branch
                    // adds rows.
                    mData.clear();
                    if (code == AppCode.CODE_SUCCESS) {
                        // The anonymous TypeToken subclass keeps the generic List<MyRedPacketBean>
                        // type, which erasure would otherwise lose when Gson builds the list.
                        List<MyRedPacketBean> packets = new Gson().fromJson(json.getString("data"),
                                new TypeToken<List<MyRedPacketBean>>() {
                                }.getType());
                        mData.addAll(packets);
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                    } else {
                        ((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有已使用的红包哦");
                        doguess();
                        goShopping();
                    }
                    // This runs for every code, so a success response with zero packets also shows
                    // the empty view.
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // On a parse error the stack trace is printed, and the empty view toggle and
                    // the adapter refresh are skipped.
                    e.printStackTrace();
                }
            }
        });
    }
}

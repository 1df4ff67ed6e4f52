/*
 * Reuses BaskListActivity's list screen under its own title; initDatas calls MyBaskList with the
 * inherited pgnm and hands each reply, with an empty-list message, to showList.
 */
package com.valvirix.hdb.app.activity.user;

import com.valvirix.hdb.app.activity.bask.BaskListActivity;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

/**
 * 我的晒单
 */
public class MyBaskListActivity extends BaskListActivity {

    @Override
    protected void initViews() {
        initList("我的晒单");
    }

    @Override
    protected void initDatas() {
        AsyncHttpClientUtil.getInstance(mContext).MyBaskList(pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                showList(t, "还没有晒单记录哦");
            }
        });
    }
}

/*
 * A base for fragments hosted by a BaseActivity. It keeps the attaching activity as mContext,
 * looks views up in the fragment's own root view, and forwards list completion, re-login and the
 * shopping and guess sections to that activity. Subclasses supply initViews and initDatas.
 */
package com.valvirix.hdb.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.widget.xlistview.XListView;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    protected abstract void initViews();

    protected abstract void initDatas();

    protected View findViewById(int id) {
        // Only works after onCreateView has returned a view; before that, getView() is null.
        return getView().findViewById(id);
    }

    protected void initNav(boolean leftBtnIsShow, String title) {
        ((TextView) findViewById(R.id.Nav_title)).setText(title);
        findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Casts the host. Fragments attached to any other kind of activity throw ClassCastException in
     * the forwarding methods below.
     */
    private BaseActivity base() {
        return (BaseActivity) getActivity();
    }

    public void onComplete(XListView lv, int state) {
        base().onComplete(lv, state);
    }

    public void loginAgain() {
        base().loginAgain();
    }

    protected void goShopping() {
        base().goShopping(getView());
    }

    protected void doguess() {
        base().doguess(getView());
    }
}

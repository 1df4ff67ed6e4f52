// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.bask.adapter;

import android.content.Context;
import java.util.List;
import java.util.Map;

public class BaskListAdapter extends android.widget.BaseAdapter {
    public BaskListAdapter(Context c, List<com.valvirix.hdb.app.activity.bask.bean.BaskListBean> l) {
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        return null;
    }

    public interface OnBaskListListener {
        void onPraise(int i);
        void onComment(int i);
        void onTry(int i);
        void onImg(int i);
    }
    public void setOnBaskListListener(OnBaskListListener l) {}
    public void updata(List<com.valvirix.hdb.app.activity.bask.bean.BaskListBean> l) {}
    public void doPariseVisible(List<com.valvirix.hdb.app.activity.bask.bean.BaskListBean> l) {}
}

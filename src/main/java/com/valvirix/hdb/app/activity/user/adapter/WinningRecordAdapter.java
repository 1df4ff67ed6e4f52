// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import java.util.List;
import java.util.Map;

public class WinningRecordAdapter extends android.widget.BaseAdapter {
    public WinningRecordAdapter(List<com.valvirix.hdb.app.activity.user.bean.WinningRecordBean> l, Context c) {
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
}

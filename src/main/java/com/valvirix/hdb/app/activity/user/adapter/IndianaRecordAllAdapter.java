// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import java.util.List;
import java.util.Map;

public class IndianaRecordAllAdapter extends android.widget.BaseAdapter {
    public IndianaRecordAllAdapter(Context c, List<com.valvirix.hdb.app.activity.user.bean.IndianaRecordBean> l) {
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

    public interface IndianaRecordAllListener {
        void onLookMyNum(int pos);
        void onGetterInfo(int pos);
        void onAddTo(int pos);
    }
    public void setOnIndianaRecordAllListener(IndianaRecordAllListener l) {}
}

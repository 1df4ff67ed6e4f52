// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.home.adapter;

import android.content.Context;
import java.util.List;
import java.util.Map;

public class ClassifyListAdapter extends android.widget.BaseAdapter {
    public ClassifyListAdapter(Context c, List<com.valvirix.hdb.app.bean.HomeShopBean> l) {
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

    public interface OnClassifyListListener {
        void onAddList(android.graphics.drawable.Drawable drawable, int position, int[] start_location);
    }
    public void setOnClassifyListListener(OnClassifyListListener l) {}
    public void updata(List<com.valvirix.hdb.app.bean.HomeShopBean> l) {}
}

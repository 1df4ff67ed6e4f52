// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends android.widget.BaseAdapter {
    public HomeAdapter(Context c, List<com.valvirix.hdb.app.bean.HomeShopBean> l) {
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

    public interface OnHomeListener {
        void onCate(int where, int i);
        void onAd(int i);
        void onMsg(int i);
        void onShopTab(int i);
        void onShopDeatils(int i);
        void onAddShop(android.graphics.drawable.Drawable d, int i, int[] startLoc);
        void onNewShop(int where, int i);
        void onNewShopRecommend(int where, int i);
    }
    public void setOnHomeListener(OnHomeListener l) {}
    public void ChangeTab1() {}
    public void ChangeTab2() {}
    public void ChangeTab3() {}
    public void ChangeTab4() {}
    public void ChangeTab5() {}
    public void updateGuide(List<Map<String, String>> l) {}
    public void updateFocusAds(List<com.valvirix.hdb.app.bean.FocusAdBean> l) {}
    public void updateCate(List<com.valvirix.hdb.app.bean.CateBean> l) {}
    public void updateMsg(List<com.valvirix.hdb.app.bean.MsgBean> l) {}
    public void updataNewShop(List<com.valvirix.hdb.app.activity.newest.Bean.NewBean> l) {}
    public void updataNewShopRecommend(List<com.valvirix.hdb.app.activity.newest.Bean.NewBean> l) {}
    public void updata(List<com.valvirix.hdb.app.bean.HomeShopBean> l) {}
}

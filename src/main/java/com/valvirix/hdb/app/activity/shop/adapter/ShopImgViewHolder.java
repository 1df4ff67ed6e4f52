// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.shop.adapter;


public class ShopImgViewHolder extends ShopViewHolder {
    public ShopImgViewHolder(android.view.View view) {
        super(view);
    }

    public void updateData(java.util.List<com.valvirix.hdb.app.bean.FocusAdBean> l) {
    }

    public android.graphics.drawable.Drawable getDrawble() {
        return null;
    }

    public int[] getint() {
        return null;
    }
}

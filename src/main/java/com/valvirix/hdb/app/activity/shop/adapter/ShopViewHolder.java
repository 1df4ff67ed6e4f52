// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.shop.adapter;


public class ShopViewHolder {
    protected android.content.Context mContext;
    protected com.nostra13.universalimageloader.core.DisplayImageOptions options;
    protected int position;

    public ShopViewHolder(android.view.View view) {
    }

    public android.view.View getView() {
        return null;
    }
}

// SKELETON: compile-only placeholder; its issue replaces this file with the real class.
package com.valvirix.hdb.app.activity.shop.adapter;


public class PKShopImgViewHolder extends ShopImgViewHolder {
    public PKShopImgViewHolder(android.view.View view, com.valvirix.hdb.app.adapter.PKShopDetailsAdapter.OnPkShopDetailsListener l) {
        super(view);
    }
}

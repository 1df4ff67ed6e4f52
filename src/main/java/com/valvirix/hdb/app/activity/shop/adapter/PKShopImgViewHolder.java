/*
 * Replaces the parent's open-full-image tap with a callback: any tap calls onAd on the given
 * listener, ignores the position, and does nothing when the listener is null.
 */
package com.valvirix.hdb.app.activity.shop.adapter;

import android.view.View;

import com.valvirix.hdb.app.adapter.PKShopDetailsAdapter;

/**
 * PK商品图片, 点击看图文详情
 */
public class PKShopImgViewHolder extends ShopImgViewHolder {
    private PKShopDetailsAdapter.OnPkShopDetailsListener mListener;

    public PKShopImgViewHolder(View view, PKShopDetailsAdapter.OnPkShopDetailsListener listener) {
        super(view);
        mListener = listener;
    }

    @Override
    public void onItemClick(int position) {
        if (mListener != null) {
            mListener.onAd();
        }
    }
}

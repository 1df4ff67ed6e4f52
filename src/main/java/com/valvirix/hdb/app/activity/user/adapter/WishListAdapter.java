/*
 * Shows wish list entries, each row holding a WishBean's title and its content text.
 */
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.View;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.WishBean;
import com.valvirix.hdb.app.adapter.ItemAdapter;

import java.util.List;

/**
 * 心愿清单
 */
public class WishListAdapter extends ItemAdapter<WishBean> {

    public WishListAdapter(Context context, List<WishBean> data) {
        super(context, data, R.layout.item_wish);
    }

    @Override
    protected void bind(View view, WishBean bean, int position) {
        // Both texts are set on every bind because ItemAdapter reuses row views.
        setText(view, R.id.wish_item_title, bean.getTitle());
        setText(view, R.id.wish_item_content, bean.getContent());
    }
}

/*
 * Shows category names as single TextView rows and colours the row at selectPosition as selected.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.AllShopCateBean;

import java.util.List;

/**
 * 最新揭晓的商品分类
 */
public class CateAdapter extends ItemAdapter<AllShopCateBean> {
    /**
     * Starts at 0, so the first category is highlighted before anything is selected.
     */
    private int selectPosition = 0;

    public CateAdapter(Context context, List<AllShopCateBean> data) {
        super(context, data, R.layout.view_cate_item);
    }

    @Override
    protected void bind(View view, AllShopCateBean bean, int position) {
        // The item layout's root must itself be a TextView, because the whole row view is cast.
        TextView tv = (TextView) view;
        tv.setText(bean.getName());
        tv.setTextColor(mContext.getResources().getColor(
                position == selectPosition ? R.color.nav_bg_color : R.color.txt_homegray_color));
    }

    public void setSelectPosition(int position) {
        // notifyDataSetChanged rebinds the visible rows, so the old highlight is cleared and the
        // new one drawn.
        selectPosition = position;
        notifyDataSetChanged();
    }
}

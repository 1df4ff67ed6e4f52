/*
 * Lists home categories as plain centred TextViews built in code rather than inflated from a
 * layout.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirix.hdb.app.bean.CateBean;

import java.util.List;

/**
 * 首页分类栏目
 */
public class HomeDtCateAdapter extends ItemAdapter<CateBean> {

    public HomeDtCateAdapter(Context context, List<CateBean> list) {
        // Layout 0 is passed because getView always supplies a view, so ItemAdapter never inflates
        // one.
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell gets 20 px of padding at the top and bottom; setPadding takes pixels, not dp.
        return super.getView(position, convertView == null ? cell(mContext, 20) : convertView, parent);
    }

    /**
     * Static so other code can build the same kind of cell with its own padding.
     */
    public static TextView cell(Context context, int padding) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    @Override
    protected void bind(View view, CateBean bean, int position) {
        ((TextView) view).setText(bean.getTitle());
    }
}

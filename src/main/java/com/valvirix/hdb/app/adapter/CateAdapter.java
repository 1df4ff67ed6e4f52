package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.AllShopCateBean;

import java.util.List;

/**
 * 最新揭晓的商品分类
 */
public class CateAdapter extends BaseAdapter {
    private Context mContext;
    private List<AllShopCateBean> mData;
    private int selectPosition = 0;

    public CateAdapter(Context context, List<AllShopCateBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_cate_item, null);
        }
        TextView tv = (TextView) convertView;
        tv.setText(mData.get(position).getName());
        tv.setTextColor(mContext.getResources().getColor(
                position == selectPosition ? R.color.nav_bg_color : R.color.txt_homegray_color));
        return convertView;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public void updata(List<AllShopCateBean> data) {
        mData = data;
        notifyDataSetChanged();
    }
}

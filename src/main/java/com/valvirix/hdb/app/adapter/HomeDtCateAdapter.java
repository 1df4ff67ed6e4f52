package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.bean.CateBean;

import java.util.List;

/**
 * 首页分类栏目
 */
public class HomeDtCateAdapter extends BaseAdapter {

    private Context mContext;
    private List<CateBean> data;

    public HomeDtCateAdapter(Context context, List<CateBean> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 20, 0, 20);
        }
        tv.setText(data.get(position).getTitle());
        return tv;
    }
}

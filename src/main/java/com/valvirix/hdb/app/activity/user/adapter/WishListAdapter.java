package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.WishBean;

import java.util.List;

/**
 * 心愿清单
 */
public class WishListAdapter extends BaseAdapter {

    private Context mContext;
    private List<WishBean> mData;

    public WishListAdapter(Context context, List<WishBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void updata(List<WishBean> data) {
        this.mData = data;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wish, null);
        }
        ((TextView) convertView.findViewById(R.id.wish_item_title)).setText(mData.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.wish_item_content)).setText(mData.get(position).getContent());
        return convertView;
    }
}

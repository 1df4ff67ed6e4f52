package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.MyRedPacketBean;

import java.util.List;

/**
 * 我的红包
 */
public class MyRedPacektEnableAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyRedPacketBean> mData;

	public MyRedPacektEnableAdapter(Context context, List<MyRedPacketBean> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_red_packet, null);
		}
		MyRedPacketBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.tv_type_money)).setText("¥" + bean.getType_money());
		((TextView) convertView.findViewById(R.id.tv_type_name)).setText(bean.getType_name());
		((TextView) convertView.findViewById(R.id.tv_use_end_date)).setText("有效期至" + bean.getUse_end_date());
		return convertView;
	}
}

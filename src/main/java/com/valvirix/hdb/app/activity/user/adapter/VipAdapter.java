package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我推广的用户
 */
public class VipAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public VipAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip, null);
		}
		((TextView) convertView.findViewById(R.id.tv_uid)).setText("用户ID:" + list.get(position).get("uid"));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(list.get(position).get("time"));
		return convertView;
	}
}

package com.valvirix.hdb.app.MyFunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionAdapter extends BaseAdapter {
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	LayoutInflater inflater;

	public ActionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.item_action, null);
		}
		Map<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_action_date)).setText(map.get("date"));
		((TextView) convertView.findViewById(R.id.tv_action_title)).setText(map.get("title"));
		((TextView) convertView.findViewById(R.id.tv_action_content)).setText(map.get("content"));
		ImageLoader.getInstance().displayImage(map.get("img"), (ImageView) convertView.findViewById(R.id.iv_action_img));
		return convertView;
	}
}

package com.valvirix.hdb.app.activity.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.activity.home.bean.ClassifyBean;

import java.util.List;

/**
 * 商品分类
 */
public class ClassifyAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClassifyBean> data;

	public ClassifyAdapter(Context context, List<ClassifyBean> list) {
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
			tv.setPadding(0, 30, 0, 30);
		}
		tv.setText(data.get(position).getName());
		return tv;
	}

	public void updata(List<ClassifyBean> list) {
		data = list;
		notifyDataSetChanged();
	}
}

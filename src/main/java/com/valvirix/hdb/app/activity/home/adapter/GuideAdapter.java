package com.valvirix.hdb.app.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 新手引导栏目：直播、活动、攻略、晒单
 */
public class GuideAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, String>> data;
	private DisplayImageOptions options;

	public GuideAdapter(Context context, List<Map<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.data = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_guide_item, null);
		}
		ImageLoader.getInstance().displayImage(data.get(position).get("thumb"),
				(ImageView) convertView.findViewById(R.id.guide_item_img), options);
		((TextView) convertView.findViewById(R.id.guide_item_title)).setText(data.get(position).get("title"));
		return convertView;
	}
}

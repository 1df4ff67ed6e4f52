/*
 * Binds each item map's date, title and content keys to the text views of item_action. It also
 * loads the img URL into the row's ImageView through the shared ImageLoader.
 */
package com.valvirix.hdb.app.MyFunction;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.adapter.ItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionAdapter extends ItemAdapter<Map<String, String>> {

	public ActionAdapter(Context context) {
		super(context, new ArrayList<Map<String, String>>(), R.layout.item_action);
	}

	/**
	 * Only swaps the list reference held by ItemAdapter; no change notification is sent here.
	 */
	public void setList(List<Map<String, String>> list) {
		mData = list;
	}

	@Override
	protected void bind(View view, Map<String, String> map, int position) {
		setText(view, R.id.tv_action_date, map.get("date"));
		setText(view, R.id.tv_action_title, map.get("title"));
		setText(view, R.id.tv_action_content, map.get("content"));
		ImageLoader.getInstance().displayImage(map.get("img"), (ImageView) view.findViewById(R.id.iv_action_img));
	}
}

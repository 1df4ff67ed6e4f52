/*
 * Lists users as rows of id and time, read straight from String maps under the keys uid and time.
 */
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.View;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我推广的用户
 */
public class VipAdapter extends ItemAdapter<Map<String, String>> {

	public VipAdapter(Context context) {
		super(context, new ArrayList<Map<String, String>>(), R.layout.item_vip);
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller must notify
	 * afterwards for the rows to redraw.
	 */
	public void setList(List<Map<String, String>> list) {
		mData = list;
	}

	@Override
	protected void bind(View view, Map<String, String> map, int position) {
		// A map without a uid key prints as 用户ID:null.
		setText(view, R.id.tv_uid, "用户ID:" + map.get("uid"));
		setText(view, R.id.tv_time, map.get("time"));
	}
}

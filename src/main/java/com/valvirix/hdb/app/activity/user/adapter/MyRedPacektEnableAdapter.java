/*
 * Binds each red packet row with its amount prefixed by ¥, its type name and its end-of-validity
 * date.
 */
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.View;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.MyRedPacketBean;
import com.valvirix.hdb.app.adapter.ItemAdapter;

import java.util.List;

/**
 * 我的红包
 */
public class MyRedPacektEnableAdapter extends ItemAdapter<MyRedPacketBean> {

	public MyRedPacektEnableAdapter(Context context, List<MyRedPacketBean> data) {
		super(context, data, R.layout.item_red_packet);
	}

	@Override
	protected void bind(View view, MyRedPacketBean bean, int position) {
		// Values are shown as received; e.g. an amount of 5 shows "¥5".
		setText(view, R.id.tv_type_money, "¥" + bean.getType_money());
		setText(view, R.id.tv_type_name, bean.getType_name());
		setText(view, R.id.tv_use_end_date, "有效期至" + bean.getUse_end_date());
	}
}

/*
 * Shows recharge payment options in a list, one row per RechangeBean: the option's name plus a
 * chosen or unchosen marker picked from the bean's choose flag.
 */
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.View;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.RechangeBean;
import com.valvirix.hdb.app.adapter.ItemAdapter;

import java.util.List;

/**
 * 充值支付方式
 */
public class RechargeAdapter extends ItemAdapter<RechangeBean> {

	public RechargeAdapter(Context context, List<RechangeBean> data) {
		super(context, data, R.layout.item_recharge);
	}

	@Override
	protected void bind(View view, RechangeBean bean, int position) {
		setText(view, R.id.tv_pay_name, bean.getPay_name());
		// The marker is set again on every bind, so a recycled row never keeps another option's
		// state.
		view.findViewById(R.id.iv_choose).setBackgroundResource(
				bean.isChoose() ? R.drawable.recharge_choose : R.drawable.recharge_no_choose);
	}
}

/*
 * Fills each recharge history row from a RechargeRecordBean: the amount inside the 充值…元 text, a
 * status label, the payment type and the time.
 */
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.View;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.RechargeRecordBean;
import com.valvirix.hdb.app.adapter.ItemAdapter;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends ItemAdapter<RechargeRecordBean> {

	public RechargeRecordAdapter(Context context, List<RechargeRecordBean> data) {
		super(context, data, R.layout.item_recharge_record);
	}

	@Override
	protected void bind(View view, RechargeRecordBean bean, int position) {
		setText(view, R.id.tv_money, "充值" + bean.getMoney() + "元");
		// Only a status of exactly "1" shows 充值成功; any other value, null included, shows 未到账,
		// because equals is called on the literal.
		setText(view, R.id.tv_status, "1".equals(bean.getStatus()) ? "充值成功" : "未到账");
		setText(view, R.id.tv_pay_type, bean.getPay_type());
		setText(view, R.id.tv_time, bean.getTime());
	}
}

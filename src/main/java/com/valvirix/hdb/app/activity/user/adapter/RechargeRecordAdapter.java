package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.RechargeRecordBean;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechargeRecordBean> mData;

	public RechargeRecordAdapter(Context context, List<RechargeRecordBean> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_record, null);
		}
		RechargeRecordBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.tv_money)).setText("充值" + bean.getMoney() + "元");
		((TextView) convertView.findViewById(R.id.tv_status)).setText("1".equals(bean.getStatus()) ? "充值成功" : "未到账");
		((TextView) convertView.findViewById(R.id.tv_pay_type)).setText(bean.getPay_type());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getTime());
		return convertView;
	}
}

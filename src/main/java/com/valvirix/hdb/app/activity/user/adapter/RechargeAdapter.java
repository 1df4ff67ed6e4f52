package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.RechangeBean;

import java.util.List;

/**
 * 充值支付方式
 */
public class RechargeAdapter extends BaseAdapter {
	private Context mContext;
	private List<RechangeBean> mData;

	public RechargeAdapter(Context context, List<RechangeBean> data) {
		mContext = context;
		mData = data;
	}

	public void updata(List<RechangeBean> data) {
		mData = data;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recharge, null);
		}
		RechangeBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.tv_pay_name)).setText(bean.getPay_name());
		((ImageView) convertView.findViewById(R.id.iv_choose)).setBackgroundResource(
				bean.isChoose() ? R.drawable.recharge_choose : R.drawable.recharge_no_choose);
		return convertView;
	}
}

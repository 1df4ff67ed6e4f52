/*
 * Adapts a list of ClassifyBean to views that each show only the bean's name. Whenever no view is
 * recycled, getView gives the base class a HomeDtCateAdapter.cell(mContext, 30) instead of leaving
 * it null, alongside the layout id 0 passed in the constructor. bind then casts that view to
 * TextView and sets the name.
 */
package com.valvirix.hdb.app.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirix.hdb.app.activity.home.bean.ClassifyBean;
import com.valvirix.hdb.app.adapter.HomeDtCateAdapter;
import com.valvirix.hdb.app.adapter.ItemAdapter;

import java.util.List;

/**
 * 商品分类
 */
public class ClassifyAdapter extends ItemAdapter<ClassifyBean> {

	public ClassifyAdapter(Context context, List<ClassifyBean> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView == null ? HomeDtCateAdapter.cell(mContext, 30) : convertView, parent);
	}

	@Override
	protected void bind(View view, ClassifyBean bean, int position) {
		((TextView) view).setText(bean.getName());
	}
}

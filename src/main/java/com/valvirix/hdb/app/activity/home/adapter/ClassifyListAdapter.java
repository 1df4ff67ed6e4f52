/*
 * Reuses HomeShopAdapter unchanged for product lists and only renames its listener.
 * OnClassifyListListener extends OnHomeShopListener, and setOnClassifyListListener passes the
 * listener straight to setOnHomeShopListener.
 */
package com.valvirix.hdb.app.activity.home.adapter;

import android.content.Context;

import com.valvirix.hdb.app.adapter.HomeShopAdapter;
import com.valvirix.hdb.app.bean.HomeShopBean;

import java.util.List;

/**
 * 分类下的商品列表（也用于搜索结果）
 */
public class ClassifyListAdapter extends HomeShopAdapter {

	public ClassifyListAdapter(Context context, List<HomeShopBean> list) {
		super(context, list);
	}

	public void setOnClassifyListListener(OnClassifyListListener listener) {
		setOnHomeShopListener(listener);
	}

	public interface OnClassifyListListener extends OnHomeShopListener {
	}
}

/*
 * Shows paged product results for a search term received in the SEARCH_INFO extra, with
 * pull-to-refresh, load-more, tap-to-detail and add-to-cart. initDatas requests page pgnm for the
 * term, appends the Gson-parsed HomeShopBean list to mData and then advances pgnm. Refresh resets
 * the page and the list first. If a non-success code arrives while nothing is loaded, the empty
 * view appears with a not-found message. Adding to cart writes the item to SharedPreferences and
 * calls initNavCar again with the term.
 */
package com.valvirix.hdb.app.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.home.adapter.ClassifyListAdapter;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AddCartAnimationUtil;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果
 */
public class SearchResultListActivity extends BaseActivity {
	/**
	 * Intent extra key under which callers pass the search text; SearchActivity uses it.
	 */
	public static final String SEARCH_INFO = "SEARCH_INFO";

	private XListView xlistview;
	private ClassifyListAdapter mAdapter;
	private List<HomeShopBean> mData = new ArrayList<HomeShopBean>();
	private LoadingDialog mLoadingDlg;
	private String search;
	private int state;
	/**
	 * Next page to fetch, starting at 1.
	 */
	private int pgnm = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_list);
		search = getIntent().getStringExtra(SEARCH_INFO);
		initNavCar(search);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// Shown before the first request and passed to every loadSearchList callback.
		mLoadingDlg.show();
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new ClassifyListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnClassifyListListener(new ClassifyListAdapter.OnClassifyListListener() {
			@Override
			public void onAddList(Drawable drawable, int position, int[] start_location) {
				AddCartAnimationUtil.doAnim(mContext, drawable, start_location, findViewById(R.id.Nav_car), SearchResultListActivity.this);
				HomeShopBean bean = mData.get(position);
				// Items whose xiangou is "1" pass zongrenshu for both values, while others pass
				// minNumber and yunjiage. A null xiangou would throw here.
				if (bean.getXiangou().equals("1")) {
					SharedPreferencesUtil.writeCar(mContext, bean.getId(), bean.getZongrenshu(), bean.getZongrenshu());
				} else {
					SharedPreferencesUtil.writeCar(mContext, bean.getId(), bean.getMinNumber(), bean.getYunjiage());
				}
				initNavCar(search);
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// List positions are one ahead of mData, so the first product arrives as position
				// 1 and reads index 0.
				intent.putExtra("SHOP_ID", mData.get(position - 1).getId());
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				state = AppConfig.ON_REFRESH;
				// Resetting pgnm and clearing mData before the request makes page 1 replace the
				// list instead of adding to it.
				pgnm = 1;
				mData.clear();
				initDatas();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				initDatas();
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadSearchList(search, pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
						List<HomeShopBean> list = new Gson().fromJson(jsonObject.getString("data"),
								new TypeToken<List<HomeShopBean>>() {
								}.getType());
						mData.addAll(list);
						// For example, with a count of 25 and 20 items held, pull-loading stays
						// on. At 25 items it turns off and the bottom view is shown.
						if (mData.size() < jsonObject.getInt("count")) {
							xlistview.setPullLoadEnable(true);
						} else {
							xlistview.BottomVisible(true);
							xlistview.setPullLoadEnable(false);
						}
						// Advanced only after a successful page.
						pgnm++;
					} else if (mData.size() == 0) {
						((TextView) findViewById(R.id.view_empty_txt_1)).setText("没有找到相关商品");
						// Reached only on a non-success code while the list is empty. A failure
						// after earlier pages leaves the list as it is.
						AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
						goShopping();
						doguess();
					}
					// Runs on both branches so the adapter always receives the current list.
					mAdapter.updata(mData);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// onComplete runs both here in finally and in onFail, so the refresh or load
					// state ends on every outcome.
					onComplete(xlistview, state);
				}
			}

			@Override
			public void onFail(int errorNo, String strMsg) {
				super.onFail(errorNo, strMsg);
				onComplete(xlistview, state);
			}
		});
	}
}

/*
 * Shows the shopping cart. CarBean entries (id and count) are read from SharedPreferences on every
 * resume, their ids are sent to the server as a comma-separated list, and the returned ListBean
 * details fill the list. mCarList and mData are parallel lists matched by index, so every removal
 * and count change must touch both at the same position. Count edits from ListAdapter callbacks go
 * through upCar, which writes the whole cart back and refreshes the total. The nav button toggles
 * an edit mode in which rows are marked for deletion and the bottom button deletes instead of
 * checking out.
 */
package com.valvirix.hdb.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirix.hdb.app.MainActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.order.OrderActivity;
import com.valvirix.hdb.app.adapter.ListAdapter;
import com.valvirix.hdb.app.bean.CarBean;
import com.valvirix.hdb.app.bean.JiesuanBean;
import com.valvirix.hdb.app.bean.ListBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清单（购物车）
 */
public class ListFragment extends BaseFragment implements ListAdapter.OnListListener, View.OnClickListener {

	private ListView listview;
	private View contanierEmpty, layout_list_bottom;
	private TextView Nav_right_txt, list_total, list_submit, list_delete;
	private ListAdapter mAdapter;
	private List<ListBean> mData;
	private List<CarBean> mCarList;
	private boolean isBianji = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() and the nav views already exist.
		initNav(false, "清单");
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so cart changes made on other screens show up here.
		initDatas();
	}

	@Override
	protected void initViews() {
		listview = (ListView) findViewById(R.id.list_listview);
		contanierEmpty = findViewById(R.id.contanierEmpty);
		layout_list_bottom = findViewById(R.id.layout_list_bottom);
		list_total = (TextView) findViewById(R.id.list_total);
		list_submit = (TextView) findViewById(R.id.list_submit);
		list_delete = (TextView) findViewById(R.id.list_delete);
		Nav_right_txt = (TextView) findViewById(R.id.Nav_right_txt);
		Nav_right_txt.setText("编辑");
		Nav_right_txt.setOnClickListener(this);
		list_submit.setOnClickListener(this);
		list_delete.setOnClickListener(this);
		((TextView) findViewById(R.id.view_empty_txt_1)).setText("您的清单空空如也");

		mData = new ArrayList<ListBean>();
		mCarList = new ArrayList<CarBean>();
		// The adapter starts with empty lists; the server data reaches it later through updata2.
		mAdapter = new ListAdapter(mContext, mData, mCarList);
		mAdapter.setOnListListener(this);
		listview.setAdapter(mAdapter);
		goShopping();
		doguess();
	}

	@Override
	protected void initDatas() {
		// A reload always leaves edit mode: doBianji flips the flag back to false and resets the
		// labels and row flags.
		if (isBianji) {
			doBianji();
		}
		// Replaces the list the adapter was built with; the adapter sees the new one only after
		// updata2.
		mCarList = SharedPreferencesUtil.readCar(mContext);
		// An empty cart shows the empty view and skips the request.
		if (mCarList.size() == 0) {
			showEmpty(true);
			return;
		}
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < mCarList.size(); i++) {
			// Adds a comma before every id except the first, so ids 3, 7 and 9 give "3,7,9".
			ids.append(i == 0 ? "" : ",").append(mCarList.get(i).getId());
		}
		LoadingDialog loadingDlg = new LoadingDialog(mContext);
		loadingDlg.show();
		// The loading dialog is passed to the callback, whose onFinish closes it whether the
		// request succeeds or fails.
		AsyncHttpClientUtil.getInstance(mContext).LoadCarList(ids.toString(), new DefaultAsyncCallback(mContext, loadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == AppCode.CODE_SUCCESS) {
						// Replaces mData with the server list. doTotal and the row callbacks pair
						// it with mCarList by index, so the server's order must match the order of
						// the ids sent.
						mData = new Gson().fromJson(json.getString("data"), new TypeToken<List<ListBean>>() {
						}.getType());
						showEmpty(false);
						mAdapter.updata2(mData, mCarList);
						doTotal();
					} else {
						// Any other code shows the empty view. A JSON error is only printed and
						// leaves the screen as it was.
						showEmpty(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showEmpty(boolean empty) {
		contanierEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		listview.setVisibility(empty ? View.GONE : View.VISIBLE);
		layout_list_bottom.setVisibility(empty ? View.GONE : View.VISIBLE);
		// The edit button is hidden too, so edit mode cannot be entered on an empty cart.
		Nav_right_txt.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/**
	 * 合计：人次 × 单价
	 */
	private void doTotal() {
		// Multiplies count by unit price for each row, pairing rows by index, and adds the
		// results. Both values are parsed from strings, so non-numeric text throws
		// NumberFormatException. For example, counts 2 and 3 at prices 1 and 10 give 2×1 + 3×10 =
		// 32.
		int total = 0;
		for (int i = 0; i < mData.size(); i++) {
			total += Integer.parseInt(mCarList.get(i).getNum()) * Integer.parseInt(mData.get(i).getYunjiage());
		}
		list_total.setText("共" + mData.size() + "件商品，总计：" + total + "夺宝币");
	}

	/**
	 * Saves the whole cart list, not just the changed entry, and then recomputes the total.
	 */
	private void upCar(int position, String num) {
		mCarList.get(position).setNum(num);
		SharedPreferencesUtil.upCar(mContext, mCarList);
		doTotal();
	}

	private void doBianji() {
		// Flips the mode. Every row's delete mark is reset to "0", so marks are cleared both when
		// entering and when leaving edit mode.
		isBianji = !isBianji;
		Nav_right_txt.setText(isBianji ? "完成" : "编辑");
		list_submit.setVisibility(isBianji ? View.GONE : View.VISIBLE);
		list_delete.setVisibility(isBianji ? View.VISIBLE : View.GONE);
		for (ListBean bean : mData) {
			bean.setIsBianji(isBianji ? "1" : "0");
			bean.setIsDel("0");
		}
		mAdapter.notifyDataSetChanged();
	}

	private void doDelete() {
		// Walks backwards so that removing index i does not shift the indexes still to be visited.
		// mCarList is removed at the same index to keep the two lists aligned.
		for (int i = mData.size() - 1; i >= 0; i--) {
			if (mData.get(i).getIsDel().equals("1")) {
				mData.remove(i);
				mCarList.remove(i);
			}
		}
		SharedPreferencesUtil.upCar(mContext, mCarList);
		((MainActivity) getActivity()).upCarnum();
		// Delete is only visible in edit mode, so this call leaves edit mode after deleting.
		doBianji();
		doTotal();
		if (mCarList.size() == 0) {
			showEmpty(true);
		}
	}

	/**
	 * 结算
	 */
	private void toOrder() {
		// When logged out, opens login instead and leaves the cart as it is.
		if (MyApp.uid == null) {
			startActivity(AppIntent.getLoginActivity(mContext));
			return;
		}
		List<JiesuanBean> jiesuan = new ArrayList<JiesuanBean>();
		StringBuilder ids = new StringBuilder();
		for (CarBean car : mCarList) {
			// Entries with count "0" are left out of the order. Ids are joined the same way as in
			// initDatas.
			if (!car.getNum().equals("0")) {
				jiesuan.add(new JiesuanBean(car.getId(), car.getNum()));
				ids.append(ids.length() == 0 ? "" : ",").append(car.getId());
			}
		}
		Intent intent = AppIntent.getOrderActivity(mContext);
		// Sends the chosen entries as a JSON array of JiesuanBean (id and count).
		intent.putExtra(OrderActivity.ORDER_INFO, new Gson().toJson(jiesuan));
		intent.putExtra(OrderActivity.SHOP_ID_ARRAY, ids.toString());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Nav_right_txt:
			doBianji();
			break;
		case R.id.list_submit:
			toOrder();
			break;
		case R.id.list_delete:
			doDelete();
			break;
		}
	}

	@Override
	public void onDel(int position, String state) {
		// 按数据重画选中框
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDowm(int position) {
		// The count never drops below 1 here; at 1 the press is ignored.
		int num = Integer.parseInt(mCarList.get(position).getNum());
		if (num > 1) {
			upCar(position, String.valueOf(num - 1));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onUp(int position) {
		// 超出剩余人次或限购时由ListAdapter改回
		upCar(position, String.valueOf(Integer.parseInt(mCarList.get(position).getNum()) + 1));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onView(int position) {
	}

	@Override
	public void onUpCar(int position) {
		// Only recomputes the total from the current lists.
		doTotal();
	}

	@Override
	public void onLose(int position) {
		// 输入完成后按剩余人次或限购改回
		mAdapter.resetUp();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onEditTextChanger(int position, String num) {
		// Empty text is ignored, so clearing the field while typing keeps the stored count. Only
		// positive values that differ from the stored count are saved. For example, "05" parses to
		// 5 and is skipped when "5" is already stored. Non-numeric text throws in parseInt.
		if (num.equals("")) {
			return;
		}
		int n = Integer.parseInt(num);
		if (n > 0 && !String.valueOf(n).equals(mCarList.get(position).getNum())) {
			upCar(position, String.valueOf(n));
		}
	}

	@Override
	public void onBaoWei(int position) {
		// Sets the count to the item's remaining number, taking every remaining share.
		upCar(position, mData.get(position).getShengyurenshu());
		mAdapter.notifyDataSetChanged();
	}
}

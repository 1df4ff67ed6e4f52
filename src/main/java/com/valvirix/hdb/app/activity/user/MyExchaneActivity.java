/*
 * List screen where initViews builds an ArrayAdapter over mData, initDatas fetches records, and
 * listCallback appends one formatted line per record and refreshes the adapter. initList, line and
 * listCallback are protected so MyIncomeActivity can reuse the flow with a different title,
 * endpoint and line format.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的兑换：积分兑换夺宝币的记录
 */
public class MyExchaneActivity extends BaseActivity {
	private List<String> mData = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_list);
		initViews();
		// initViews must run first because it creates mLoadingDlg, which listCallback hands to the
		// callback.
		initDatas();
	}

	@Override
	protected void initViews() {
		initList("我的兑换", "还没有兑换记录");
	}

	protected void initList(String title, String emptyText) {
		initNav(title);
		mLoadingDlg = new LoadingDialog(mContext);
		// The dialog is shown here, not in initDatas, so subclasses that override only initDatas
		// still get it.
		mLoadingDlg.show();
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mData);
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mAdapter);
		TextView empty = (TextView) findViewById(R.id.tv_empty);
		empty.setText(emptyText);
		// The empty view shows only while the adapter has no items.
		listview.setEmptyView(empty);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadMyExchangRecord(listCallback());
	}

	protected String line(JSONObject item) throws JSONException {
		// For example, jifen 100, money 10 and time t give "100积分 兑换 10夺宝币", then t on a new line.
		return item.getString("jifen") + "积分 兑换 " + item.getString("money") + "夺宝币\n" + item.getString("time");
	}

	protected DefaultAsyncCallback listCallback() {
		return new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					int code = json.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						JSONArray data = json.getJSONArray("data");
						// Rows are appended to the existing list without clearing it first.
						for (int i = 0; i < data.length(); i++) {
							mData.add(line(data.getJSONObject(i)));
						}
						mAdapter.notifyDataSetChanged();
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
}

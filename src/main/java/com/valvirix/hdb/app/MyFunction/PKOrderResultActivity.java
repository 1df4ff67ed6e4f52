/*
 * Shows the outcome of a payment: onCreate reads the order key, status and the red-packet, pay,
 * money and shop IDs from the intent, then initViews shows a loading dialog and wires the two
 * buttons. initDatas sends all of them through AsyncHttpClientUtil.LoadPkCallBack, and the
 * callback parses the returned JSON into mData. On success, doAction fills the summary counts and
 * adds one inflated row per order item. Each row's more button opens a grid dialog of that item's
 * codes through doMore, which relies on mData already being filled.
 */
package com.valvirix.hdb.app.MyFunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.order.bean.OrderResultBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.GridViewDialog;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PKOrderResultActivity extends BaseActivity {

	private String key;
	/**
	 * In the shown code, 1 marks a successful payment: it picks the success toast and triggers the
	 * analytics event, and any other value gives the failure toast.
	 */
	private int status = 0;
	private LoadingDialog mLoadingDialog;
	private List<OrderResultBean> mData;
	private TextView btn_home, btn_IndianaRecord, tv_shopNum, tv_PesNum;
	private LinearLayout layout_list;
	private TextView[] tv_title, tv_pesNum, tv_num, tv_more;
	
	/**
	 * These IDs are only forwarded unchanged in the callback request; the "" defaults are
	 * overwritten by getStringExtra in onCreate, which gives null when the extra is absent.
	 */
	private String hongbaoID = "";
	private String payID = "";
	private String moneyID = "";
	private String shopidArray;
	
	public static final String ORDER_KEY = "ORDER_KEY";
	public static final String ORDER_STATUS = "ORDER_STATUS";
	public static final String ORDER_HONGBAOID = "ORDER_HONGBAOID";// 使用红包ID
	public static final String ORDER_PAYID = "ORDER_PAYID";
	public static final String ORDER_MONEYID = "ORDER_MONEYID";
	public static final String ORDER_SHOPID = "ORDER_SHOPID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		key = getIntent().getStringExtra(ORDER_KEY);
		// A missing extra falls back to 0, which the callback treats as a failed payment.
		status = getIntent().getIntExtra(ORDER_STATUS, 0);
		shopidArray = getIntent().getStringExtra(ORDER_SHOPID);
		hongbaoID = getIntent().getStringExtra(ORDER_HONGBAOID);
		payID = getIntent().getStringExtra(ORDER_PAYID);
		moneyID = getIntent().getStringExtra(ORDER_MONEYID);
		initNav("支付结果");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		// The dialog is shown before the request starts and is handed to DefaultAsyncCallback
		// together with the context.
		mLoadingDialog.show();
		mData = new ArrayList<OrderResultBean>();
		btn_home = (TextView) findViewById(R.id.order_result_home);
		btn_IndianaRecord = (TextView) findViewById(R.id.order_result_IndianaRecord);
		tv_shopNum = (TextView) findViewById(R.id.order_result_shopNum);
		tv_PesNum = (TextView) findViewById(R.id.order_result_PesNum);
		layout_list = (LinearLayout) findViewById(R.id.layout_order_result_list);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_IndianaRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getIndianaRecordActivity(mContext);
				startActivity(intent);
				// Finishing after the launch removes the result screen, so back from the record
				// list does not return here.
				finish();
			}
		});
	}

	@Override
	protected void leftNavBack() {
		finish();
	}

	@Override
	protected void initDatas() {
		// Runs after initViews in onCreate, so the views and mLoadingDialog already exist when the
		// response arrives.
		loadPayCallBack(1, status);
	}

	/**
	 * Fills the header with the item count and the summed gonumber, then builds the row arrays
	 * sized to mData and appends one row per item. Each call only appends, because layout_list is
	 * never cleared here.
	 */
	private void doAction() {
		tv_shopNum.setText(String.valueOf(mData.size()));
		int n = 0;
		for (int i = 0; i < mData.size(); i++) {
			// Each gonumber must parse as an int or Integer.parseInt throws; for values "3" and
			// "5", n becomes 8.
			n += Integer.parseInt(mData.get(i).getGonumber());
		}
		tv_PesNum.setText(String.valueOf(n));
		n = mData.size();
		tv_title = new TextView[n];
		tv_pesNum = new TextView[n];
		tv_num = new TextView[n];
		tv_more = new TextView[n];
		for (int i = 0; i < n; i++) {
			// The anonymous listener needs a final copy of the loop index, so each row's click
			// opens its own item.
			final int nn = i;
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_result_list_item, null);
			// The row is inflated without a parent, and its padding is reset to zero before it is
			// added to layout_list.
			view.setPadding(0, 0, 0, 0);

			tv_title[i] = (TextView) view.findViewById(R.id.order_result_list_item_title);
			tv_pesNum[i] = (TextView) view.findViewById(R.id.order_result_list_item_pesNum);
			tv_num[i] = (TextView) view.findViewById(R.id.order_result_list_item_num);
			tv_more[i] = (TextView) view.findViewById(R.id.order_result_list_item_more);

			// For shopqishu 12 and shopname "Phone", the title reads "(第12期)Phone".
			tv_title[i].setText("(第" + mData.get(i).getShopqishu() + "期)" + mData.get(i).getShopname());
			tv_pesNum[i].setText(mData.get(i).getGonumber());
			tv_num[i].setText(mData.get(i).getGoucode());
			tv_more[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doMore(nn);
				}
			});

			layout_list.addView(view);
		}
	}

	/**
	 * Splits the item's comma-separated goucode into one map per code under "list_value" and shows
	 * them in a GridViewDialog whose second argument is the code count as text.
	 */
	private void doMore(int n) {
		List<HashMap<String, Object>> priorityList = new ArrayList<HashMap<String, Object>>();
		String[] code = null;
		if (!mData.get(n).getGoucode().equals("")) {
			// "101,102,103" yields three entries and the count "3"; an empty goucode skips the
			// split, leaving an empty list and the count "0".
			code = mData.get(n).getGoucode().split(",");

			for (int i = 0; i < code.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("list_value", code[i]);
				priorityList.add(map);
			}
		}
		final GridViewDialog gridDialog = new GridViewDialog(mContext, priorityList,
				String.valueOf(code == null ? 0 : code.length));
		gridDialog.show();
		gridDialog.setOnDismissOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gridDialog.dismiss();
			}
		});
	}

	/**
	 * Sends the saved order data and the status, and handles the JSON reply on the callback; the
	 * status parameter shadows the field with the same value because initDatas passes the field.
	 */
	private void loadPayCallBack(int payTypeOf, final int status) {
		AsyncHttpClientUtil.getInstance(mContext).LoadPkCallBack(key, status, shopidArray, hongbaoID, payID, moneyID,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						System.out.println("----------回调数据：" + result);
						// The "pay" event is recorded for every response while status is 1, before
						// the response code is checked.
						if (status == 1) {
							MobclickAgent.onEvent(mContext, "pay");// 友盟事件统计
						}
						try {
							JSONObject o = new JSONObject(result);
							int code = o.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String data = o.getString("data");
								Type typeOfT = new TypeToken<List<OrderResultBean>>() {
								}.getType();
								// The parsed list replaces the empty one made in initViews before
								// doAction reads it.
								mData = new Gson().fromJson(data, typeOfT);
								Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败", Toast.LENGTH_SHORT).show();
								doAction();
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								// A re-login response starts loginAgain and closes this screen.
								loginAgain();
								finish();
							} else {
								// Any other code closes the screen and shows the server's msg
								// text.
								finish();
								final String msg = o.getString("msg");
								Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply only shows a parse-failure toast and leaves the
							// screen open.
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}

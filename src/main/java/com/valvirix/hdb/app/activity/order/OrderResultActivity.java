/*
 * Confirms a payment result with the server and lists what was bought. onCreate reads the order
 * key, the status and several id strings from the intent, and initDatas sends them all in one
 * request. On a success code with status 1, the stored cart is cleared and a pay event is logged.
 * The returned OrderResultBean list replaces mData, and doAction fills in the totals and one row
 * per item. A re-login code or any other error code closes the screen.
 */
package com.valvirix.hdb.app.activity.order;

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
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果
 */
public class OrderResultActivity extends BaseActivity {

	private String key, shopidArray, hongbaoID, payID, moneyID;
	/**
	 * 1 is treated as paid. Both 0, the default when the extra is missing, and any other value
	 * count as not paid.
	 */
	private int status = 0;
	private LoadingDialog mLoadingDialog;
	private List<OrderResultBean> mData;
	private TextView tv_shopNum, tv_PesNum;
	private LinearLayout layout_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_result);
		key = getIntent().getStringExtra("ORDER_KEY");
		status = getIntent().getIntExtra("ORDER_STATUS", 0);
		shopidArray = getIntent().getStringExtra("ORDER_SHOPID");
		hongbaoID = getIntent().getStringExtra("ORDER_HONGBAOID");
		payID = getIntent().getStringExtra("ORDER_PAYID");
		moneyID = getIntent().getStringExtra("ORDER_MONEYID");
		initNav("支付结果");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		// Shown at once; only the callback of the single request receives it.
		mLoadingDialog.show();
		mData = new ArrayList<OrderResultBean>();
		tv_shopNum = (TextView) findViewById(R.id.order_result_shopNum);
		tv_PesNum = (TextView) findViewById(R.id.order_result_PesNum);
		layout_list = (LinearLayout) findViewById(R.id.layout_order_result_list);
		findViewById(R.id.order_result_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 0);
				// CLEAR_TOP together with SINGLE_TOP brings back an existing main screen instead
				// of stacking a new one, and KEY_ACTION 0 is delivered with the intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.order_result_IndianaRecord).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getIndianaRecordActivity(mContext));
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(key, status, shopidArray, hongbaoID, payID, moneyID,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject o = new JSONObject(result);
							int code = o.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								if (status == 1) {
									// Clearing both the stored list and the count keeps the saved
									// cart consistent after a paid order.
									SharedPreferencesUtil.write(mContext, "CAR_LIST", null);
									SharedPreferencesUtil.writeInt(mContext, "CAR_NUM", 0);
									MobclickAgent.onEvent(mContext, "pay");
								}
								// Replaces the empty list created in initViews.
								mData = new Gson().fromJson(o.getString("data"), new TypeToken<List<OrderResultBean>>() {
								}.getType());
								// The toast follows status, not the server code, so a success code
								// with status 0 still says 支付失败.
								Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败", Toast.LENGTH_SHORT).show();
								doAction();
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								finish();
							} else {
								finish();
								Toast.makeText(mContext, o.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	/**
	 * 购买的商品及夺宝号码
	 */
	private void doAction() {
		// Sums gonumber across items; for example, items with 2 and 5 give 7. A non-numeric
		// gonumber throws NumberFormatException, which the JSONException handler does not catch.
		int n = 0;
		for (OrderResultBean bean : mData) {
			n += Integer.parseInt(bean.getGonumber());
		}
		// Shows the number of items next to the total of their gonumber values.
		tv_shopNum.setText(String.valueOf(mData.size()));
		tv_PesNum.setText(String.valueOf(n));
		for (final OrderResultBean bean : mData) {
			// Inflated with a null parent, so the root layout params from the item layout are not
			// applied when the row is added.
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_result_list_item, null);
			((TextView) view.findViewById(R.id.order_result_list_item_title)).setText("(第" + bean.getShopqishu() + "期)" + bean.getShopname());
			((TextView) view.findViewById(R.id.order_result_list_item_pesNum)).setText(bean.getGonumber());
			((TextView) view.findViewById(R.id.order_result_list_item_num)).setText(bean.getGoucode());
			view.findViewById(R.id.order_result_list_item_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doMore(bean.getGoucode());
				}
			});
			layout_list.addView(view);
		}
	}

	/**
	 * Splits the comma-separated goucode into one map per code under "list_value". For example,
	 * "101,102,103" gives three entries, and the size "3" is passed to the dialog.
	 */
	private void doMore(String goucode) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String code : goucode.split(",")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("list_value", code);
			list.add(map);
		}
		final GridViewDialog gridDialog = new GridViewDialog(mContext, list, String.valueOf(list.size()));
		gridDialog.show();
		// The OK click only dismisses the dialog.
		gridDialog.setOnDismissOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gridDialog.dismiss();
			}
		});
	}
}

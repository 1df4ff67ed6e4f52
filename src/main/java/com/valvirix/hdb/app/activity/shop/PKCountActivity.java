/*
 * Shows the calculation details for one item whose id arrives in the SHOP_ID extra. Each time the
 * screen resumes, it fetches the detail record and a separate hint text. The detail fills value A,
 * value B, the lucky number and the issue label, and inflates one row per entry into a list that
 * the arrow header expands and collapses. The check-prize button asks the server for a URL and
 * opens it in the in-app web page.
 */
package com.valvirix.hdb.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.shop.bean.CountBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算详情
 */
public class PKCountActivity extends BaseActivity {
	/**
	 * Intent extra key for the item id; PKShopDetailsActivity passes shopData.getId() under it.
	 */
	public static final String SHOP_ID = "SHOP_ID";

	private TextView count_numA;
	private TextView count_numB;
	private TextView count_numLuck;
	private TextView count_checkPrize;
	private ImageView arraw;// 箭头
	/**
	 * Starts false, so the first tap on the header expands count_open_list and ll.
	 */
	private boolean isOpen = false;
	private LinearLayout count_open_list;
	private TextView count_tishi;

	private CountBean mData;
	/**
	 * These three row views are reassigned for every row in doPerson, so afterwards they refer
	 * only to the last inflated row.
	 */
	private TextView count_list_item_time;
	private TextView count_list_item_num;
	private TextView count_list_item_name;
	private LinearLayout ll;
	private TextView prizeQishu;
	/**
	 * Replaced in onCreate by the extra, which is null when the caller did not put SHOP_ID.
	 */
	private String shopID = "";
	private LinearLayout layout_open_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count);
		shopID = getIntent().getStringExtra(SHOP_ID);
		initNav2("计算详情");
		initViews();
		findViewById(R.id.Nav_refresh).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means returning from the web page or another screen refetches the details
		// and the hint.
		initDatas();
	}

	@Override
	protected void initViews() {
		mData = new CountBean();
		count_numA = (TextView) findViewById(R.id.count_numA);
		count_numB = (TextView) findViewById(R.id.count_numB);
		count_numLuck = (TextView) findViewById(R.id.count_numLuck);
		count_tishi = (TextView) findViewById(R.id.count_tishi);
		count_checkPrize = (TextView) findViewById(R.id.count_checkPrize);
		count_open_list = (LinearLayout) findViewById(R.id.count_open_list);
		ll = (LinearLayout) findViewById(R.id.ll);
		arraw = (ImageView) findViewById(R.id.iv_arraw);
		prizeQishu = (TextView) findViewById(R.id.prize_qishu);
		layout_open_btn = (LinearLayout) findViewById(R.id.layout_open_btn);
		layout_open_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOpen) {
					arraw.setBackgroundResource(R.drawable.icon_arrow_down);
					count_open_list.setVisibility(View.GONE);
					ll.setVisibility(View.GONE);
				} else {
					arraw.setBackgroundResource(R.drawable.icon_arrow_up);
					count_open_list.setVisibility(View.VISIBLE);
					ll.setVisibility(View.VISIBLE);
				}
				// Flips the flag after the views change, so the next tap takes the other branch.
				isOpen = isOpen ? false : true;
			}
		});
		count_checkPrize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(mContext, "查询开奖", Toast.LENGTH_SHORT).show();
				loadOpenPrize();
			}
		});
	}

	@Override
	protected void initDatas() {

		loadData();
		loadTishi();
	}

	@Override
	protected void NavRefresh() {
		super.NavRefresh();
		// Refreshes by re-running onResume, which calls initDatas again.
		onResume();
	}

	private void loadData() {

		AsyncHttpClientUtil.getInstance(mContext).LoadPKCount(shopID,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("---------计算详情返回json ：" + s);
						JSONObject jo;
						try {
							jo = new JSONObject(s);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								mData = null;
								// Existing rows are removed before doPerson adds new ones;
								// otherwise every resume would append a duplicate set of rows.
								count_open_list.removeAllViews();
								String data = jo.getString("data");
								Type type = new TypeToken<CountBean>() {
								}.getType();
								mData = new Gson().fromJson(data, type);
								doPerson();
								count_numA.setText(mData.getQ_counttime());
								// The user code and lottery number are shown only when status is
								// "1"; any other status shows the two waiting texts instead.
								if (mData.getStatus().equals("1")) {
									count_numLuck.setText(mData
											.getQ_user_code());
									count_numB.setText(mData.getCaipiao_haoma());
								} else {
									count_numLuck.setText("正在揭晓...");
									count_numB.setText("正在等待开奖...");
								}
								// For example, caipiao_qishu "123" is shown as "(第123期)".
								prizeQishu.setText("(第"
										+ mData.getCaipiao_qishu() + "期)");

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void doPerson() {
		// Adds one inflated row per q_content entry; an empty list leaves count_open_list empty.
		for (int i = 0; i < mData.getQ_content().size(); i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_count_list_item, null);
			view.setPadding(0, 0, 0, 0);
			count_list_item_time = (TextView) view
					.findViewById(R.id.count_list_item_time);
			count_list_item_num = (TextView) view
					.findViewById(R.id.count_list_item_num);
			count_list_item_name = (TextView) view
					.findViewById(R.id.count_list_item_name);
			count_list_item_time.setText((mData.getQ_content().get(i))
					.getRiqi());
			count_list_item_num.setText((mData.getQ_content().get(i))
					.getShijian());
			count_list_item_name.setText((mData.getQ_content().get(i))
					.getUsername());
			count_open_list.addView(view);
		}

	}

	/**
	 * On a success code, the data field is taken as a URL and opened in the inner web activity
	 * titled "查询开奖". Otherwise the server's msg is shown as a toast, and JSON errors are silently
	 * ignored.
	 */
	private void loadOpenPrize() {
		AsyncHttpClientUtil.getInstance(mContext).loadOpenPirze(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String t) {
						try {
							JSONObject jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								String urlString = jo.getString("data");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "查询开奖");
								intent.putExtra("KEY_URL",
										urlString);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void loadTishi() {
		AsyncHttpClientUtil.getInstance(mContext).loadComputeDetailTishi(
				new DefaultAsyncCallbackShare(mContext) {

					@Override
					public void onSuccess(String t) {

						try {
							System.out.println("-------提示 t=" + t);
							JSONObject jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								// The data field holds a JSON object encoded as a string, so it is
								// read with getString and parsed a second time before its value
								// field is shown.
								JSONObject data = new JSONObject(jo
										.getString("data"));
								count_tishi.setText(data.getString("value"));
							}
						} catch (JSONException e) {
						}
					}
				});
	}

}

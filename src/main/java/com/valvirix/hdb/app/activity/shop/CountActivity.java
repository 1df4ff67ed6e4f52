/*
 * Shows how a draw was computed for the id passed under SHOP_ID. Each onResume calls initDatas,
 * which fires two independent requests. loadData fills count_numA, count_numB, count_numLuck, the
 * period label and a list of record rows from a CountBean; loadTishi fills the hint text. A tap on
 * the open button toggles the record list and its container through isOpen, and the nav refresh
 * reruns onResume.
 */
package com.valvirix.hdb.app.activity.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.shop.bean.CountBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算详情
 */
public class CountActivity extends BaseActivity {
	public static final String SHOP_ID = "SHOP_ID";

	private TextView count_numA;
	private TextView count_numB;
	private TextView count_numLuck;
	private TextView count_tishi;
	private TextView prizeQishu;
	private ImageView arraw;// 箭头
	/**
	 * Tracks whether the record list is expanded. It is flipped only after the views are updated,
	 * so the ternaries below read the state from before the tap.
	 */
	private boolean isOpen = false;
	private LinearLayout count_open_list;
	private LinearLayout ll;
	private CountBean mData;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the caller omits it.
	 */
	private String shopID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count);
		shopID = getIntent().getStringExtra(SHOP_ID);
		initNav2("计算详情");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because data loads on every resume, returning to this screen refetches both requests.
		initDatas();
	}

	@Override
	protected void initViews() {
		count_numA = (TextView) findViewById(R.id.count_numA);
		count_numB = (TextView) findViewById(R.id.count_numB);
		count_numLuck = (TextView) findViewById(R.id.count_numLuck);
		count_tishi = (TextView) findViewById(R.id.count_tishi);
		count_open_list = (LinearLayout) findViewById(R.id.count_open_list);
		ll = (LinearLayout) findViewById(R.id.ll);
		arraw = (ImageView) findViewById(R.id.iv_arraw);
		prizeQishu = (TextView) findViewById(R.id.prize_qishu);
		findViewById(R.id.layout_open_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When open, this shows the down arrow and hides both containers; when closed, it
				// shows the up arrow and both containers.
				arraw.setBackgroundResource(isOpen ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);
				count_open_list.setVisibility(isOpen ? View.GONE : View.VISIBLE);
				ll.setVisibility(isOpen ? View.GONE : View.VISIBLE);
				isOpen = !isOpen;
			}
		});
		findViewById(R.id.count_checkPrize).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes null where ShopDetailsActivity passes its loading dialog to openPage.
				AsyncHttpClientUtil.getInstance(mContext).loadOpenPirze(openPage("查询开奖", null));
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
		// Calling onResume repeats super.onResume and then reloads both requests.
		onResume();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCount(shopID,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jo = new JSONObject(s);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								// Old rows are removed before new ones are added, because loadData
								// runs on every resume and would otherwise stack copies. This only
								// happens on a success code, so an error keeps the earlier rows.
								count_open_list.removeAllViews();
								mData = new Gson().fromJson(jo.getString("data"), CountBean.class);
								for (CountBean.Q_contentBean item : mData.getQ_content()) {
									View view = LayoutInflater.from(mContext).inflate(R.layout.view_count_list_item, null);
									((TextView) view.findViewById(R.id.count_list_item_time)).setText(item.getRiqi());
									((TextView) view.findViewById(R.id.count_list_item_num)).setText(item.getShijian());
									((TextView) view.findViewById(R.id.count_list_item_name)).setText(item.getUsername());
									count_open_list.addView(view);
								}
								count_numA.setText(mData.getQ_counttime());
								// Status "1" shows q_user_code and caipiao_haoma; any other status
								// shows waiting text. equals is called on getStatus(), so a null
								// status throws NullPointerException, which the JSONException
								// catch does not handle.
								if (mData.getStatus().equals("1")) {
									count_numLuck.setText(mData.getQ_user_code());
									count_numB.setText(mData.getCaipiao_haoma());
								} else {
									count_numLuck.setText("正在揭晓...");
									count_numB.setText("正在等待开奖...");
								}
								prizeQishu.setText("(第" + mData.getCaipiao_qishu() + "期)");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadTishi() {
		AsyncHttpClientUtil.getInstance(mContext).loadComputeDetailTishi(
				new DefaultAsyncCallbackShare(mContext) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								// The hint comes from data.value; a non-success code leaves the
								// previous text in place.
								count_tishi.setText(jo.getJSONObject("data").getString("value"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}

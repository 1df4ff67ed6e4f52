/*
 * Runs the checkout screen for a cart order. onCreate takes the order string and shop ids from the
 * intent, loadData fetches the checkout summary, and the shop list and red-bag cards are built
 * from it. Clicks on red bags, the balance toggle and the pay-method rows change shared amount and
 * id fields, and doRefreshPrice recomputes the top-up from them. Submitting sends those ids to the
 * server and then either starts WeChat Pay or, when payID is empty, goes straight to the result
 * screen. A WeChat payment is picked up in onResume, which then opens the result screen after a
 * short delay.
 */
package com.valvirix.hdb.app.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.order.bean.OrderBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.manager.ActivityManager;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.ScreenUtil;
import com.valvirix.hdb.app.wxapi.WXPayEntryActivity;
import com.valvirix.hdb.pay.util.OrderPayBean;
import com.valvirix.hdb.pay.util.PayResult;
import com.valvirix.hdb.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys: ORDER_INFO carries the order string that is sent to both the checkout and
	 * the submit requests, and SHOP_ID_ARRAY carries the shop ids that are passed on to the result
	 * screen.
	 */
	public static final String ORDER_INFO = "ORDER_INFO";
	public static final String SHOP_ID_ARRAY = "SHOP_ID_ARRAY";
	public static final String ORDER_TEAM = "TEAM_KEY";
	// 更改详情布局
	private LinearLayout order_list_open, order_other_open, order_redBag_open;
	// 订单列表、使用红包列表、其他支付方法选择布局
	private LinearLayout layout_order_List, layout_order_list_details,
			layout_haveRedbag, layout_redbag, layout_other,
			layout_redbag_list;
	private LinearLayout layout_weixinPay, layout_yinlianPay, layout_YuEPay;
	// 金额
	private TextView tv_SumMoney, tv_balanceMoney, tv_balanceMoney2,
			tv_otherMoney, tv_redbagMoney;
	// 支付方式选择控件
	private TextView weixinpay, yinlianpay, yuepay;
	// 更改详情图标
	private TextView order_open_icon;
	// 是否使用余额、是否选择红包
	private TextView btn_otherChoose, btn_redbagChoose;
	// 支付
	private TextView btn_submit;
	// 商品列表
	private TextView[] tv_title, tv_num;
	// 红包列表
	private TextView[] redBag_num, redBag_choose, redBag_money, redBag_name,
			redBag_time;
	// 选择红包按钮
	private RelativeLayout[] layout_choose_redbag;

	private LoadingDialog mloadingDialog;
	private OrderBean mData;

	/**
	 * isOther is true while the balance is not applied, so the next tap on the balance row applies
	 * it; doRefreshPrice sets it to false once a positive balance is in use.
	 */
	private boolean isList = false, isOther = true, isRedBag = false;
	/**
	 * Whole-coin amounts parsed from server strings; otherMoney is derived as SumMoney -
	 * redbagMoney - balanceMoney and can go negative when the balance exceeds the price.
	 */
	private int SumMoney, balanceMoney, otherMoney, redbagMoney;
	/**
	 * payID "" means no third-party payment; moneyID "100" means the account balance is applied
	 * and "" means it is not. All three are sent in the submit request.
	 */
	private String hongbaoID = "", payID = "10", moneyID = "";// 10微信 4支付宝
	// 接收传递过来的字符串
	private String orderInfo;
	private String shopidArray;
	/**
	 * Order key returned by the submit call; it is later sent to the result screen and the payment
	 * callback.
	 */
	private String key;
	// 防止重复提交
	private boolean isDoPay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		MyApp.getInstance();

		// 接收传递过来的字符串
		orderInfo = getIntent().getStringExtra(ORDER_INFO);
		shopidArray = getIntent().getStringExtra(SHOP_ID_ARRAY);

		// Sets the navigation title to "结算" (checkout).
		initNav("结算");

		initViews();
		// Must follow initViews, because gonePayChoose and loadData use the views and the dialog
		// bound there.
		initDatas();
	}

	protected void onResume() {
		super.onResume();
		// Runs on the first resume too, but it acts only after a WeChat payment screen has
		// registered itself with ActivityManager.
		onWXPayResult();
	}

	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		// Shown until the checkout request finishes; the dialog is handed to the request callback
		// in loadData.
		mloadingDialog.show();

		// Empty placeholder until loadData replaces it with the parsed server data.
		mData = new OrderBean();

		order_list_open = (LinearLayout) findViewById(R.id.order_list_open);
		order_other_open = (LinearLayout) findViewById(R.id.order_other_open);
		order_redBag_open = (LinearLayout) findViewById(R.id.order_redBag_open);

		layout_order_List = (LinearLayout) findViewById(R.id.layout_order_List);
		layout_order_list_details = (LinearLayout) findViewById(R.id.layout_order_list_details);
		layout_haveRedbag = (LinearLayout) findViewById(R.id.layout_haveRedbag);
		layout_redbag = (LinearLayout) findViewById(R.id.layout_redbag);
		layout_other = (LinearLayout) findViewById(R.id.layout_other);
		layout_weixinPay = (LinearLayout) findViewById(R.id.order_weixinPay);
		layout_yinlianPay = (LinearLayout) findViewById(R.id.order_yinlianPay);
		layout_YuEPay = (LinearLayout) findViewById(R.id.order_YuEPay);

		tv_SumMoney = (TextView) findViewById(R.id.order_SumMoney);
		tv_balanceMoney = (TextView) findViewById(R.id.order_balanceMoney);
		tv_balanceMoney2 = (TextView) findViewById(R.id.order_balanceMoney2);
		tv_otherMoney = (TextView) findViewById(R.id.order_otherMoney);
		tv_redbagMoney = (TextView) findViewById(R.id.order_redBag_money);
		weixinpay = (TextView) findViewById(R.id.weixinpay);
		yinlianpay = (TextView) findViewById(R.id.yinlianpay);
		yuepay = (TextView) findViewById(R.id.yuepay);

		btn_otherChoose = (TextView) findViewById(R.id.otherChoose_btn);
		btn_redbagChoose = (TextView) findViewById(R.id.redbagChoose_btn);
		btn_submit = (TextView) findViewById(R.id.order_submit);

		order_open_icon = (TextView) findViewById(R.id.order_open_icon);

		layout_redbag_list = (LinearLayout) findViewById(R.id.layout_redbag_list);

		// Every registered view is handled by the switch in onClick.
		order_list_open.setOnClickListener(this);
		order_other_open.setOnClickListener(this);
		layout_haveRedbag.setOnClickListener(this);
		layout_weixinPay.setOnClickListener(this);
		layout_yinlianPay.setOnClickListener(this);
		layout_YuEPay.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	@Override
	protected void initDatas() {
		// WeChat is marked as the default, matching the initial payID "10".
		gonePayChoose(weixinpay);
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_open:
			if (!isList) {
				order_open_icon
						.setBackgroundResource(R.drawable.icon_up_normal);
				layout_order_List.setVisibility(View.VISIBLE);
			} else {
				order_open_icon
						.setBackgroundResource(R.drawable.icon_down_normal);
				layout_order_List.setVisibility(View.GONE);
			}
			// Flipped after the branch, so isList records whether the list is now open.
			isList = isList ? false : true;
			break;

		case R.id.layout_haveRedbag:
			if (isRedBag) {
				btn_redbagChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				layout_redbag.setVisibility(View.GONE);
				tv_redbagMoney.setText("0夺宝币");
				// Safe when there are no red bags, because the loop runs zero times and the card
				// arrays are never read.
				for (int j = 0; j < mData.getHongbao().size(); j++) {
					redBag_choose[j].setVisibility(View.GONE);
				}
				// Deselecting drops both the discount and the id, so the submit call sends no red
				// bag.
				redbagMoney = 0;
				hongbaoID = "";
			} else {
				btn_redbagChoose
						.setBackgroundResource(R.drawable.icon_choose_press);
				layout_redbag.setVisibility(View.VISIBLE);
			}
			// The flag is flipped after the branch, and the price is refreshed either way. Opening
			// the panel alone does not change redbagMoney until a card is tapped.
			isRedBag = isRedBag ? false : true;
			doRefreshPrice();
			break;

		case R.id.order_other_open:
			if (isOther) {
				System.out.println("---------------选中余额");
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_press);
				// The whole account balance is applied, not capped at the price. isOther itself is
				// flipped by doRefreshPrice, not here. With a balance of 0, doRefreshPrice resets
				// isOther to true, so the toggle never turns on.
				balanceMoney = Integer.parseInt(mData.getMoney());
				moneyID = "100";

			} else {
				System.out.println("---------------不选余额");
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				balanceMoney = 0;
				moneyID = "";

			}
			doRefreshPrice();
			break;
		case R.id.order_weixinPay:
			payID = "10";
			gonePayChoose(weixinpay);
			break;
		case R.id.order_yinlianPay:
			Toast.makeText(mContext, "银联支付暂未开放", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.order_YuEPay:
			// Balance-only: a later doRefreshPrice that finds a positive top-up puts payID back to
			// "10".
			payID = "";
			moneyID = "100";
			gonePayChoose(yuepay);
			break;
		case R.id.order_submit:
			// Blocks double taps; doPay clears the flag after 3 seconds whatever the outcome.
			if (isDoPay == false) {
				isDoPay = true;
				mloadingDialog.show();
				doPay();	
			}
			
			break;
		}
	}

	/**
	 * 清除所有支付方式的选中状态，并选中传入的支付方式
	 */
	private void gonePayChoose(TextView tv_pay) {
		// All three icons are reset first, so exactly one method appears selected.
		weixinpay.setBackgroundResource(R.drawable.icon_choose_no);
		yinlianpay.setBackgroundResource(R.drawable.recharge_no_choose);
		yuepay.setBackgroundResource(R.drawable.recharge_no_choose);
		tv_pay.setBackgroundResource(R.drawable.icon_choose_yes);
	}

	/**
	 * 动态生成商品列表
	 */
	private void doCarlist() {
		// One row per shop entry, showing "(N期)title" and the count; the row views are appended to
		// layout_order_list_details.
		int num = mData.getShop().size();

		tv_title = new TextView[num];
		tv_num = new TextView[num];

		for (int i = 0; i < num; i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_list_item, null);
			view.setPadding(0, 0, 0, 0);
			tv_title[i] = (TextView) view
					.findViewById(R.id.order_list_item_title);
			tv_num[i] = (TextView) view.findViewById(R.id.order_list_item_num);

			tv_title[i].setText("("+mData.getShop().get(i).getQishu()+"期)"
					+ mData.getShop().get(i).getTitle());
			tv_num[i].setText(mData.getShop().get(i).getNum());

			layout_order_list_details.addView(view);
		}

	}

	/**
	 * 动态生成红包列表
	 */
	private void doReabag() {

		if (mData.getHongbao().size() > 0) {
			btn_redbagChoose.setVisibility(View.VISIBLE);

			// The parallel arrays are indexed by the red-bag position, and the click handlers in
			// onClick and below rely on that.
			redBag_num = new TextView[mData.getHongbao().size()];
			redBag_choose = new TextView[mData.getHongbao().size()];
			redBag_money = new TextView[mData.getHongbao().size()];
			redBag_name = new TextView[mData.getHongbao().size()];
			redBag_time = new TextView[mData.getHongbao().size()];
			layout_choose_redbag = new RelativeLayout[mData.getHongbao().size()];

			for (int i = 0; i < mData.getHongbao().size(); i++) {
				// A final copy of the index that the click listener can capture.
				final int n = i;
				
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_order_redbag_item, null);
				view.setPadding(0, 5, 0, 5);

				// Each card is a square: half the screen width minus ScreenUtil.getPixel(mContext,
				// 10).
				int wh = ScreenUtil.getScreenWidth(mContext) / 2
						- ScreenUtil.getPixel(mContext, 10);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
				view.setLayoutParams(lp);
				layout_redbag_list.addView(view);

				redBag_num[i] = (TextView) view.findViewById(R.id.redBag_num);
				redBag_choose[i] = (TextView) view
						.findViewById(R.id.redBag_choose);
				redBag_money[i] = (TextView) view
						.findViewById(R.id.redBag_money);
				redBag_name[i] = (TextView) view.findViewById(R.id.redBag_name);
				redBag_time[i] = (TextView) view.findViewById(R.id.redBag_time);
				layout_choose_redbag[i] = (RelativeLayout) view
						.findViewById(R.id.layout_choose_redbag);

				layout_choose_redbag[i]
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Single selection: every check mark is hidden before the tapped
								// one is shown. Choosing another card replaces redbagMoney and
								// hongbaoID rather than adding to them.
								for (int j2 = 0; j2 < mData.getHongbao()
										.size(); j2++) {
									redBag_choose[j2].setVisibility(View.GONE);
								}
								redBag_choose[n].setVisibility(View.VISIBLE);
								tv_redbagMoney.setText(mData.getHongbao()
										.get(n).getType_money() + "夺宝币");
								redbagMoney = Integer.parseInt(mData
										.getHongbao().get(n).getType_money());
								hongbaoID = mData.getHongbao().get(n)
										.getType_id();
								doRefreshPrice();
							}
						});

				redBag_num[i].setText(mData.getHongbao().get(n).getType_money());
				redBag_money[i].setText(mData.getHongbao().get(n)
						.getType_money() + "夺宝币");
				redBag_name[i].setText(mData.getHongbao().get(n).getType_name());
				redBag_time[i].setText(mData.getHongbao().get(n)
						.getUse_end_date());

			}
		} else {
			// With no red bags the toggle icon is hidden and the amount label shows "无可用红包" (no
			// red bag available) in grey.
			btn_redbagChoose.setVisibility(View.GONE);
			tv_redbagMoney.setText("无可用红包");
			tv_redbagMoney.setTextColor(Color.parseColor("#555555"));
		}

	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadCarJiesuan(orderInfo,
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("---------------------结算的数据："+t);
						JSONObject response;
						try {
							response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String data = response.getString("data");
								Type typeOfT = new TypeToken<OrderBean>() {
								}.getType();
								mData = new Gson().fromJson(data,
										typeOfT);

								// jiage and money arrive as strings and must hold plain integers
								// for parseInt.
								SumMoney = Integer.parseInt(mData.getJiage());
								balanceMoney = Integer
										.parseInt(mData.getMoney());

								tv_SumMoney.setText(mData.getJiage() + "夺宝币");
								tv_balanceMoney.setText("(账户余额："
										+ mData.getMoney() + "夺宝币)");
								tv_balanceMoney2.setText("(账户余额："
										+ mData.getMoney() + "夺宝币)");

								// The list and cards are built only after mData holds the parsed
								// data, and doRefreshPrice then sets the initial top-up and the
								// balance selection.
								doCarlist();
								doReabag();
								doRefreshPrice();
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								// A re-login code, like any other failure code, closes the
								// checkout.
								loginAgain();
								finish();
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							// On a JSON parse error only a toast is shown and the screen stays
							// open.
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	/**
	 * 实时刷新底部金额
	 */
	private void doRefreshPrice() {
		// Worked example: price 100, red bag 10, balance 50 gives 40 to pay by WeChat; with a
		// balance of 200 it gives -110, which is handled as nothing to top up.
		otherMoney = SumMoney - redbagMoney - balanceMoney;
		System.out.println("---------计算公式： "+otherMoney+"="+SumMoney+"-"+redbagMoney+"-"+balanceMoney);

		if (otherMoney > 0) {// 需补
			layout_other.setVisibility(View.VISIBLE);
			tv_otherMoney.setText("￥" + otherMoney);
			// A top-up needs a payment method, so an empty payID falls back to WeChat.
			if (payID.equals("")) {
				payID = "10";
			}

			if (balanceMoney > 0) {// 账户有余额
				// With a positive balance both branches end with the balance applied. The first
				// pass also clears isOther, so a later tap on the balance row removes it.
				if (isOther) {// 是否选中余额
					isOther = false;
					moneyID = "100";
					btn_otherChoose
							.setBackgroundResource(R.drawable.icon_choose_press);
				} else {// 已选中余额：重算金额时保持选中
					moneyID = "100";
					btn_otherChoose
							.setBackgroundResource(R.drawable.icon_choose_press);
				}
			} else {
				// With no balance applied, isOther goes back to true so that the next tap applies
				// it.
				isOther = true;
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
			}
		} else {
			layout_other.setVisibility(View.GONE);
			tv_otherMoney.setText("￥" + 0);
			// With nothing left to pay no method is sent, which makes doPay take the balance-only
			// path.
			payID = "";// 无需补款，不需要选择支付方式了

			if (balanceMoney > 0) {// 账户有余额
				if (isOther) {// 是否选中余额
					isOther = false;
					moneyID = "100";
					btn_otherChoose
							.setBackgroundResource(R.drawable.icon_choose_press);

				} else {// 已选中余额：重算金额时保持选中
					moneyID = "100";
					btn_otherChoose
							.setBackgroundResource(R.drawable.icon_choose_press);
				}
			} else {
				isOther = true;
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				// Clears the balance state when no positive balance is applied and nothing is left
				// to pay.
				balanceMoney = 0;
				moneyID = "";
			}

		}
	}

	/**
	 * 确认订单
	 */
	private void doPay() {
		// The submit lock is released after 3 seconds whether or not the request has finished.
		new Handler().postDelayed(new Runnable() {
			  
			public void run() {
				isDoPay = false;
			}
		}, 3000);
		AsyncHttpClientUtil.getInstance(mContext).loadOrderSubmit(orderInfo,
				hongbaoID, payID, moneyID,
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("----------------确认支付数据:" + s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == AppCode.CODE_SUCCESS) {// 状态码
								// An empty "data" string is treated as a failure: the "msg" text
								// is shown and the screen closes.
								if (!object.getString("data").equals("")) {// data不为空

									JSONObject data = object
											.getJSONObject("data");
									Gson gson = new Gson();
									OrderPayBean mPayData = gson.fromJson(
											object.getString("data"),
											OrderPayBean.class);
									// The key is kept in a field for toOrderResult and
									// loadPayCallBack.
									key = mPayData.getObj().getKey();
									

									// pay_count stays unchanged when totalPrice is an empty
									// string; it is later used as the analytics value after a
									// WeChat payment.
									if (!"".equals(mPayData.getObj()
											.getTotalPrice())) {
										pay_count = Integer.parseInt(mPayData
												.getObj().getTotalPrice());
									}

									if (payID.equals("4")) {
										System.out.println("------------go支付宝---------");

									}
									if (payID.equals("10")) {
										System.out.println("------------go微信---------");
										data.getJSONObject("obj");
										OrderPayBean.weChatObjBean weChatObjBean = mPayData
												.getWeChatObj();

										// The "package" value is read from the raw JSON and set on
										// the bean before the bean's fields are passed to
										// WXPayUtil.
										String packagevalue = data
												.getJSONObject("weChatObj")
												.getString("package");
										weChatObjBean
												.setPackageWeChat(packagevalue);

										// 微信支付
										WXPayUtil
												.getInstance()
												.pay(mContext,
														weChatObjBean
																.getAppid(),
														weChatObjBean
																.getPartnerid(),
														weChatObjBean
																.getPrepayid(),
														weChatObjBean
																.getPackageWeChat(),
														weChatObjBean
																.getNoncestr(),
														weChatObjBean
																.getTimestamp(),
														weChatObjBean.getSign());

									}

									// Balance-only orders skip the payment SDK and open the result
									// screen with status 1 right away.
									if (payID.equals("")) {// 如果选中使用余额，且不需要选择其他方式支付时
										System.out.println("------------go余额---------");
										toOrderResult(1);// 进入支付结果
									}

								} else {
									Toast.makeText(mContext,
											object.getString("msg"),
											Toast.LENGTH_SHORT).show();
									finish();
								}
							} else if (object.getInt("code") == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								finish();
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 订单支付结果
	private void toOrderResult(int paystatus) {
		// The order state is passed along, and finish() keeps the back button from returning to
		// this checkout.
		Intent intent = AppIntent.getOrderResultActivity(mContext);
		intent.putExtra("ORDER_KEY", key);
		intent.putExtra("ORDER_SHOPID", shopidArray);
		intent.putExtra("ORDER_STATUS", paystatus);
		intent.putExtra("ORDER_HONGBAOID", hongbaoID);
		intent.putExtra("ORDER_PAYID", payID);
	    intent.putExtra("ORDER_MONEYID", moneyID);
		Log.i("devlog", "Key:"+key+",ShopIdArray:"+ shopidArray+",paystatus:"+paystatus+ ",payId:"+payID);
		startActivity(intent);
		finish();
	}

	/**
	 * 支付回调
	 * 
	 * @param payTypeOf
	 * @param status
	 */
	private void loadPayCallBack(int payTypeOf, final int status) {

		// Reports the payment outcome to the server with the order key, shop ids and the chosen
		// red bag, payment and balance ids; status 1 shows the success toast.
		AsyncHttpClientUtil.getInstance(mContext).loadCallBack(key, status,
				shopidArray, hongbaoID, payID, moneyID,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						Toast.makeText(mContext, status == 1 ? "支付成功 ！" : "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static, so it is shared by every instance of this screen; doPay writes it and onWXPayResult
	 * reads it.
	 */
	public static int pay_count = 0;

	/**
	 * 微信支付结果
	 */
	private void onWXPayResult() {
		// Only a WeChat payment is checked. The entry activity is removed once it is read, so a
		// later resume does not handle the same result twice.
		if (payID.equals("10")) {
			WXPayEntryActivity wActivity = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);

			if (wActivity != null) {
				ActivityManager.getInstance().deleteActivity(
						WXPayEntryActivity.class);
				// An error code of 0 counts as success: two analytics events are sent and the
				// result screen opens after the delay in doSomeThing.
				if (wActivity.getErrCode() == 0) {
					MobclickAgent.onEvent(mContext, "pay");
					HashMap<String,String> map = new HashMap<String,String>();
        			map.put("pay", MyApp.uid+"支付了"+pay_count+"元");
        			MobclickAgent.onEventValue(this, "pay_count", map, pay_count);
					mloadingDialog.show();
					doSomeThing();

				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	/**
	 * Created when the activity is constructed, so handleMessage runs on the main thread and can
	 * touch views. Message 0 closes the dialog and opens the result screen with status 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mloadingDialog.dismiss();
				toOrderResult(1);// 进入支付结果
			}
		};
	};

	public void doSomeThing() {
		new Thread() {
			public void run() {
				try {
					// The message is sent from finally, so the result screen still opens if the
					// sleep is interrupted.
					Thread.sleep(1500);// 睡眠等待
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					handler.sendEmptyMessage(0);
				}
			};
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be the raw payment result string that PayResult parses; only status
			// "9000" opens the result screen, and any other status shows "支付失败" (payment failed).
			PayResult payResult = new PayResult((String) msg.obj);
			// 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。

			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				int payStatus = 1;
				toOrderResult(payStatus);
				
			} else {
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
			}

			System.out.println("------------mHandler ：" + resultStatus);
		}
	};

}

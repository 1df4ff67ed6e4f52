/*
 * Checkout screen for a PK order. It fetches the settlement for the order passed in the launching
 * intent and lets the user combine a red packet, the account balance and an outside payment, then
 * submits the payment and opens the result screen. loadData fills mData and the money fields and
 * builds the item and red-packet lists. Every later selection change goes through doRefreshPrice,
 * which recomputes the outstanding amount and rewrites payID and moneyID. doPay sends those IDs: a
 * balance-only payment goes straight to toOrderResult, while a WeChat payment is handed to
 * WXPayUtil and its outcome is read in onResume from the WXPayEntryActivity held by
 * ActivityManager.
 */
package com.valvirix.hdb.app.MyFunction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
 * Description ：PK夺宝支付
 */
public class PKOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Settlement returned by the server; an empty placeholder until loadData's success replaces
	 * it, and read afterwards by the red-packet and balance click handlers.
	 */
	private OrderBean mData;
	private LinearLayout layout_order_List, layout_order_list_details,
			layout_haveRedbag, layout_redbag, layout_other, layout_weixinPay,
			layout_yinlianPay, layout_YuEPay;
	/**
	 * This array and the redBag_* arrays below line up by index with mData.getHongbao() and are
	 * built in doReabag only when that list is non-empty; tv_title and tv_num line up with
	 * mData.getShop().
	 */
	private RelativeLayout[] layout_choose_redbag;
	private TextView tv_SumMoney, tv_balanceMoney, tv_balanceMoney2,
			tv_otherMoney, tv_redbagMoney, weixinpay, yinlianpay, yuepay,
			btn_otherChoose, btn_redbagChoose, btn_submit, order_open_icon;
	private TextView[] tv_title, tv_num, redBag_num, redBag_choose, redBag_name,
			redBag_money, redBag_time;
	private LinearLayout order_list_open, order_other_open, order_redBag_open,
			layout_redbag_list;
	/**
	 * isList and isRedBag mirror whether the item list and the red-packet list are expanded.
	 * isOther means the next tap on the balance row will select the balance; doRefreshPrice flips
	 * it, not the tap itself.
	 */
	private boolean isList = false, isOther = true, isRedBag = false;
	/**
	 * Amounts in 夺宝币 parsed from the settlement; otherMoney = SumMoney - redbagMoney -
	 * balanceMoney and goes negative when the deductions exceed the total.
	 */
	private int SumMoney, balanceMoney, redbagMoney, otherMoney;
	/**
	 * Pay-call parameters: hongbaoID is the chosen red packet's type id or empty; payID is "10"
	 * for WeChat or empty when nothing is left to pay outside; moneyID is "100" when the balance
	 * is used, otherwise empty.
	 */
	private String orderInfo, shopidArray, pkTeam, hongbaoID = "", payID = "10", moneyID = "";
	private LoadingDialog mloadingDialog;
	/**
	 * Blocks repeat submits; set on tap and cleared by a 3-second timer in doPay.
	 */
	private boolean isDoPay = false;
	/**
	 * Static, set from the pay response's total price and later reported to analytics in
	 * onWXPayResult.
	 */
	public static int pay_count = 0;
	/**
	 * Order key from the pay response, forwarded to the result screen.
	 */
	private String key;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Takes a payment result string from msg.obj; status 9000 opens the result screen with
		// status 1, and any other status only shows a failure toast.
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				int payStatus = 1;
				toOrderResult(payStatus);
			} else {
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
			}
			System.out.println("------------mHandler ：" + resultStatus);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		MyApp.getInstance();
		orderInfo = getIntent().getStringExtra("ORDER_INFO");
		shopidArray = getIntent().getStringExtra("SHOP_ID_ARRAY");
		pkTeam = getIntent().getStringExtra("TEAM_KEY");
		initNav("结算");
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onWXPayResult();
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		mloadingDialog.show();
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
		gonePayChoose(weixinpay);
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_open:
			if (!isList) {
				order_open_icon.setBackgroundResource(R.drawable.icon_up_normal);
				layout_order_List.setVisibility(View.VISIBLE);
			} else {
				order_open_icon
						.setBackgroundResource(R.drawable.icon_down_normal);
				layout_order_List.setVisibility(View.GONE);
			}
			isList = isList ? false : true;
			break;
		case R.id.layout_haveRedbag:
			// Turning red packets off hides every tick, zeroes the discount and clears hongbaoID.
			// With no packets the loop does not run, so the arrays that were never built are not
			// touched.
			if (isRedBag) {
				btn_redbagChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				layout_redbag.setVisibility(View.GONE);
				tv_redbagMoney.setText("0夺宝币");
				for (int j = 0; j < mData.getHongbao().size(); j++) {
					redBag_choose[j].setVisibility(View.GONE);
				}
				redbagMoney = 0;
				hongbaoID = "";
			} else {
				btn_redbagChoose
						.setBackgroundResource(R.drawable.icon_choose_press);
				layout_redbag.setVisibility(View.VISIBLE);
			}
			isRedBag = isRedBag ? false : true;
			doRefreshPrice();
			break;
		case R.id.order_other_open:
			// Example: after load with a balance of 20, isOther is false, so a tap drops the
			// balance to 0 and doRefreshPrice sets isOther to true. The next tap restores
			// balanceMoney from mData, and doRefreshPrice sets isOther back to false.
			if (isOther) {
				System.out.println("---------------选中余额");
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_press);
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
			Toast.makeText(mContext, "银联支付暂未开放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.order_YuEPay:
			// Balance-only: clears the outside payment method and marks the balance as used.
			payID = "";
			moneyID = "100";
			gonePayChoose(yuepay);
			break;
		case R.id.order_submit:
			// Ignores taps during the 3 seconds after a submit.
			if (!isDoPay) {
				isDoPay = true;
				mloadingDialog.show();
				doPay();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all three payment indicators, then marks the given one as chosen.
	 */
	private void gonePayChoose(TextView tv_pay) {
		weixinpay.setBackgroundResource(R.drawable.icon_choose_no);
		yinlianpay.setBackgroundResource(R.drawable.recharge_no_choose);
		yuepay.setBackgroundResource(R.drawable.recharge_no_choose);
		tv_pay.setBackgroundResource(R.drawable.icon_choose_yes);
	}

	/**
	 * Appends one row per order item to the details list, titled "(N期)title". It never clears the
	 * container, so each call adds another full set of rows.
	 */
	private void doCarlist() {
		int num = mData.getShop().size();
		tv_title = new TextView[num];
		tv_num = new TextView[num];
		for (int i = 0; i < num; i++) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_order_list_item, null);
			view.setPadding(0, 0, 0, 0);
			tv_title[i] = (TextView) view.findViewById(R.id.order_list_item_title);
			tv_num[i] = (TextView) view.findViewById(R.id.order_list_item_num);
			tv_title[i].setText("(" + mData.getShop().get(i).getQishu() + "期)"
					+ mData.getShop().get(i).getTitle());
			tv_num[i].setText(mData.getShop().get(i).getNum());
			layout_order_list_details.addView(view);
		}
	}

	/**
	 * Builds a square tile per red packet. A tap on a tile selects that packet alone, copies its
	 * amount and type id and recomputes the price. With no packets the chooser is hidden and a
	 * no-packet text is shown in grey.
	 */
	private void doReabag() {
		if (mData.getHongbao().size() > 0) {
			btn_redbagChoose.setVisibility(View.VISIBLE);
			redBag_num = new TextView[mData.getHongbao().size()];
			redBag_choose = new TextView[mData.getHongbao().size()];
			redBag_money = new TextView[mData.getHongbao().size()];
			redBag_name = new TextView[mData.getHongbao().size()];
			redBag_time = new TextView[mData.getHongbao().size()];
			layout_choose_redbag = new RelativeLayout[mData.getHongbao().size()];
			for (int i = 0; i < mData.getHongbao().size(); i++) {
				// Final copy of i so the click listener below can capture it.
				final int n = i;
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.view_order_redbag_item, null);
				view.setPadding(0, 5, 0, 5);
				// Tile side is half the screen width minus ScreenUtil.getPixel(mContext, 10); e.g.
				// a width of 1080 with 30 returned gives 540 - 30 = 510.
				int wh = ScreenUtil.getScreenWidth(mContext) / 2
						- ScreenUtil.getPixel(mContext, 10);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh, wh);
				view.setLayoutParams(lp);
				layout_redbag_list.addView(view);
				redBag_num[i] = (TextView) view.findViewById(R.id.redBag_num);
				redBag_choose[i] = (TextView) view.findViewById(R.id.redBag_choose);
				redBag_money[i] = (TextView) view.findViewById(R.id.redBag_money);
				redBag_name[i] = (TextView) view.findViewById(R.id.redBag_name);
				redBag_time[i] = (TextView) view.findViewById(R.id.redBag_time);
				layout_choose_redbag[i] = (RelativeLayout) view
						.findViewById(R.id.layout_choose_redbag);
				layout_choose_redbag[i]
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								for (int j = 0; j < mData.getHongbao().size(); j++) {
									redBag_choose[j].setVisibility(View.GONE);
								}
								redBag_choose[n].setVisibility(View.VISIBLE);
								tv_redbagMoney.setText(mData.getHongbao().get(n).getType_money() + "夺宝币");
								redbagMoney = Integer.parseInt(mData.getHongbao().get(n).getType_money());
								hongbaoID = mData.getHongbao().get(n).getType_id();
								doRefreshPrice();
							}
						});

				redBag_num[i].setText(mData.getHongbao().get(n).getType_money());
				redBag_money[i].setText(mData.getHongbao().get(n).getType_money() + "夺宝币");
				redBag_name[i].setText(mData.getHongbao().get(n).getType_name());
				redBag_time[i].setText(mData.getHongbao().get(n).getUse_end_date());
			}
		} else {
			btn_redbagChoose.setVisibility(View.GONE);
			tv_redbagMoney.setText("无可用红包");
			tv_redbagMoney.setTextColor(Color.parseColor("#555555"));
		}
	}

	/**
	 * Requests the settlement for orderInfo. On a success code it parses data into mData, takes
	 * the total and the full balance as starting values, then builds the lists and prices them.
	 * CODE_AGAIN_LOGIN and any other code close the screen, while a JSON error only shows a toast
	 * and leaves the screen open.
	 */
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).LoadPKCarJiesuan(
				orderInfo,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("---------------------结算的数据：" + t);
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String data = response.getString("data");
								Type typeOfT = new TypeToken<OrderBean>() {
								}.getType();
								mData = new Gson().fromJson(data, typeOfT);
								SumMoney = Integer.parseInt(mData.getJiage());
								// The balance starts fully applied; doRefreshPrice then shows it
								// as selected when it is above 0.
								balanceMoney = Integer.parseInt(mData.getMoney());
								tv_SumMoney.setText(mData.getJiage() + "夺宝币");
								tv_balanceMoney.setText("(账户余额：" + mData.getMoney() + "夺宝币)");
								tv_balanceMoney2.setText("(账户余额：" + mData.getMoney() + "夺宝币)");
								doCarlist();
								doReabag();
								doRefreshPrice();
							} else if (code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								finish();
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Recomputes what remains to pay outside and keeps payID and moneyID in step with it. Example:
	 * total 30, packet 5 and balance 10 leave 15, so the outside row shows ￥15 and an empty payID
	 * falls back to "10". Total 10 with balance 25 gives -15, so the row hides and payID becomes
	 * empty. A positive balance keeps moneyID "100" and its tick on.
	 */
	private void doRefreshPrice() {
		otherMoney = SumMoney - redbagMoney - balanceMoney;
		System.out.println("---------计算公式： " + otherMoney + "=" + SumMoney + "-"
				+ redbagMoney + "-" + balanceMoney);
		if (otherMoney > 0) {
			layout_other.setVisibility(View.VISIBLE);
			tv_otherMoney.setText("￥" + otherMoney);
			// Something is still owed, so an earlier balance-only choice falls back to WeChat.
			if (payID.equals("")) {
				payID = "10";
			}
			if (balanceMoney > 0) {
				if (isOther) {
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
			}
		} else {
			layout_other.setVisibility(View.GONE);
			tv_otherMoney.setText("￥0");
			// Nothing is left to pay outside, so the pay request carries no outside method.
			payID = "";
			if (balanceMoney > 0) {
				if (isOther) {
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
				// With no balance in use, this flag makes the next tap on the balance row select
				// it.
				isOther = true;
				btn_otherChoose
						.setBackgroundResource(R.drawable.icon_choose_normal);
				balanceMoney = 0;
				moneyID = "";
			}

		}
	}

	private void doPay() {
		// The timer re-enables submit after 3 seconds whatever the request's outcome.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isDoPay = false;
			}
		}, 3 * 1000);
		// Sends the order payload, red packet, payment and balance IDs and the team key.
		AsyncHttpClientUtil.getInstance(mContext).LoadPKCarPay(orderInfo, hongbaoID, payID, moneyID, pkTeam,
				new DefaultAsyncCallback(mContext, mloadingDialog) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("----------------确认支付数据:" + s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == AppCode.CODE_SUCCESS) {
								// An empty data string counts as failure: its msg is shown and the
								// screen closes.
								if (!object.getString("data").equals("")) {
									JSONObject data = object.getJSONObject("data");
									OrderPayBean bean = new Gson().fromJson(object.getString("data"), OrderPayBean.class);
									// key and pay_count are stored before branching, so the result
									// screen and the WeChat analytics can read them later.
									key = bean.getObj().getKey();
									if (!"".equals(bean.getObj().getTotalPrice())) {
										pay_count = Integer.parseInt(bean.getObj().getTotalPrice());
									}
									if (payID.equals("4")) {
										System.out.println("------------go支付宝---------");
									}
									if (payID.equals("10")) {
										System.out.println("------------go微信---------");
										data.getJSONObject("obj");
										OrderPayBean.weChatObjBean weChatObjBean = bean.getWeChatObj();
										// The package value is copied from the raw weChatObj JSON
										// into the bean; the WeChat call then uses the bean's
										// fields.
										weChatObjBean.setPackageWeChat(data.getJSONObject("weChatObj").getString("package"));
										WXPayUtil.getInstance().pay(mContext, weChatObjBean.getAppid(), weChatObjBean.getPartnerid(),
												weChatObjBean.getPrepayid(), weChatObjBean.getPackageWeChat(), weChatObjBean.getNoncestr(),
												weChatObjBean.getTimestamp(), weChatObjBean.getSign());
									}
									// A balance-only payment is complete once the server responds,
									// so the result screen opens at once.
									if (payID.equals("")) {
										System.out.println("------------go余额---------");
										toOrderResult(1);
									}
								} else {
									Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
									finish();
								}
							} else if (object.getInt("code") == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								finish();
							} else {
								Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Opens the PK result screen with the order key, shop IDs, the given status and the IDs used
	 * for payment, then finishes this screen.
	 */
	private void toOrderResult(int paystatus) {
		Intent intent = AppIntent.getPKOrderResultActivity(mContext);
		intent.putExtra("ORDER_KEY", key);
		intent.putExtra("ORDER_SHOPID", shopidArray);
		intent.putExtra("ORDER_STATUS", paystatus);
		intent.putExtra("ORDER_HONGBAOID", hongbaoID);
		intent.putExtra("ORDER_PAYID", payID);
		intent.putExtra("ORDER_MONEYID", moneyID);
		startActivity(intent);
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Acts only when WeChat is the chosen method. It looks up the WXPayEntryActivity kept by
	 * ActivityManager and removes it, so a later onResume does not handle the same result again.
	 * Error code 0 logs a pay event with pay_count and opens the result screen after a 1.5-second
	 * delay; any other code shows a failure toast.
	 */
	private void onWXPayResult() {
		if (payID.equals("10")) {
			WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager
					.getInstance().getActivity(WXPayEntryActivity.class);
			if (ac != null) {
				ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);
				if (ac.getErrCode() == 0) {
					// 统计用户付费行为
					MobclickAgent.onEvent(mContext, "pay");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("pay", MyApp.uid + "支付了" + pay_count + "元");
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
	 * Waits 1.5 seconds on a background thread, then sends message 0 to handler; the finally block
	 * sends it even if the sleep is interrupted.
	 */
	public void doSomeThing() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Bound to the looper of the thread that constructs the activity, so the dialog and the result
	 * screen are touched there. Message 0 dismisses the dialog and opens the result screen with
	 * status 1.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				mloadingDialog.dismiss();
				toOrderResult(1);
			}
		}
	};
}

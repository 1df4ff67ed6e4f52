/*
 * Lets the user pick a recharge amount, either from preset buttons or typed into a field, and a
 * payment method from a list loaded from the server, then submits an order and hands it to Alipay
 * or WeChat Pay. onCreate builds the views and starts two requests: one for the payment methods
 * and one for a hint text. After the user confirms, doPay stores the order key and the amount in
 * fields. The Alipay handler, onActivityResult and the WeChat path all reuse those fields to
 * report the outcome through loadPayCallBack. WeChat results are picked up in onResume by looking
 * for a WXPayEntryActivity held by ActivityManager.
 */
package com.valvirix.hdb.app.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.RechargeAdapter;
import com.valvirix.hdb.app.activity.user.bean.RechangeBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.MyDialog;
import com.valvirix.hdb.app.manager.ActivityManager;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.valvirix.hdb.app.util.ClickUtil;
import com.valvirix.hdb.app.util.MD5Util;
import com.valvirix.hdb.app.widget.autolistview.AutoListView;
import com.valvirix.hdb.app.widget.noscrollgridview.NoScrollGridView;
import com.valvirix.hdb.app.wxapi.WXPayEntryActivity;
import com.valvirix.hdb.pay.util.AliPayUtil;
import com.valvirix.hdb.pay.util.OrderPayBean;
import com.valvirix.hdb.pay.util.PayResult;
import com.valvirix.hdb.pay.util.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {
	
	/**
	 * Shown while a WeChat success is being reported, and dismissed by handler just before the
	 * activity finishes.
	 */
	private LoadingDialog mLoadingDlg;
	/**
	 * Confirmation dialog; its button listeners are set again each time the recharge button is
	 * tapped.
	 */
	private MyDialog TwoBtnDialog;
	
	private AutoListView listView;
	private RechargeAdapter mAdapter;
	private List<RechangeBean> mData;
	private TextView tv_tishi;
	
	private NoScrollGridView gridview;
	
	private TextView tv_20;
	private TextView tv_50;
	private TextView tv_100;
	private TextView tv_200;
	private TextView tv_500;
	private EditText et_other;
	
	private TextView recharge_now;
	/**
	 * Overwritten in doPay with the pay_class of the chosen list item. Only "alipay" and
	 * "app_wxpay" launch a payment, and onWXPayResult acts only on "app_wxpay".
	 */
	private String payType = "weixin";
	/**
	 * Amount string from the preset buttons; touching the free-entry field sets it to "0", and
	 * doPay then replaces it with the typed text.
	 */
	private String money = "20";
	private String other_money = "0";
	/**
	 * 0 means a preset button supplied the amount and 1 means the typed field did; this decides
	 * both the validation on confirm and the amount source in doPay.
	 */
	private int et_is_click = 0;//判断EditText是否被点击
	
	private RechangeBean rechargeOption0,rechargeOption1,rechargeOption2,rechargeOption3,rechargeOption4,rechargeOption5;
	
	/**
	 * Request code matched in onActivityResult, whose result Intent carries a "pay_result" string.
	 */
	public static final int UNPAYRESULT = 10;
	/**
	 * Set first from the requested amount, then replaced by the server's totalPrice; it is sent
	 * with every pay callback and with the analytics event.
	 */
	public int pay_count = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		MyApp.getInstance();
		initNav("充值");
		initViews();
		initDatas();
	}
	
	/**
	 * Runs on every return to this screen, including coming back from the WeChat app.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//微信支付回调
		onWXPayResult();
	}
	
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		TwoBtnDialog = new MyDialog(mContext);
		mData = new ArrayList<RechangeBean>();
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		listView = (AutoListView) findViewById(R.id.recharge_listview);
		mAdapter = new RechargeAdapter(mContext, mData);
		listView.setAdapter(mAdapter);
		
		recharge_now = (TextView) findViewById(R.id.tv_recharge_now);
		
		tv_20 = (TextView) findViewById(R.id.tv_20);
		tv_50 = (TextView) findViewById(R.id.tv_50);
		tv_100 = (TextView) findViewById(R.id.tv_100);
		tv_200 = (TextView) findViewById(R.id.tv_200);
		tv_500 = (TextView) findViewById(R.id.tv_500);
		et_other = (EditText) findViewById(R.id.et_other);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		
		// Each preset handler sets the amount, resets all six backgrounds, highlights its own
		// button, clears the typed amount and switches back to preset mode.
		tv_20.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				money = "20";
				goneMoneyChoose();
				tv_20.setBackgroundResource(R.drawable.semicircle_left_center_translate);
				et_other.setText("");
				et_is_click = 0;
			}
		});
		tv_50.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				money = "50";
				goneMoneyChoose();
				tv_50.setBackgroundResource(R.drawable.semicircle_left_center_translate);
				et_other.setText("");
				et_is_click = 0;
			}
		});
		tv_100.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				money = "100";
				goneMoneyChoose();
				tv_100.setBackgroundResource(R.drawable.semicircle_left_center_translate);
				et_other.setText("");
				et_is_click = 0;
			}
		});
		tv_200.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				money = "200";
				goneMoneyChoose();
				tv_200.setBackgroundResource(R.drawable.semicircle_left_center_translate);
				et_other.setText("");
				et_is_click = 0;
			}
		});
		tv_500.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				money = "500";
				goneMoneyChoose();
				tv_500.setBackgroundResource(R.drawable.semicircle_left_center_translate);
				et_other.setText("");
				et_is_click = 0;
			}
		});
		
		// Fires on any touch event to switch into typed-amount mode. Returning false lets the
		// EditText still handle the touch, so it takes focus as usual.
		et_other.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				money = "0";
				goneMoneyChoose();
				et_other.setBackgroundResource(R.drawable.semicircle_left_center_translate);
				et_is_click = 1;
				return false;
			}
		});
		
		// Single selection: every item's flag is cleared before the tapped one is set, so doPay
		// finds exactly one chosen method.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mData.size() > 0) {
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setChoose(false);
					}
					mData.get(position).setChoose(true);
					mAdapter.updata(mData);
				}
			}
		});
		
		recharge_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps that ClickUtil reports as fast repeats are ignored, so the dialog is not
				// opened twice.
				if(!ClickUtil.isFastDoubleClick()){
					TwoBtnDialog.show();
					TwoBtnDialog.setMsg("确定要充值吗？");
					TwoBtnDialog.setTwoBtnOut();
					
					TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							other_money = et_other.getText().toString().trim();
							
							// In typed mode, empty input shows a toast and returns with the dialog
							// still open. In preset mode the amount is only echoed in a toast.
							if(et_is_click == 1){
								if(TextUtils.isEmpty(et_other.getText().toString())) {
									Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
									return;
								}
							}else if(et_is_click == 0){
								Toast.makeText(mContext, "充值金额为：" + money, Toast.LENGTH_SHORT).show();
							}
						
							// doPay starts the request; the dialog is closed right after, without
							// waiting for the response.
							doPay();
							TwoBtnDialog.dismiss();
						}
					});
					TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TwoBtnDialog.dismiss();
						}
					});
					
				}
				
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
		loadTishi();
		
	}
	
	/**
	 * 缺省
	 */
	private void goneMoneyChoose(){
		// Puts all six amount controls back to the plain background, so that only the one the
		// caller highlights next looks selected.
		tv_20.setBackgroundResource(R.drawable.background_btn);
		tv_50.setBackgroundResource(R.drawable.background_btn);
		tv_100.setBackgroundResource(R.drawable.background_btn);
		tv_200.setBackgroundResource(R.drawable.background_btn);
		tv_500.setBackgroundResource(R.drawable.background_btn);
		et_other.setBackgroundResource(R.drawable.background_btn);
	}

	private void loadData(){
		AsyncHttpClientUtil.getInstance(mContext).loadRechargePayList(
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject response = new JSONObject(t);
							int code = response.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								Type typeOfT = new TypeToken<List<RechangeBean>>() {}.getType();
								// Replaces mData with a fresh list; the item-click listener and
								// doPay read the field, so they see this new list.
								mData = new Gson().fromJson(response.getString("data"), typeOfT);
								for(int i = 0;i< mData.size();i++){
									mData.get(i).setChoose(false);
								}
								// The server's first entry is dropped, and the new first entry is
								// preselected so a method is chosen before the user taps any.
								mData.remove(0);
								mData.get(0).setChoose(true);
								mAdapter.updata(mData);
							}else if(code == AppCode.CODE_AGAIN_LOGIN){
								loginAgain();
								finish();
							}
						} catch (JSONException e) {
							
						}
					}
				});
	}
	
	private void loadTishi(){
		AsyncHttpClientUtil.getInstance(mContext).loadRechargePayListTishi(new DefaultAsyncCallbackShare(mContext){
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// The "data" field is itself parsed as a JSON object, and its "value"
						// string becomes the hint text.
						JSONObject data = new JSONObject(response.getString("data"));
						tv_tishi.setText(data.getString("value"));
					}
				} catch (JSONException e) {
					
				}
			}
		});
	}
	
	//judge the pay class whether choose
	private void doPay() {
		
		// Preset mode keeps the stored amount; typed mode takes the trimmed field text, for
		// example "35".
		money = et_is_click == 0 ? money : et_other.getText().toString().trim();
		
		// Keeps the pay_class of the last chosen item; with single selection that is the only one.
		for(int i = 0;i<mData.size();i++){
			if(mData.get(i).isChoose()){
				payType = mData.get(i).getPay_class();
			}
		}
		
		pay_count = Integer.parseInt(money);
		AsyncHttpClientUtil.getInstance(mContext).loadRechargeSubmit(money,payType, new DefaultAsyncCallback(mContext) {
			
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("----------------支付返回:" + s);
				
				JSONObject object;
				try {
					object = new JSONObject(s);
					if(object.getInt("code") == AppCode.CODE_SUCCESS){
						JSONObject items = object.getJSONObject("data");
						OrderPayBean bean = new  Gson().fromJson(object.getString("data"), OrderPayBean.class);
						// Stored in a field because loadPayCallBack sends it back with the payment
						// outcome.
						key = bean.getObj().getKey();
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HHmmss");
						// Hashes the key, a fixed string and the current time (format "yyyy-MM-dd
						// HHmmss") three times with MD5. The result is only logged.
						Log.i("lzd", MD5Util.toMD5(MD5Util.toMD5(MD5Util.toMD5(key + "SALT_PLACEHOLDER"+df.format(new Date())))));
						String total = bean.getObj().getTotalPrice();
						// The server's total replaces the typed amount, so callbacks and analytics
						// report the amount the server charged.
						pay_count = Integer.parseInt(total);
						Log.i("lzd", "支付金额:"+pay_count);
						//判断是支付宝还是微信
						if (payType.equals("alipay")) {
							System.out.println("------------go支付宝---------");
							OrderPayBean.AliPayObjBean aliBean = bean.getAlipayObj();
							// The Alipay result comes back as a Message to mHandler, which reports
							// it.
							AliPayUtil.pay(aliBean.getPartner(), aliBean.getSeller_id(), aliBean.getSubject(), aliBean.getBody(), aliBean.getTotal_fee(), aliBean.getNotify_url(), aliBean.getOut_trade_no(), aliBean.getRsa_private(), mHandler, (Activity) mContext);
						}else if(payType.equals("app_wxpay")){
							System.out.println("------------go微信---------");
							chatBean = bean.getWeChatObj();
							// chatBean takes its package value from the raw weChatObj JSON, read
							// separately from the Gson-mapped bean.
							chatBean.setPackageWeChat(items.getJSONObject("weChatObj").getString("package"));
							
							WXPayUtil.getInstance().pay(mContext, chatBean.getAppid(), chatBean.getPartnerid(), chatBean.getPrepayid(), chatBean.getPackageWeChat(), chatBean.getNoncestr(), chatBean.getTimestamp(), chatBean.getSign());
						}
					}else if(object.getInt("code") == AppCode.CODE_AGAIN_LOGIN){
						loginAgain();
						finish();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	
	/**
	 * Sends the stored order key, status 1 or 0 and the amount to the server, then toasts the
	 * server's msg whatever the code is.
	 */
	private void loadPayCallBack(int status,int money){
		AsyncHttpClientUtil.getInstance(mContext).loadRechargeCallBack(key, status, money, new DefaultAsyncCallback(mContext){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					String result = object.getString("code");
					if("200".equals(result)){
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Receives the Alipay result. Status is 1 only when the result status equals "9000"; for
	 * example "6001" gives 0. Either way the outcome is reported with pay_count.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int status = 0;
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				status = 1;
			} else {
				status = 0;
			}
			
			System.out.println("------------mHandler ："+ resultStatus);
			loadPayCallBack(status,pay_count);
		};
	};
	
	private String key;
	
	/* @see android.app.Activity#onActivityResult(int, int, android.content.Intent) */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* 处理返回值 */
		if (resultCode == Activity.RESULT_OK) {
			// Only a RESULT_OK with request code UNPAYRESULT is handled. "success"
			// (case-insensitive) gives status 1; "fail", "cancel" or any other string leaves 0.
			// The result is then reported.
			switch (requestCode) {
			case UNPAYRESULT:
				if (data != null) {
					int status = 0;
					String str = data.getExtras().getString("pay_result");
					if(str.equalsIgnoreCase("success")){	
						status = 1;
					}else if(str.equalsIgnoreCase("fail")){
						status = 0;
					}else if(str.equalsIgnoreCase("cancel")){
						status = 0;
					}
					loadPayCallBack(status,pay_count);
				}
				break;
			}
		}

	}
		
	//微信支付回调
	Handler handler = new Handler()
	{
		// Message 0 comes from doSomeThing. It reports a WeChat success with status 1, closes the
		// loading dialog and leaves the screen.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0)
			{
				loadPayCallBack(1,pay_count);
				mLoadingDlg.dismiss();
				finish();
			}
		}
	};
	
	/**
	 * Holds the WeChat payment fields from the last order response.
	 */
	OrderPayBean.weChatObjBean chatBean;
	
	/**
	 * Acts only after a WeChat order and when ActivityManager holds a WXPayEntryActivity. That
	 * entry is removed at once, so a later resume does not handle the same result again. Error
	 * code 0 logs Umeng events with pay_count, shows the loading dialog and starts the delayed
	 * report. Any other code shows a failure toast and opens the recharge record screen.
	 */
	private void onWXPayResult(){
		if(payType.equals("app_wxpay")){
		WXPayEntryActivity ac = (WXPayEntryActivity) ActivityManager.getInstance().getActivity(WXPayEntryActivity.class);
		if(ac!=null){
			 ActivityManager.getInstance().deleteActivity(WXPayEntryActivity.class);//取消该activity
			 if(ac.getErrCode()==0){
				 //交易成功
				 MobclickAgent.onEvent(mContext, "pay");
				 HashMap<String, String> map = new HashMap<String, String>();
					map.put("recharge", MyApp.uid + "充值了" + pay_count + "元");
					// 充值金额用该接口
					MobclickAgent.onEventValue(this, "pay_count", map, pay_count);
				 mLoadingDlg.show();
				 doSomeThing();
			 }else{
				 Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				 Intent intent = AppIntent.getRechargeRecordActivity(mContext);
				 startActivity(intent);
				 finish();
			 }
		}
		}
	}
	
	/**
	 * Sleeps 2500 ms on a background thread, then posts message 0 from finally, so handler still
	 * runs on the main thread even if the sleep is interrupted.
	 */
	public void doSomeThing(){
		new Thread(){
			public void run() {
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}finally{
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
}

/*
 * Second step of sign-up: takes a phone number and password from intent extras and lets the user
 * enter an SMS verification code and an optional referrer. It then registers through
 * AsyncHttpClientUtil. A successful registration at once logs in with the same phone and password,
 * and a successful login stores the returned UserBean in MyApp's static fields and
 * SharedPreferences, then closes the screen. A Handler-driven 90-second countdown keeps the resend
 * button disabled; it starts when the screen opens and again after each successful resend.
 */
package com.valvirix.hdb.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.UserBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.MyDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.util.TextUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RegActivity extends BaseActivity {

	/**
	 * Intent extra keys read by initDatas; the caller must supply both, since the phone is
	 * displayed and both values are sent with the SMS and registration requests.
	 */
	public static  final String KEY_PHONE="KEY_PHONE";
	public static  final String KEY_PASSWORD="KEY_PASSWORD";
	
	private EditText recommendEt;
	private EditText acodeEt;
	private TextView acodeBtn;
	private TextView phoneTxt;
	
	private String phone;
	private String password;
	private String mcode;
	private LoadingDialog mLoadingDialog;
	private MyDialog mLoginDialog;
	/**
	 * Seconds left on the resend countdown; set by startAcodeAnim and counted down by
	 * acodeHandler.
	 */
	private int acodeIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initNav("注册");
		
		initViews();
		initDatas();
	}
	
	@Override
	protected void initDatas() {
		phone=getIntent().getStringExtra(KEY_PHONE);
		password=getIntent().getStringExtra(KEY_PASSWORD);
		Log.i("RegActivity", ".......");		
		phoneTxt.setText(phone);
		// The countdown starts as soon as the screen opens, so the resend button is disabled at
		// first.
		startAcodeAnim ();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		mLoginDialog=new MyDialog(mContext);
		acodeEt = (EditText) findViewById(R.id.EditText_acode);
		recommendEt=(EditText)findViewById(R.id.EditText_recommend);
		acodeBtn = (TextView) findViewById(R.id.Btn_acode);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		acodeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadAcode(phone);
			}
		});
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String acode = acodeEt.getText().toString().trim();
				String recommend=recommendEt.getText().toString().trim();
				// The code is checked locally first, so malformed input starts no request and no
				// loading dialog.
				if (!TextUtil.isCheckACode(acode)) {
					Toast.makeText(RegActivity.this, "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
					return;
				}
				mLoadingDialog.show();
				reg(phone, password, acode,recommend);
				collapseSoftInputMethod(acodeEt);
			}
		});
	}


	/**
	 * Asks for a new verification code using the phone field from the intent, with the password
	 * sent along.
	 */
	private void loadAcode(String phone) {
		AsyncHttpClientUtil.getInstance(mContext).SendSMS(phone,password,
				new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("-----------发送验证码数据："+s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								// Only a success restarts the countdown; on an error the button
								// stays enabled so the user can retry.
								startAcodeAnim();
							} else {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void reg(final String phone, final String password, String acode,String recommend) {
		AsyncHttpClientUtil.getInstance(mContext).reg(phone, password, acode,recommend,
				new DefaultAsyncCallback(mContext,mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						MobclickAgent.onEvent(mContext, "register");
						System.out.println("----------注册数据："+s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
								// Logs in with the phone and password from the intent rather than
								// asking the user again.
								Login(phone, password);
							} else {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Message 0 is sent with no delay so the button label changes at once.
	 */
	private void startAcodeAnim () {
		acodeIndex=90;
		acodeBtn.setEnabled(false);
		acodeHandler.sendEmptyMessageDelayed(0, 0);
	}
	
	private Handler acodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Each tick shows the current value, then decrements it. From 90 the label reads 90,
			// 89, ... 2, one second apart; on the tick that shows 1 the value reaches 0, so the
			// label is at once replaced by the send text and the button re-enabled, about 89
			// seconds after the start.
			acodeBtn.setText(acodeIndex + "秒后重发");
			acodeIndex--;
			if (acodeIndex > 0) {
				acodeHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				acodeBtn.setText("发送验证码");
				acodeBtn.setEnabled(true);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler stops updating the button once the activity is
		// destroyed.
		acodeHandler.removeMessages(0);
		super.onDestroy();
	}
	
	private void Login(String loginName, String password) {
		// This login callback gets no loading dialog, unlike the SMS and registration requests.
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password,
				new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doLoginRes(s);
				MobclickAgent.onEvent(mContext, "login");
			}
		});
	}
	
	private void doLoginRes(String s) {
		try {
			JSONObject json = new JSONObject(s);
			int code = json.getInt("code");
			System.out.println("登录成功："+s);
			if (code == AppCode.CODE_SUCCESS) {
				String obj=json.getString("data");
				UserBean userBean=new Gson().fromJson(obj, UserBean.class);
				// The uid and code are kept in MyApp statics for the running process and also
				// saved with SharedPreferencesUtil.
				MyApp.uid=userBean.getUid();
				MyApp.code=userBean.getCode();
				SharedPreferencesUtil.writeUser(mContext,userBean);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				finish();
			}else {
				// A failed login leaves the user on this screen with the server message in a
				// one-button dialog that only dismisses itself.
				mLoginDialog.show();
				mLoginDialog.setBtns("确定");
				mLoginDialog.setMsg(json.getString("msg"));
				mLoginDialog.setOnOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLoginDialog.dismiss();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}

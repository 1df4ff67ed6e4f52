/*
 * Handles sign-in by username and password, or by QQ or WeChat authorization through ShareSDK.
 * Both routes end in doLoginRes. It parses the server reply and, on success, stores the user ids
 * in static fields and preferences before opening the main screen. ShareSDK results come back
 * through the PlatformActionListener callbacks, which post messages to mHandler. The handler then
 * shows toasts or calls ThirdLogin with the platform's user data. loginType is a shared field that
 * is set before authorization and read later in the handler, so it must be set first.
 */
package com.valvirix.hdb.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.UserBean;
import com.valvirix.hdb.app.adapter.holder.GuideHolder;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.MyDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.util.TextUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener,
		PlatformActionListener {
	private EditText login_name, login_password;
	private TextView login_login, login_register, login_forget;
	private LoadingDialog mLoadingDlg;
	private MyDialog mLoginDialog;
	private ImageView iv_sina_login, iv_qq_login, iv_wechat_login;
	/**
	 * Set to 1 for QQ or 2 for WeChat in onClick, and passed to ThirdLogin when authorization
	 * completes.
	 */
	private int loginType;
	ProgressDialog pd;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置ProgressDialog样式
		pd.setMessage("请稍等...");
		pd.setIndeterminate(true);
		pd.setCancelable(false);

		initNav("登录");
		initViews();
		initDatas();
		// ShareSDK is initialized here, before any authorize call a click can trigger.
		ShareSDK.initSDK(mContext);// 初始化
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mLoginDialog = new MyDialog(mContext);
		login_name = (EditText) findViewById(R.id.login_name);
		login_password = (EditText) findViewById(R.id.login_password);
		login_login = (TextView) findViewById(R.id.login_login);
		login_register = (TextView) findViewById(R.id.login_register);
		login_forget = (TextView) findViewById(R.id.login_forget);
		iv_sina_login = (ImageView) findViewById(R.id.iv_sina_login);
		iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
		iv_wechat_login = (ImageView) findViewById(R.id.iv_wechat_login);
		iv_sina_login.setOnClickListener(this);
		iv_qq_login.setOnClickListener(this);
		iv_wechat_login.setOnClickListener(this);
		login_login.setOnClickListener(this);
		login_register.setOnClickListener(this);
		login_forget.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_forget:
			Intent intent2 = AppIntent.getFindPwd1Activity(mContext);
			startActivity(intent2);
			break;
		case R.id.login_login:
			String userName = login_name.getText().toString().trim();
			String userPassword = login_password.getText().toString().trim();
			if (TextUtil.isEmpty(userName)) {
				Toast.makeText(LoginActivity.this, "请输入账号！", Toast.LENGTH_SHORT)
						.show();
				;
				break;
			}
			if (TextUtil.isEmpty(userPassword)) {
				Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT)
						.show();
				;
				break;
			}
			// The loading dialog stays up across the request; the same dialog is passed to the
			// callback that handles the response.
			mLoadingDlg.show();
			Login(userName, userPassword);
			break;
		case R.id.login_register:
			Intent intent = AppIntent.getRegPhoneActivity(mContext);
			startActivity(intent);
			// Registration replaces this screen, so this activity is finished.
			finish();
			break;
		case R.id.iv_qq_login:
			mLoadingDlg.show();
			Platform platqq = ShareSDK.getPlatform(QQ.NAME);
			// loginType must be assigned before authorize, because the completion handler reads
			// this field, not the message argument.
			loginType = 1;
			authorize(platqq);
			break;
		case R.id.iv_wechat_login:
			mLoadingDlg.show();
			loginType = 2;
			Platform platwechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(platwechat);
			break;
		}
	}

	private void authorize(Platform plat) {
		// The listener is attached before authorize so that onComplete, onError or onCancel reach
		// this activity.
		plat.setPlatformActionListener(this);
		plat.authorize();
	}

	private void ThirdLogin(String openid, String uid, String nickname,
			String profileImage, int loginType) {
		AsyncHttpClientUtil.getInstance(mContext).ThirdLogin(openid, uid,
				nickname, profileImage, loginType,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						doLoginRes(response);

					}
				});
	}

	private void Login(String loginName, String password) {
		AsyncHttpClientUtil.getInstance(mContext).login(loginName, password,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						doLoginRes(response);
					}
				});
	}

	/**
	 * Expects JSON with an integer "code" and a "msg". On CODE_SUCCESS, "data" is mapped to a
	 * UserBean. Its uid, code and tid are copied into MyApp and GuideHolder statics, and tid and
	 * the user are saved to preferences. The main screen then opens with KEY_ACTION 4. With
	 * CLEAR_TOP and SINGLE_TOP, an existing main instance is reused and the activities above it
	 * are closed. Any other code shows "msg" in a one-button dialog. A missing key or bad JSON
	 * throws JSONException and gives the parse-failure toast instead.
	 */
	private void doLoginRes(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			System.out.println("----------登录成功：" + response);
			if (code == AppCode.CODE_SUCCESS) {
				String obj = json.getString("data");
				UserBean userBean = new Gson().fromJson(obj, UserBean.class);
				MyApp.uid = userBean.getUid();
				MyApp.code = userBean.getCode();
				MyApp.tid = userBean.getTid();
				GuideHolder.code = userBean.getCode();
				GuideHolder.yhid = userBean.getUid();
				SharedPreferencesUtil.write(mContext, AppConfig.TID, MyApp.tid);
				SharedPreferencesUtil.writeUser(mContext, userBean);
				Toast.makeText(LoginActivity.this, json.getString("msg"),
						Toast.LENGTH_SHORT).show();
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.putExtra("KEY_ACTION", 4);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} else {
				mLoginDialog.show();
				mLoginDialog.setBtns("确定");
				mLoginDialog.setMsg(json.getString("msg"));
				mLoginDialog.setOnOkClickListener(new OnClickListener() {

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

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		System.out.println("-----------失败");

		// The failure toast goes through mHandler, which was created with the activity, so it runs
		// on that looper rather than in the callback.
		mHandler.sendEmptyMessage(0);
		mLoadingDlg.dismiss();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("-----------成功" + platform + "111"
				+ platform.getDb().getUserId() + "昵称"
				+ platform.getDb().getUserName() + "..."
				+ platform.getDb().getUserIcon());

		// what = 1 makes the handler read the Platform from obj and start the server-side
		// third-party login.
		Message msg = new Message();
		msg.obj = platform;
		msg.what = 1;
		msg.arg1 = loginType;
		mHandler.sendMessage(msg);

		// The previous KEY_UID is read before it is overwritten. The "register" analytics event
		// fires only when the new platform id differs from it. For example, stored "B" and new "B"
		// sends no event, while stored "A" and new "B" sends one.
		String register_name = SharedPreferencesUtil.read(this, "KEY_UID");
		SharedPreferencesUtil.write(this, "KEY_UID",
				platform.getDb().getUserId());
		if (!platform.getDb().getUserId().equals(register_name)) {
			Log.i("lzd", "@@@@@@@@@@@" + register_name);
			MobclickAgent.onEvent(mContext, "register");
		}
		mLoadingDlg.dismiss();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		System.out.println("-----------取消");

		mLoadingDlg.dismiss();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 成功
				Platform platform = (Platform) msg.obj;
				String userId = platform.getDb().getUserId();
				String nickname = platform.getDb().getUserName();
				String profileImage = platform.getDb().getUserIcon();
				// The platform user id is sent both as openid and as uid.
				ThirdLogin(userId, userId, nickname, profileImage, loginType);
				break;
			case 0: // 失败
				Toast.makeText(mContext, "授权失败！", Toast.LENGTH_SHORT).show();
				break;
			case -1:// 取消
				Toast.makeText(mContext, "取消授权！", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

}

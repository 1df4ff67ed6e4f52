/*
 * Registers a user by phone number and password, with a slider captcha before the SMS request. The
 * register button checks, in order, that the service agreement is ticked, that the phone is not
 * empty, and that the password is at least six characters. It then starts a background server
 * check for the captcha and shows the loading dialog. If the check passes, openGtTest shows the
 * captcha dialog, and a solved puzzle is posted back through the same Geetest object. A "Yes"
 * reply makes loadAcode send the phone and password; on a success code it opens the next
 * registration screen with both values and finishes this one.
 */
package com.valvirix.hdb.app.activity.user;

import Geetes.Geetest;
import Geetes.GtDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyFunction.SPUtils;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.TextUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册
 */
public class RegPhoneActivity extends BaseActivity {
	private    LoadingDialog mLoadingDialog;
	private EditText phoneEt,passwordEt;
	/**
	 * One instance serves checkServer, then getGt/getChallenge/getSuccess, then submitPostData, so
	 * the dialog and the result post both work from this object's last server check.
	 */
	private Geetest captcha = new Geetest("http://www.app-host.example/?/app/user/jiaoyan", "http://www.app-host.example/?/app/user/secondjy");
	private GtAppDlgTask mGtAppDlgTask;
	/**
	 * Static, so it outlives this activity instance. It is written on every click that passes
	 * validation and read later in the captcha result callback.
	 */
	public static String password = "";
	private TextView tv_choose, tv_service;
	/**
	 * Starts true, so agreement counts as given until the user taps tv_choose.
	 */
	private boolean isChoose = true;
	private RelativeLayout my_check;
    private int[] checkNum = null;
	BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_phone);
		this.bitmapUtils = SPUtils.getBitmapUtils(this);
		initNav("注册");
		initViews();
	}
	
	@Override
	protected void initDatas() {
	}
	
	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		passwordEt = (EditText) findViewById(R.id.EditText_password);
		// Keeps the default font for this field while the transformation method below masks the
		// typed characters.
		passwordEt.setTypeface(Typeface.DEFAULT);  
		passwordEt.setTransformationMethod(new PasswordTransformationMethod());
		phoneEt = (EditText) findViewById(R.id.EditText_phone);
		tv_choose = (TextView) findViewById(R.id.tv_choose);
		tv_service = (TextView) findViewById(R.id.tv_service);
		findViewById(R.id.Btn_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each failed check shows one toast and stops. For example, a filled phone with
				// password "12345" gets only the length message.
				if(!isChoose){
					Toast.makeText(mContext, "未同意服务协议", Toast.LENGTH_LONG).show();
				}else{
					String phone = phoneEt.getText().toString();
					if(TextUtil.isEmpty(phone)){
						Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
					} else {
						password = passwordEt.getText().toString();
						if(TextUtil.isEmpty(password)){
							Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
						}else{
							if(password.length() < 6){
								Toast.makeText(mContext, "密码不能小于6位！", Toast.LENGTH_SHORT).show();
							}else{
								// A new task is created on each click because an AsyncTask
								// instance can be executed only once.
								mGtAppDlgTask = new GtAppDlgTask();
								mGtAppDlgTask.execute();
								captcha.setTimeout(5000);
								captcha.setGeetestListener(new Geetest.GeetestListener() {
									@Override
									public void submitPostDataTimeout() {
										Toast.makeText(RegPhoneActivity.this, "验证错误", Toast.LENGTH_SHORT).show();
									}
									
									@Override
									public void readContentTimeout() {
										mLoadingDialog.dismiss();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(RegPhoneActivity.this, "验证超时", Toast.LENGTH_SHORT).show();
											}
										});
									}
								});
								// Stays up until gtCallReady, a failed server check, or a read
								// timeout dismisses it.
								mLoadingDialog.show();
								collapseSoftInputMethod(phoneEt);
								collapseSoftInputMethod(passwordEt);
							}
						}
					}
				}
			}
		});
		tv_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag and swaps the icon: true becomes the normal icon and false, the
				// selected icon becomes true.
				if(isChoose){
					tv_choose.setBackgroundResource(R.drawable.icon_check_normal);
				}else{
					tv_choose.setBackgroundResource(R.drawable.icon_check_selected);
				}
				isChoose = !isChoose;
				
			}
		});
		tv_service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadService();
			}
		});
	}
	
	/**
	 * Runs captcha.checkServer off the main thread and handles the result in onPostExecute on the
	 * main thread.
	 */
	class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return captcha.checkServer();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// True opens the captcha dialog with the values from the server check; false clears
			// the loading dialog and reports a network error.
			if (result) {
				openGtTest(RegPhoneActivity.this, captcha.getGt(), captcha.getChallenge(), captcha.getSuccess());
			} else {
				mLoadingDialog.dismiss();
				Toast.makeText(getBaseContext(), "网络错误！", Toast.LENGTH_LONG).show();
			}
		}	
	}
	
	/**
	 * Sends phone and password through SendSMS. The callback receives mLoadingDialog, and
	 * super.onSuccess is called before the reply is parsed.
	 */
	private void loadAcode(final String phone,final String password) {
		AsyncHttpClientUtil.getInstance(mContext).SendSMS(phone, password, new DefaultAsyncCallback(mContext, mLoadingDialog) {           
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					Log.i("dev", "注册："+t);
					JSONObject json = new JSONObject(t);
					int code = json.getInt("code");
					if(code == AppCode.CODE_SUCCESS){
						json.getString("data");
						// Success passes the phone and password to RegActivity as extras, and
						// finish removes this screen from the back stack.
						Intent i = AppIntent.getRegActivity(mContext);
						i.putExtra(RegActivity.KEY_PHONE, phone);
						i.putExtra(RegActivity.KEY_PASSWORD, password);
						startActivity(i);
						finish();
					}else if(code == 628){
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}else if(code == 630){
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					} else if (code == 78){
						Toast.makeText(mContext, "您的设备已被注册过", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Asks the server for the service agreement and opens it in the inner web screen, with the
	 * "data" field used as the page URL.
	 */
	private void loadService(){
		AsyncHttpClientUtil.getInstance(mContext).loadServiceContract(new DefaultAsyncCallback(mContext) {           
			@Override
            public void onSuccess(String t) {
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if(code == AppCode.CODE_SUCCESS){
						Intent intent = AppIntent.getInnerWebActivity(mContext);
						intent.putExtra("KEY_TITLE", "服务协议");
						intent.putExtra("KEY_URL", response.getString("data"));
						startActivity(intent);
					}else{
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
            }
		});
	}
	
	/**
	 * 打开极验验证框
	 */
	public void openGtTest(Context ctx, String gt, String challenge, boolean success) {
		// Cancel and close only show a toast. A retry needs a new tap on the register button,
		// which starts a fresh server check.
		GtDialog dialog = new GtDialog(ctx, gt, challenge, success);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				Toast.makeText(mContext, "验证取消", Toast.LENGTH_SHORT).show();
			}	
		});
		dialog.setGtListener(new GtDialog.GtListener() {
			@Override
			public void gtResult(boolean result, String validate) {
				// On success, validate is JSON carrying the three geetest fields. They are copied
				// into params and posted. Only a reply whose msg equals "Yes" proceeds. Any
				// exception, including a parse failure, ends in the parse-failure toast.
				if (result) {
					try {
						JSONObject res_json = new JSONObject(validate);	
						Map<String, String> params = new HashMap<String, String>();
						params.put("geetest_challenge",res_json.getString("geetest_challenge"));
						params.put("geetest_validate",res_json.getString("geetest_validate"));
						params.put("geetest_seccode",res_json.getString("geetest_seccode"));
						String checkResult = captcha.submitPostData(params, "utf-8");
						JSONObject json = new JSONObject(checkResult);
						String msg = json.getString("msg");
						if("Yes".equals(msg)){
							Toast.makeText(mContext, "验证成功！", Toast.LENGTH_SHORT).show();
							String phone = phoneEt.getText().toString();
							// The phone is read again from the field now, but the password is the
							// value stored at click time. An edit to the phone made while the
							// captcha is open is therefore sent.
							loadAcode(phone,password);
						}else{
							Toast.makeText(mContext, "验证失败！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "网络错误！", Toast.LENGTH_SHORT).show();
				}
			}	
			@Override
			public void gtCallClose() {
				Toast.makeText(mContext, "验证窗口关闭", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void gtCallReady(Boolean status) {
				// The loading dialog is dismissed whatever the status; the status only chooses
				// which hint is shown.
				mLoadingDialog.dismiss();
				if (status) {
					Toast.makeText(mContext, "请您将拼图拖到指定位置验证", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "开启新的验证", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}	
	
}

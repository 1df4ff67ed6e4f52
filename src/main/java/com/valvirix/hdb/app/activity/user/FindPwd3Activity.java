/*
 * Last step of password recovery: it takes the phone number passed in by step two, checks the
 * length of the new password, and sends the phone number and password to the server. On success it
 * brings the login screen forward with FLAG_ACTIVITY_CLEAR_TOP, shows the server's message and
 * closes itself. Otherwise it only shows the message.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第三步,填写新密码
 */
public class FindPwd3Activity extends BaseActivity {

	/**
	 * Of these, only phone is assigned, from the "PHONE_NUMBER" extra in initDatas.
	 */
	private String phone,acode,mcode;
	private EditText pwdEt;
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd3);
		initNav("找回密码");
		initViews();
		// phone is set after the views are wired, but the submit listener reads it only on a tap,
		// by which time initDatas has run.
		initDatas();
	}

	@Override
	protected void initDatas() {
		phone = getIntent().getStringExtra("PHONE_NUMBER");
	}
	@Override
	protected void initViews() {
		mLoadingDlg  = new LoadingDialog(this);
		pwdEt = (EditText)findViewById(R.id.EditText_pwd);
		findViewById(R.id.Btn_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Not trimmed, unlike the code in step two, so spaces count toward the length and
				// are sent as part of the password.
				String pwd = pwdEt.getText().toString();
				if(TextUtils.isEmpty(pwd)){
					Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
				}else{
					// Accepted lengths are 6 to 20 inclusive. For example, 5 characters are
					// rejected, 6 and 20 pass, and 21 is rejected. On a pass the keyboard is
					// hidden, the dialog is shown, and fixPwd is called.
					if (pwd.length()<6 || pwd.length()>20) {
						Toast.makeText(mContext, "输入的密码格式不正确", Toast.LENGTH_SHORT).show();
					} else {
						
						//到后台修改密码
						collapseSoftInputMethod(pwdEt);
						
						//显示LoadingDlg
						mLoadingDlg.show();
						
						//调接口,把手机号码+新密码发给服务器
						fixPwd(phone,pwd);
						
					}
				}
			}
		});
		
		//清空密码
		findViewById(R.id.Btn_delPwd).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pwdEt.setText(null);
			}
		});
		((ImageView)findViewById(R.id.findImg)).setImageResource(R.drawable.find_password3);
	}
	
	/**
	 * These parameters shadow the phone field. The dialog already shown by the click handler is
	 * passed to the callback.
	 */
	private void fixPwd(String phone,String pwd) {
		AsyncHttpClientUtil.getInstance(mContext).fixPwd(phone, pwd, new DefaultAsyncCallback(mContext, mLoadingDlg){

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					System.out.println("33333333+++++"+s);
					JSONObject json = new JSONObject(s);
					if(json.getInt("code") == AppCode.CODE_SUCCESS){
						Intent intent = AppIntent.getLoginActivity(mContext);
						// With CLEAR_TOP, if a login activity is already in the task, every
						// activity above it is closed and that instance is brought forward.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// The toast shows the server's "msg" on success too, just before this
						// activity finishes.
						Toast.makeText(FindPwd3Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(FindPwd3Activity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse failure only logs, so the loading dialog and screen stay as the base
					// callback left them.
					e.printStackTrace();
				}
			}
			
		});
	}
}

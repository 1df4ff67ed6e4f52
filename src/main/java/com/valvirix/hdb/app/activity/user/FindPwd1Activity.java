/*
 * First step of a two-screen flow: the user enters a phone number, a code is requested through
 * sendSMSfind, and on success the second screen opens with the number while this one closes.
 * Nothing is loaded at start, so initDatas is empty and onCreate only builds views.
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
 * 找回密码的第一步,填写手机号并发送短信验证码
 */
public class FindPwd1Activity extends BaseActivity {

	private EditText phoneEt;
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd1);
		initNav("找回密码");
		initViews();
	}

	@Override
	protected void initDatas() {

	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		phoneEt = (EditText)findViewById(R.id.EditText_phone);
		findViewById(R.id.Btn_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is collapsed on every tap, including when the number is empty.
				collapseSoftInputMethod(phoneEt);
				String phone = phoneEt.getText().toString().trim();
				// No format check is made here; any non-blank text is sent.
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					mLoadingDlg.show();
					sendSMS(phone);
				}
			}
		});

		//清空手机号
		findViewById(R.id.Btn_delPhone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null clears the field the same as an empty string.
				phoneEt.setText(null);
			}
		});

		((ImageView)findViewById(R.id.findImg)).setImageResource(R.drawable.find_password1);
	}

	/**
	 * phone is final so the callback can put it in the PHONE_NUMBER extra.
	 */
	private void sendSMS(final String phone) {
		AsyncHttpClientUtil.getInstance(mContext).sendSMSfind(phone, new DefaultAsyncCallback(mContext, mLoadingDlg){

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if(json.getInt("code") == AppCode.CODE_SUCCESS){
						Intent intent = AppIntent.getFindPwd2Activity(mContext);
						intent.putExtra("PHONE_NUMBER", phone);
						startActivity(intent);
						// Finishing here means Back from step two does not return to this screen.
						finish();
					}else{
						// Any non-success code shows the server msg and stays here for another
						// try.
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}

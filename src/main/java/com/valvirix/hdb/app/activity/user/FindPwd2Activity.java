/*
 * Second step of password recovery: the user enters the SMS code, and it is checked with the
 * server together with the phone number passed in by the previous screen. initViews wires a submit
 * button that validates the input and calls CheckCode, plus a clear button. CheckCode's callback
 * either opens the third step, passing the same phone number on, or shows the server's message.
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
 * 找回密码的第二步,验证短信验证码
 */
public class FindPwd2Activity extends BaseActivity {

	/**
	 * Code input field, read on submit and emptied by the clear button.
	 */
	private EditText acodeEt;
	/**
	 * Created in initViews and handed to DefaultAsyncCallback for the verification request.
	 */
	private LoadingDialog mLoadingDlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd2);
		initNav("找回密码");
		// initViews must follow setContentView because it looks up views in the inflated layout.
		initViews();

	}

	@Override
	protected void initDatas() {

	}
	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		acodeEt = (EditText)findViewById(R.id.EditText_acode);
		findViewById(R.id.Btn_submit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden on every submit tap, even when the code turns out to be
				// empty.
				collapseSoftInputMethod(acodeEt);
				//获取上个页面传给我的手机号码
				String phone = getIntent().getStringExtra("PHONE_NUMBER");
				// Trimmed, so a code of only spaces counts as empty and gets the prompt instead of
				// a request.
				String acode = acodeEt.getText().toString().trim();
				if (TextUtils.isEmpty(acode)) {
					Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					// 校验短信验证码
					CheckCode(phone, acode);
				}
			}
		});

		//清空验证码
		findViewById(R.id.Btn_delAcode).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				acodeEt.setText(null);
				
			}
		});
		
		((ImageView)findViewById(R.id.findImg)).setImageResource(R.drawable.find_password2);
	}

	protected void CheckCode(final String phone, String acode) {

		// phone is final because the anonymous callback captures it to forward to step three. The
		// base onSuccess runs before the parsing below.
		AsyncHttpClientUtil.getInstance(mContext).CheckCode(phone, acode, new DefaultAsyncCallback(FindPwd2Activity.this, mLoadingDlg){

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					// Only a code equal to AppCode.CODE_SUCCESS moves on. Any other code shows the
					// server's "msg" and leaves this screen open for another try.
					if(json.getInt("code") == AppCode.CODE_SUCCESS){
							
						Intent intent = AppIntent.getFindPwd3Activity(FindPwd2Activity.this);
						intent.putExtra("PHONE_NUMBER", phone);
						startActivity(intent);
						// Closing this step takes it off the back stack, so pressing back from
						// step three does not return to code entry.
						finish();
					}else{
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Unparsable JSON or a missing "code" or "msg" is only logged, and the user
					// sees no message.
					e.printStackTrace();
				}
			}
		});
	}
}

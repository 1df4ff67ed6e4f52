/*
 * Shows a screen with one button that requests a new-user red envelope from the server. initViews
 * creates the loading dialog and wires the button. loadNewBag shows the dialog and sends the
 * request. On a success code it opens the red-packet screen with an extra and finishes itself. A
 * re-login code calls loginAgain, and any other code shows the server's msg text.
 */
package com.valvirix.hdb.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 新人红包
 */
public class NewRedEnvelopeActivity extends BaseActivity {

	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_red_envelope);
		initNav("新人红包");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		// Must exist before the button can be clicked, because loadNewBag both shows it and hands
		// it to the callback.
		mLoadingDlg = new LoadingDialog(this);
		findViewById(R.id.btn_new_bag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNewBag();
			}
		});
	}

	@Override
	protected void initDatas() {
	}

	private void loadNewBag() {
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadNewBag(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					int code = jsonObject.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						// 领取成功，到我的红包弹出新人红包
						Intent intent = AppIntent.getMyRedPacketActivity(mContext);
						// The extra "Alert_Dialog" with value "1" travels with the intent.
						// finish() then drops this screen, so back navigation skips it.
						intent.putExtra("Alert_Dialog", "1");
						startActivity(intent);
						finish();
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					} else {
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}

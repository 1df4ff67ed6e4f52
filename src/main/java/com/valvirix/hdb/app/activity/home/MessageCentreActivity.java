/*
 * Offers three entries that lead to other screens, and loads nothing when the screen opens. The
 * activity and system-message entries each ask the server for a URL. On success they open it in
 * the inner web screen with a fixed title; otherwise they toast the server's msg. The logistics
 * entry opens the winning-record screen when MyApp.uid is set and the login screen otherwise. Both
 * server-backed entries show the shared loading dialog themselves and pass it to their callback.
 */
package com.valvirix.hdb.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for all three rows, and onClick dispatches on the view
 * id.
 */
public class MessageCentreActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout layout_activity, layout_logistics, layout_message;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_centre);
		initNav("消息中心");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		layout_activity = (LinearLayout) findViewById(R.id.layout_activity);
		layout_logistics = (LinearLayout) findViewById(R.id.layout_logistics);
		layout_message = (LinearLayout) findViewById(R.id.layout_message);

		layout_activity.setOnClickListener(this);
		layout_logistics.setOnClickListener(this);
		layout_message.setOnClickListener(this);
	}

	/**
	 * Left empty because requests start only when the user taps a row.
	 */
	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.layout_activity:
				loadActivity();
				break;
			case R.id.layout_logistics:
				Intent intent;
				//物流记录要登录
				if (MyApp.uid!=null) {
					intent = AppIntent.getWinningRecordActivity(mContext);
				}else{
					intent = AppIntent.getLoginActivity(mContext);
				}
				startActivity(intent);
				break;
			case R.id.layout_message:
				loadInfo();
				break;
		}
	}

	private void loadActivity() {
		// The dialog is shown again on every tap, before each new request.
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadActivity(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							System.out.println("活动信息："+t);
							JSONObject jsonObject = new JSONObject(t);
							int code = jsonObject.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								// The "data" field is used directly as the URL of the page to
								// open.
								String infoUrl = jsonObject.getString("data");
								Intent intent = AppIntent.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "夺宝活动");
								intent.putExtra("KEY_URL", infoUrl);
								startActivity(intent);
							} else {
								// If "msg" is missing, getString throws, and the catch below shows
								// the generic parse-failure toast instead.
								Toast.makeText(mContext,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Same flow as loadActivity, but with the info request and a different page title.
	 */
	private void loadInfo() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadInfo(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							int code = jsonObject.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String infoUrl = jsonObject.getString("data");
								Intent intent = AppIntent.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE", "系统消息");
								intent.putExtra("KEY_URL", infoUrl);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}

/*
 * Share screen for promotion: it loads the share settings (earnings text, editable content, title,
 * link, image) from the server, then opens a one-key share sheet with them when the share option
 * is tapped. ShareSDK reports the outcome through a PlatformActionListener, which posts a Message
 * to mHandler. The handler shows a toast and reports the result to the server through
 * loadShareSuccess: "1" for success, "0" for error or cancel. title, shareURL and imgurl stay null
 * until loadData succeeds, so a tap before that passes null to the share sheet.
 */
package com.valvirix.hdb.app.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.GeneralizeShareBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralizeShareActivity extends BaseActivity {
	private TextView share_shouyi, choose_share;
	private EditText content;
	/**
	 * Holds the loaded content, but showShare reads the EditText instead, so the user's edits go
	 * into the share.
	 */
	private String contents;
	/**
	 * Reassigned with a new Message by each listener callback before it is sent.
	 */
	private Message msg;
	private String title, imgurl, shareURL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generalize_share);
		MyApp.getInstance();
		initNav("推广分享");
		initViews();
		// initDatas sets a listener on choose_share, so it has to run after initViews finds that
		// view.
		initDatas();
	}

	@Override
	protected void initViews() {
		choose_share = (TextView) findViewById(R.id.tv_choose_share);
		share_shouyi = (TextView) findViewById(R.id.tv_share_shouyi);
		content = (EditText) findViewById(R.id.et_share_content);
	}

	@Override
	protected void initDatas() {
		loadData();
		choose_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	private void loadData() {
		// Uses DefaultAsyncCallbackShare with no loading dialog. A code other than success leaves
		// all share fields unset and shows nothing.
		AsyncHttpClientUtil.getInstance(mContext).loadGeneralizeShare(
				new DefaultAsyncCallbackShare(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("------------推广分享："+s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								Type typeOfT = new TypeToken<GeneralizeShareBean>() {
								}.getType();
								GeneralizeShareBean shareBean = new Gson().fromJson(
										data, typeOfT);
								share_shouyi.setText(shareBean.getShouyi());
								content.setText(shareBean.getContent());
								contents = shareBean.getContent();
								shareURL = shareBean.getUrl();
								title = shareBean.getTitle();
								imgurl = shareBean.getImgurl();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	
	private void loadShareSuccess(String status) {
		// status is "1" after a completed share and "0" after an error or cancel. The response is
		// printed and parsed.
		AsyncHttpClientUtil.getInstance(mContext).loadShareSuccess(status,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println(">>>>推广分享"+s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The what values match the listener below: 0 for error, 1 for complete, 2 for cancel.
			// Cancel is reported to the server as "0", the same as failure.
			switch (msg.what) {
			case 0:// 失败
				Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
				loadShareSuccess("0");
				break;
			case 1:// 成功
				Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				loadShareSuccess("1");
				break;
			case 2:// 取消

				Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
				loadShareSuccess("0");
				break;

			default:
				break;
			}

		};
	};

	private void showShare() {
		String share_content = content.getText().toString();

		// The SDK is initialised again on every tap, before the share sheet is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareURL);
		// text是分享文本
		oks.setText(share_content);
		// url是分享链接
		oks.setUrl(shareURL);
		// comment是对这条分享的评论

		oks.setComment(share_content);

		// site是分享此内容的网站名称
		oks.setSite(title);

		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareURL);
		// imageUrl是图片的网络路径
		oks.setImageUrl(imgurl);

		// Each outcome is turned into a Message with a distinct what value and handled by mHandler
		// rather than inside the listener.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {

				msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		});
		// 启动分享GUI
		oks.show(this);

	}
}

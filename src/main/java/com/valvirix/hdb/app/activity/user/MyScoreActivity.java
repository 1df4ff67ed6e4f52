/*
 * Shows the user's points, how many coins those points convert to, the consecutive sign-in streak
 * and a daily sign-in button. onCreate builds the views once, while onResume calls initDatas each
 * time. Returning from the exchange screen or finishing a sign-in therefore reloads two requests:
 * sign-in info and the sign-in hint text. The status field, filled by the info request, gates the
 * sign-in tap: "0" sends a sign-in request with type "1", and any other value turns the row's
 * clicks off. A successful sign-in shows a one-button dialog whose OK reruns onResume to refresh
 * the numbers.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.MyScoreBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.MyDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyScoreActivity extends BaseActivity {

	private LinearLayout ll_exchange, ll_sign_on;
	private TextView my_score, tv_my_score_detail, tv_my_score_sign_on_days,
			exchange_duobaobi, exchange_bili;
	private MyScoreBean mData;
	private ImageView iv_sign_on;
	private LoadingDialog mLoadingDlg;
	private MyDialog TwoBtnDialog, OneBtnDialog;
	/**
	 * status stays null until LoadSignOnInfo succeeds, and the sign-in click relies on that. type
	 * is set just before LoadSignOn sends it, and value keeps the last hint text.
	 */
	private String value, type, status, score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);

		// 导航栏
		initNav("我的积分");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so data is reloaded after any return to this screen, not only on
		// first show.
		initDatas();
	}

	@Override
	protected void initViews() {
		// One loading dialog is shared by all three requests' callbacks.
		mLoadingDlg = new LoadingDialog(mContext);
		TwoBtnDialog = new MyDialog(mContext);
		OneBtnDialog = new MyDialog(mContext);

		// 定义控件
		ll_exchange = (LinearLayout) findViewById(R.id.ll_exchange);
		ll_sign_on = (LinearLayout) findViewById(R.id.ll_sign_on);
		my_score = (TextView) findViewById(R.id.tv_my_score_num);
		tv_my_score_detail = (TextView) findViewById(R.id.tv_my_score_detail);
		tv_my_score_sign_on_days = (TextView) findViewById(R.id.tv_my_score_sign_on_days);
		exchange_duobaobi = (TextView) findViewById(R.id.tv_exchange_duobaobi_num);
		exchange_bili = (TextView) findViewById(R.id.tv_exchange_bili);
		iv_sign_on = (ImageView) findViewById(R.id.iv_sign_on);

		// 兑换夺宝币
		ll_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getScoreExchangActivity(mContext);
				startActivity(intent);
			}
		});
		// 每日签到
		ll_sign_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 签到状态尚未加载
				if (status == null) {
					return;
				}
				// Only status "0" sends a sign-in; the request type is fixed to "1" just before
				// the call.
				if (status.equals("0")) {
					type = "1";
					LoadSignOn();
				} else {
					// Any other status turns off taps on this row.
					ll_sign_on.setClickable(false);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Two independent requests; their replies can arrive in either order, and each updates
		// only its own views.
		LoadSignOnInfo();
		LoadSignOnVlaue();
	}

	/** 加载我的积分、比例、连续签到天数、签到状态 */
	private void LoadSignOnInfo() {
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOnInfo(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("我的积分：" + t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								// The data field is read as a string and mapped onto MyScoreBean
								// by Gson.
								String data = response.getString("data");
								Type typeOfT = new TypeToken<MyScoreBean>() {
								}.getType();
								MyScoreBean scoreBean = new Gson().fromJson(data,
										typeOfT);

								// 我的积分
								my_score.setText(scoreBean.getIntegral());
								// 转换多宝币
								String[] bili = scoreBean.getProportion().split(":");
								// The proportion is split on ":", and its left part is the number
								// of points per coin. For example, "100:1" shows " 个夺宝币( 100 : 1
								// )".
								exchange_bili.setText(" 个夺宝币( " + bili[0] + " : 1 )");
								// Integer division drops the remainder: 250 points with a "100:1"
								// proportion shows 2 coins.
								exchange_duobaobi.setText(String
										.valueOf(Integer.parseInt(scoreBean
												.getIntegral())
												/ Integer.parseInt(bili[0])));
								// 连续签到
								tv_my_score_sign_on_days.setText(scoreBean
										.getContinuous());
								// 签到状态
								status = scoreBean.getStatus();
								// The stored status both picks the icon here ("1" shows the
								// selected image) and controls what the sign-in tap does.
								if (scoreBean.getStatus().equals("1")) {
									iv_sign_on
											.setBackgroundResource(R.drawable.sign_in_selected);
								} else {
									iv_sign_on
											.setBackgroundResource(R.drawable.sign_in);
								}
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Any JSON parse error, including a missing field, ends in the same
							// short toast.
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/** 积分签到 */
	private void LoadSignOn() {
		// Sends the type the click handler just set, and shows the shared loading dialog while
		// waiting.
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOn(type,
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("每日签到：" + t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								// The icon switches at once on success, before the reload
								// triggered from the dialog confirms the new status.
								iv_sign_on
										.setBackgroundResource(R.drawable.sign_in_selected);
								OneBtnDialog.show();
								OneBtnDialog.setBtns("确定");
								OneBtnDialog.setMsg(response.getString("msg"));
								OneBtnDialog
										.setOnOkClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Calling onResume directly reruns initDatas, so the
												// points, streak and status are fetched again before
												// the dialog closes.
												onResume();
												OneBtnDialog.dismiss();
											}
										});
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/** 加载签到提示 */
	private void LoadSignOnVlaue() {
		// Fetches the hint text; on success its data.value goes into the detail label and is kept
		// in value.
		AsyncHttpClientUtil.getInstance(mContext).LoadSignOnVlaue(
				new DefaultAsyncCallbackShare(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("签到提示：" + t);
						try {
							JSONObject response = new JSONObject(t);
							if (response.getInt("code") == AppCode.CODE_SUCCESS) {
								JSONObject json = response
										.getJSONObject("data");
								value = json.getString("value");
								tv_my_score_detail.setText(value);
							} else {
								Toast.makeText(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}

/*
 * Lets the user trade points for coins in three tiers. On create, the loading dialog is shown and
 * LoadScoreValue fetches a per-unit "value", and the tier labels show that value times 3, 5 and
 * 10. Tapping a tier opens a two-button confirm dialog. Its left button computes the same multiple
 * and sends it through LoadExchangScore, and the right button only closes the dialog. The server
 * reply appears in a one-button dialog. On success, pressing OK closes the screen; a re-login code
 * calls loginAgain and closes it at once.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.MyDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreExchangActivity extends BaseActivity {
	private LinearLayout layout_30,layout_50,layout_100;
	private LoadingDialog mLoadingDlg;
	private MyDialog OneBtnDialog,TwoBtnDialog;
	private TextView score_30,score_50,score_100;
	/**
	 * value stays null until LoadScoreValue succeeds, and all three tier clicks do nothing until
	 * then. score holds the last amount submitted.
	 */
	private String score,value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_exchang);
		initNav("积分兑换");
		initViews();
		// Must follow initViews, because the fetch uses mLoadingDlg and the score TextViews
		// created there.
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		// Shown before initDatas starts the fetch, so it covers the first load.
		mLoadingDlg.show();
		OneBtnDialog = new MyDialog(mContext);
		TwoBtnDialog = new MyDialog(mContext);
		layout_30 = (LinearLayout) findViewById(R.id.layout_30);
		layout_50 = (LinearLayout) findViewById(R.id.layout_50);
		layout_100 = (LinearLayout) findViewById(R.id.layout_100);
		score_30 = (TextView) findViewById(R.id.tv_score_30);
		score_50 = (TextView) findViewById(R.id.tv_score_50);
		score_100 = (TextView) findViewById(R.id.tv_score_100);
		layout_30.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (value == null) {
					return;
				}
				// The listeners are replaced on every tap, so the left button always uses the
				// multiplier of the tier tapped last.
				TwoBtnDialog.show();
				TwoBtnDialog.setMsg("确定要兑换夺宝币吗？");
				TwoBtnDialog.setTwoBtnOut();
				TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// For example, a value of "20" sends "60".
						score = String.valueOf(Integer.valueOf(value) * 3);
						LoadExchangScore(score);
						TwoBtnDialog.dismiss();
					}
				});
				TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TwoBtnDialog.dismiss();
					}
				});
			}
		});
		layout_50.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (value == null) {
					return;
				}
				TwoBtnDialog.show();
				TwoBtnDialog.setMsg("确定要兑换夺宝币吗？");
				TwoBtnDialog.setTwoBtnOut();
				TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// For example, a value of "20" sends "100".
						score = String.valueOf(Integer.valueOf(value) * 5);
						LoadExchangScore(score);
						TwoBtnDialog.dismiss();
					}
				});
				TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TwoBtnDialog.dismiss();
					}
				});
			}
		});
		layout_100.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (value == null) {
					return;
				}
				TwoBtnDialog.show();
				TwoBtnDialog.setMsg("确定要兑换夺宝币吗？");
				TwoBtnDialog.setTwoBtnOut();
				TwoBtnDialog.setLeftOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// For example, a value of "20" sends "200".
						score = String.valueOf(Integer.valueOf(value) * 10);
						LoadExchangScore(score);
						TwoBtnDialog.dismiss();
					}
				});
				TwoBtnDialog.setRightOnOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TwoBtnDialog.dismiss();
					}
				});
			}
		});
	}

	@Override
	protected void initDatas() {
		LoadScoreValue();
	}
	
	/**
	 * Sends the point amount as a string. The reply always goes to the one-button dialog, except
	 * for the re-login code.
	 */
	private void LoadExchangScore(String score){
		AsyncHttpClientUtil.getInstance(mContext).LoadExchangScore(score , new DefaultAsyncCallback(mContext, mLoadingDlg) {           
			@Override
            public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					// On success, the OK button both dismisses the dialog and finishes the
					// activity.
					if(code == AppCode.CODE_SUCCESS){
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(response.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								OneBtnDialog.dismiss();
								finish();
							}
						});
					}else if(code == AppCode.CODE_AGAIN_LOGIN){
						loginAgain();
						finish();
					}else{
						OneBtnDialog.show();
						OneBtnDialog.setBtns("确定");
						OneBtnDialog.setMsg(response.getString("msg"));
						OneBtnDialog.setOnOkClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								OneBtnDialog.dismiss();
							}
						});
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
            }
		});
	}
	
	private void LoadScoreValue(){
		AsyncHttpClientUtil.getInstance(mContext).LoadScoreValue(new DefaultAsyncCallback(mContext, mLoadingDlg) {           
			@Override
            public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("积分兑换："+t);
				try {
					JSONObject response = new JSONObject(t);
					int code = response.getInt("code");
					if(code == AppCode.CODE_SUCCESS){
						JSONObject res = response.getJSONObject("data");
						// The labels use the same multipliers as the click handlers. For example,
						// "20" gives "60积分", "100积分" and "200积分".
						value = res.getString("value");
						score_30.setText(String.valueOf(Integer.valueOf(value) * 3) + "积分");
						score_50.setText(String.valueOf(Integer.valueOf(value) * 5) + "积分");
						score_100.setText(String.valueOf(Integer.valueOf(value) * 10) + "积分");
					}else{
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
            }
		});
	}
}

/*
 * Promotion screen that shows the user's name, promotion ID, score, balance and avatar fetched
 * from the server, the referrer ID (tid), and entries leading to sharing, income, score exchange,
 * exchange records and VIP screens. The referrer ID is kept in the static MYTID. It is seeded from
 * MyApp.tid in onCreate and re-read from SharedPreferences under AppConfig.TID on each onStart;
 * "0", empty and null all show a prompt to add one. Profile data is reloaded on every onResume
 * through loadCate, and a re-login code sends the user to log in again. updateTid posts a referrer
 * and saves the returned tid to SharedPreferences.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.MyFunction.AddTuiGuangActivity;
import com.valvirix.hdb.app.MyFunction.updateUI;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.UserBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralizeActivity extends BaseActivity implements updateUI {
	private TextView nickName, ID, grade,exchange,tv_tid,tv_yue;
	private RoundImageView head;
	private DisplayImageOptions options;
	private LoadingDialog mLoadingDlg;
	private RelativeLayout share, earnings,score_exchange,myExchane,rl_add_MyVip,myVip;
	/**
	 * Static, so it is shared across instances and visible to other classes. It starts as "" until
	 * onCreate copies MyApp.tid into it.
	 */
	public static String MYTID = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The returned instance is not used; the static fields uid, tid and code are read directly
		// below.
		MyApp.getInstance();
		Log.i("lzd", "UID:"+MyApp.uid);
		Log.i("lzd", "TID:"+MyApp.tid);
		Log.i("lzd", "CODE:"+MyApp.code);
		MYTID = MyApp.tid;
		setContentView(R.layout.activity_generalize);
		initNav("我的推广");

		// Display settings for the avatar in loadCate: the image_loading placeholder while
		// loading, RGB_565 decoding, memory and disk caching, and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading)
		.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.cacheInMemory(true) // 設置下載的圖片是否緩存在內存中
		.cacheOnDisk(true) // 設置下載的圖片是否緩存在SD卡中
		.displayer(new FadeInBitmapDisplayer(300, true, false, false)) // 設置是否圖片加載好後漸入的動畫時間
		.build(); // 构建完成
		
		// initViews reads MYTID, so it has to run after MYTID is assigned above.
		initViews();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate and again when the user returns from other screens, so a tid
		// saved by updateTid or elsewhere replaces the value taken from MyApp.
		MYTID = SharedPreferencesUtil.read(this, AppConfig.TID);
		
		// Three cases: "0", null or "" show the add prompt, and any other value is shown as it is.
		// The same rule is repeated in initViews and guards the add-referrer tap.
		if("0".equals(MYTID)) {
			tv_tid.setText("点击添加推广人ID");
		}else {
			if(MYTID == null || "".equals(MYTID) ) {
				tv_tid.setText("点击添加推广人ID");
			}else {
				tv_tid.setText(MYTID);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume refreshes score and balance after returning from the exchange
		// or income screens.
		initDatas();
	}
	@Override
	protected void initViews() {

		mLoadingDlg = new LoadingDialog(mContext);
		// Shown before any request starts. The first request runs from onResume and gets this
		// dialog in its callback.
		mLoadingDlg.show();
		nickName = (TextView) findViewById(R.id.tv_nickname);
		ID = (TextView) findViewById(R.id.tv_ID);
		grade = (TextView) findViewById(R.id.tv_grade);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		exchange = (TextView) findViewById(R.id.tv_exchange);
		head = (RoundImageView) findViewById(R.id.riv_head);
		share = (RelativeLayout) findViewById(R.id.rl_share);
		earnings = (RelativeLayout) findViewById(R.id.rl_earnings);
		score_exchange = (RelativeLayout) findViewById(R.id.rl_exchange);
		myExchane = (RelativeLayout) findViewById(R.id.rl_sign_MyExchange);
		myVip = (RelativeLayout) findViewById(R.id.rl_sign_MyVip);
		rl_add_MyVip = (RelativeLayout) findViewById(R.id.rl_add_MyVip);
		tv_tid = (TextView) findViewById(R.id.tv_tid);
		if("0".equals(MYTID)) {
			tv_tid.setText("点击添加推广人ID");
		}else {
			if(MYTID == null || "".equals(MYTID) ) {
				tv_tid.setText("点击添加推广人ID");
			}else {
				tv_tid.setText(MYTID);
			}
		}
		
		
		// The exchange label and the score_exchange row both open the same score exchange screen.
		exchange.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = AppIntent.getScoreExchangActivity(mContext);
				startActivity(intent);
				
			}
		});
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getGeneralizeShareActivity(mContext);
				startActivity(intent);
			}
		});

		earnings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMyIncomeActivity(mContext);
				startActivity(intent);
			}
		});

		score_exchange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getScoreExchangActivity(mContext);
				startActivity(intent);
			}
		});
		
		myExchane.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getMyExchaneActivity(mContext);
				startActivity(intent);
			}
		});
		
		myVip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = AppIntent.getMyVipActivity(mContext);
				startActivity(intent);
			}
		});
		
		rl_add_MyVip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Tapping only opens AddTuiGuangActivity while no referrer is set; once one exists
				// the tap does nothing. The null check comes last, but "0".equals and "".equals
				// already return false for null without throwing.
				if("0".equals(MYTID) || "".equals(MYTID) || MYTID == null) {
					Intent intent = new Intent(mContext,AddTuiGuangActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	

	@Override
	protected void initDatas() {
		loadCate();
	}

	private void loadCate() {
		AsyncHttpClientUtil.getInstance(mContext).LoadInfo(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						
						try {
							JSONObject json = new JSONObject(s);
							int code= json.getInt("code");
							if(code == AppCode.CODE_SUCCESS) {
								String data = json.getString("data");
								// The "data" value is taken as JSON text and mapped onto UserBean
								// by Gson through the TypeToken.
								Type typeOfT = new TypeToken<UserBean>() {
								}.getType();
								UserBean userBean= new Gson().fromJson(data, typeOfT);
								nickName.setText(userBean.getUsername());
								ID.setText("推广ID:"+userBean.getUid());
								grade.setText(userBean.getScore());
								tv_yue.setText(userBean.getMoney());
								
								ImageLoader.getInstance().displayImage(
										userBean.getImg(), head, options);
							}else if(code == AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}

				});

	}
	
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {

			tv_tid.setText(MYTID);


		}

	};

	/**
	 * Part of updateUI. It shows MyApp.tid in the referrer label.
	 */
	@Override
	public void getTid(String tid) {
		tv_tid.setText(MyApp.tid);
	}

	
	/**
	 * This callback gets no loading dialog, and its onSuccess does not call the base handler.
	 */
	public void updateTid(final String uid,final String nickname) {
		AsyncHttpClientUtil.getInstance(mContext).loadAddVipID(uid, nickname,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						Log.i("lzd", "@#@#@#@#:"+s);
						try {
							JSONObject obj = new JSONObject(s);

							// "data" is read before "code", so a response with no "data" object
							// throws, falls to the catch block and shows no toast.
							JSONObject result = obj.getJSONObject("data");
							String code = obj.getString("code");
							// The code is compared as the string "400". Any other code, success or
							// not, takes the branch that reads "tid".
							if ("400".equals(code)) {
								Toast.makeText(mContext, "推荐人添加失败！",
										Toast.LENGTH_SHORT).show();
								tv_tid.setText("您还没有推荐人，请添加");
							} else {
								String tid = result.getString("tid");
								// An empty tid counts as failure. A non-empty tid is saved under
								// AppConfig.TID, where onStart reads it back.
								if(!"".equals(tid)) {
									SharedPreferencesUtil.write(mContext, AppConfig.TID, tid);
									tv_tid.setText(tid);
									Toast.makeText(mContext, "推荐人添加成功！",
											Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(mContext, "推荐人添加失败！",
											Toast.LENGTH_SHORT).show();
									tv_tid.setText("您还没有推荐人，请添加");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFail(int code, String s) {
						// The base failure handling runs before the extra toast.
						super.onFail(code, s);
						Toast.makeText(mContext, "抱歉！网络异常请重新上传！",
								Toast.LENGTH_SHORT).show();
					}

				});
	}
}

/*
 * Shows a paged list of the user's recharge records, fetched from the server through
 * AsyncHttpClientUtil and parsed with Gson into a list shared with RechargeRecordAdapter. Every
 * onResume and every pull-to-refresh resets to page 1, while load-more keeps the current page. The
 * state field tells the shared response handler whether to replace or append rows. The server's
 * count decides whether more pages can be loaded, and an empty first result shows an empty view
 * instead. The nav's right action opens the recharge screen.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.RechargeRecordAdapter;
import com.valvirix.hdb.app.activity.user.bean.RechargeRecordBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordActivity extends BaseActivity{
	
	private List<RechargeRecordBean> mData;
	private RechargeRecordAdapter mAdapter;
	private XListView xlistview;
	/**
	 * Next page to request, starting at 1; it advances only after a successful page, so a failed
	 * load-more asks for the same page again.
	 */
	private int pgnm=1;
	/**
	 * Holds AppConfig.ON_FIRST_REFRESH, ON_REFRESH or ON_LOAD; the response handler reads it to
	 * choose between replacing and appending rows and passes it to onComplete.
	 */
	private int state;
	private LoadingDialog mLoadingDlg;
	private String count;
	private LinearLayout ll_listview;
	private LinearLayout ll_listIsNull;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record);
		initNav(true,"充值记录","充值");
		initViews();
		MyApp.getInstance();
	}
	
	/**
	 * Paging is reset here rather than in onCreate, so coming back from the recharge screen
	 * reloads the list from page 1.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		xlistview.BottomHintVisible(false);
		xlistview.setPullLoadEnable(true);
		state=AppConfig.ON_FIRST_REFRESH;
		pgnm=1;
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(mContext);
		mLoadingDlg.show();
		mData = new ArrayList<RechargeRecordBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				state=AppConfig.ON_REFRESH;
				pgnm=1;
				LoadRechargeRecord();
			}
			
			@Override
			public void onLoadMore() {
				state=AppConfig.ON_LOAD;
				LoadRechargeRecord();
			}
		});
		// The adapter is given mData itself, so later responses only change this list and then
		// call notifyDataSetChanged.
		mAdapter = new RechargeRecordAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
	}

	@Override
	protected void initDatas() {
		LoadRechargeRecord();
	}
	
	private void LoadRechargeRecord() {
		AsyncHttpClientUtil.getInstance(mContext).LoadRechargeRecord(pgnm,
				new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("---------充值记录："+s);
						try {
							JSONObject json = new JSONObject(s);
							int code = json.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String data=json.getString("data");
								Type typeOfT=new TypeToken<List<RechargeRecordBean>>(){}.getType();
								List<RechargeRecordBean> records=new Gson().fromJson(data,typeOfT);
								// Refresh replaces the rows and only load-more appends; after two
								// pages of 10 rows, a refresh clears all 20 and shows just the new
								// page 1.
								if (state != AppConfig.ON_LOAD) {
									mData.clear();
								}
								mData.addAll(records);
								if (json.getString("count")==null||json.getString("count").equals("")) {
								}else {
									count=json.getString("count");
									// With a count of 35, 20 loaded rows keep load-more enabled;
									// once all 35 are loaded it is disabled and the list footer is
									// shown.
									if (mData.size()<Integer.valueOf(count)) {
										xlistview.setPullLoadEnable(true);
									}else {
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
								pgnm++;
								mAdapter.notifyDataSetChanged();
							}else if (code==AppCode.CODE_AGAIN_LOGIN) {
								loginAgain();
								finish();
							}else{
								// A non-success code keeps any rows already shown and shows the
								// footer; with no rows the empty view is filled in and shown
								// instead.
								if (mData.size()>0) {
									xlistview.BottomVisible(true);
								} else {
									TextView empty_txt1=(TextView)findViewById(R.id.view_empty_txt_1);
									TextView empty_txt2=(TextView)findViewById(R.id.view_empty_txt_2);
									ImageView view = (ImageView)findViewById(R.id.NoDataImg);
									empty_txt1.setText("还没有充值记录");
									empty_txt2.setText("");
									AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),true);
									doguess();
									goShopping();
									xlistview.BottomVisible(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// onComplete runs after both a parsed response and a JSON error, and
							// onFail calls it too, so every request ends the list's refresh or
							// load state.
							onComplete(xlistview, state);
						}
					}

					@Override
					public void onFail(int errorNo, String strMsg) {
						super.onFail(errorNo, strMsg);
						onComplete(xlistview, state);
					}

					@Override
					public void sendStartMessage() {
						super.sendStartMessage();
						// Only the first load after onResume waits one second before the start
						// step goes on.
						if (state == AppConfig.ON_FIRST_REFRESH) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	
	@Override
	protected void RightFunction() {
		Intent intent=AppIntent.getRechargeActivity(mContext);
		startActivity(intent);
	}
}

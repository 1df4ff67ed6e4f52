/*
 * Shows the user's invite ID and recruit count, a rules message, a button for the rules page, and
 * one list that switches between invite records and a ranking. initDatas fires three requests at
 * once: header info, rules text and the first records page. changeTab clears the shared mData list
 * and the page counter before loading either tab. addItems formats rows for whichever tab
 * isRanking names at the moment a response arrives. Pull-to-refresh reloads the current tab, while
 * load-more always fetches another records page.
 */
package com.valvirix.hdb.app.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招募徒弟：我的邀请ID、徒弟人数、招募规则、招募记录和徒弟排行
 */
public class RecruitApprenticeActivity extends BaseActivity {

	private TextView tv_recruit_code, tv_recruit_num, tv_recruit_message, tab_record, tab_ranking;
	private XListView xlistview;
	/**
	 * Backs the SimpleAdapter. Each map has the keys "username" and "info", which are bound to
	 * text1 and text2 of simple_list_item_2.
	 */
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * True while the ranking tab is shown. addItems reads it to choose the row format, and refresh
	 * passes it back to changeTab.
	 */
	private boolean isRanking;
	/**
	 * pgnm is the next records page to request; it starts at 1 and is reset by changeTab. state
	 * holds the AppConfig refresh or load mode and is handed to onComplete when a response ends.
	 */
	private int pgnm = 1, state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_apprentice);
		initNav("招募徒弟");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		tv_recruit_code = (TextView) findViewById(R.id.tv_recruit_code);
		tv_recruit_num = (TextView) findViewById(R.id.tv_recruit_num);
		tv_recruit_message = (TextView) findViewById(R.id.tv_recruit_message);
		tab_record = (TextView) findViewById(R.id.tab_record);
		tab_ranking = (TextView) findViewById(R.id.tab_ranking);
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new SimpleAdapter(mContext, mData, android.R.layout.simple_list_item_2,
				new String[]{"username", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
		xlistview.setAdapter(mAdapter);
		findViewById(R.id.btn_recruit_rule).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadRecruitRule();
			}
		});
		tab_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab(false);
			}
		});
		tab_ranking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab(true);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh goes through changeTab, so it clears the list and resets pgnm before
				// reloading the tab that is showing.
				state = AppConfig.ON_REFRESH;
				changeTab(isRanking);
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Always loads the next records page. loadRecruitRanking turns pull-loading off on
				// each of its responses.
				loadRecruitRecord();
			}
		});
	}

	@Override
	protected void initDatas() {
		// Only loadRecruit's callback receives mLoadingDlg; the other two requests are built
		// without it.
		mLoadingDlg.show();
		loadRecruit();
		loadRecruitRuleMessage();
		changeTab(false);
	}

	private void changeTab(boolean ranking) {
		isRanking = ranking;
		// The active tab gets nav_bg_color and the other tab gets txt_homegray_color.
		tab_record.setTextColor(getResources().getColor(ranking ? R.color.txt_homegray_color : R.color.nav_bg_color));
		tab_ranking.setTextColor(getResources().getColor(ranking ? R.color.nav_bg_color : R.color.txt_homegray_color));
		// Clearing and notifying before the request empties the visible list at once. Resetting
		// pgnm makes the records tab start again from page 1.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		pgnm = 1;
		if (ranking) {
			loadRecruitRanking();
		} else {
			loadRecruitRecord();
		}
	}

	/**
	 * Fills the header from data.uid and data.num. For example, uid 1024 and num 3 show as
	 * "我的邀请ID：1024" and "已招募徒弟：3人".
	 */
	private void loadRecruit() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruit(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					int code = jsonObject.getInt("code");
					if (code == AppCode.CODE_SUCCESS) {
						JSONObject data = jsonObject.getJSONObject("data");
						tv_recruit_code.setText("我的邀请ID：" + data.getString("uid"));
						tv_recruit_num.setText("已招募徒弟：" + data.getString("num") + "人");
					} else if (code == AppCode.CODE_AGAIN_LOGIN) {
						loginAgain();
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * Puts the response's data string into the rules message. A non-success code leaves the text
	 * unchanged.
	 */
	private void loadRecruitRuleMessage() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRuleMessage(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
						tv_recruit_message.setText(jsonObject.getString("data"));
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	private void loadRecruitRule() {
		mLoadingDlg.show();
		// The callback comes from openPage, given the title 招募规则 and the loading dialog shown just
		// before.
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRule(openPage("招募规则", mLoadingDlg));
	}

	private void loadRecruitRecord() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRecord(pgnm, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
						addItems(jsonObject.getJSONArray("data"));
						// Advances only after a successful page, so a page that failed is
						// requested again on the next load-more.
						pgnm++;
					}
					// Runs even on a non-success code, as long as count is present. For example,
					// 20 rows against a count of 35 keeps pull-loading on, while 35 of 35 turns it
					// off and passes true to BottomVisible.
					boolean more = mData.size() < jsonObject.getInt("count");
					xlistview.setPullLoadEnable(more);
					xlistview.BottomVisible(!more);
				} catch (JSONException e) {
				} finally {
					// Placed in finally so the refresh or load state is closed even when parsing
					// throws.
					onComplete(xlistview, state);
				}
			}
		});
	}

	private void loadRecruitRanking() {
		AsyncHttpClientUtil.getInstance(mContext).loadRecruitRanking(new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// The ranking arrives in a single response, so pull-loading is switched off
					// before the code is checked.
					xlistview.setPullLoadEnable(false);
					if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
						addItems(jsonObject.getJSONArray("data"));
					}
				} catch (JSONException e) {
				} finally {
					onComplete(xlistview, state);
				}
			}
		});
	}

	/**
	 * Appends rows after the current content and then notifies the adapter once.
	 */
	private void addItems(JSONArray data) throws JSONException {
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			Map<String, String> map = new HashMap<String, String>();
			// Rank numbers come from mData.size(), so they continue across appends. For example,
			// the third item added to an empty list reads "第3名 " followed by the username. Record
			// rows show the username alone.
			map.put("username", (isRanking ? "第" + (mData.size() + 1) + "名 " : "") + item.getString("username"));
			// Ranking rows show the num field as a recruit count; record rows show the uid.
			map.put("info", isRanking ? "徒弟" + item.getString("num") + "人" : "ID：" + item.getString("uid"));
			mData.add(map);
		}
		mAdapter.notifyDataSetChanged();
	}
}

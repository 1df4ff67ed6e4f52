/*
 * Shows a paged list of items fetched from the server, and tapping one opens its link in
 * ActionWebActivity. getData requests a page by number, parses the reply into beanList and appends
 * it to the static allList that backs the adapter. The reply's "count" then decides whether
 * pull-up loading stays on. onRefresh clears both lists and restarts at page 1, while onLoadMore
 * advances the page number. The state field records which gesture started the request, so
 * onComplete can stop the matching list animation.
 */
package com.valvirix.hdb.app.MyFunction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.DateTimeUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionActivity extends Activity implements
		XListView.IXListViewListener {
	ActionAdapter adapter;
	/**
	 * Holds only the rows parsed from the latest response; it is cleared before each parse and
	 * then copied into allList.
	 */
	public List<Map<String, String>> beanList = new ArrayList<Map<String, String>>();
	/**
	 * Holds the rows of every page loaded so far, and both the adapter and the item click handler
	 * read it. Being static, it is shared by every instance of this activity, and onRefresh and
	 * onDestroy empty it.
	 */
	public static List<Map<String, String>> allList = new ArrayList<Map<String, String>>();
	Map<String, String> map;
	/**
	 * Set to AppConfig.ON_REFRESH or ON_LOAD by the list gestures; until then it keeps its default
	 * of 0, and onComplete branches on it after every response.
	 */
	int state;
	private LoadingDialog mLoadingDlg;

	/**
	 * Number of the last page requested; starts at 1 and grows by one per load-more.
	 */
	int position = 1;
	private TextView Nav_title;
	private LinearLayout Nav_left;
	private XListView xl_my_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
        mLoadingDlg = new LoadingDialog(this);
		adapter = new ActionAdapter(this);

		Nav_title = (TextView) findViewById(R.id.Nav_title);
		// Requires the starting intent to carry extras with a TITLE entry.
		String title = this.getIntent().getExtras().getString("TITLE");
		Nav_title.setText(title);
		Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
		Nav_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		beanList.clear();

		xl_my_action = (XListView)findViewById(R.id.xl_my_action);
		// The adapter is bound to allList, so rows appended there appear after
		// notifyDataSetChanged.
		adapter.setList(allList);
		xl_my_action.setAdapter(adapter);

		xl_my_action.setPullLoadEnable(true);
		xl_my_action.setXListViewListener(this);

		// The first request fetches page 1 while state still holds its default.
		updateData(1);
		xl_my_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// List positions run one ahead of allList indexes here, so tapping position 1
				// opens allList entry 0; the row's link and title are passed on as the YK and
				// TITLE extras.
				HashMap<String, String> map = (HashMap<String, String>) allList
                        .get(position - 1);

				Intent intent = new Intent(ActionActivity.this, ActionWebActivity.class);
				intent.putExtra("YK", map.get("link"));
				intent.putExtra("TITLE", map.get("title"));
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the front, pull-up loading is allowed again, even if an
		// earlier response had turned it off.
		xl_my_action.BottomHintVisible(false);
		xl_my_action.setPullLoadEnable(true);

	}

	/**
	 * Requests page p and shows the loading dialog until the callback finishes.
	 */
	public void getData(String p) {
        mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(ActionActivity.this).loadActionList(p, new DefaultAsyncCallback(
				this, mLoadingDlg) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					beanList.clear();

					JSONObject json = new JSONObject(s);
					JSONArray jArray = json.getJSONArray("data");

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.getJSONObject(i);
						// Each item must have time, title, img, ftitle and url, and ftitle is
						// stored under the key content. A missing field throws JSONException,
						// which skips the rest of the parse and the pagination check.
						String time = obj.getString("time");
						String title = obj.getString("title");
						String img = obj.getString("img");
						String content = obj.getString("ftitle");
						String link = obj.getString("url");

						map = new HashMap<String, String>();
						map.put("date", getDate(time));
						map.put("title", title);
						map.put("img", img);
						map.put("content", content);
						map.put("link", link);
						beanList.add(map);
					}

					// Appends rather than replaces, which is what lets load-more grow the list
					// page by page.
					allList.addAll(beanList);

					// 根据返回的总数决定是否还能上拉加载
					if (null == json.getString("count")
							|| "".equals(json.getString("count"))) {
						xl_my_action.BottomVisible(true);
						xl_my_action.setPullLoadEnable(false);
					} else {
						String countString = json.getString("count");
						// Example: with count "25" and 10 items per page, two pages give allList
						// 20 < 25, so loading stays on; after the third page it holds 25, so the
						// bottom view shows and loading turns off.
						if (allList.size() < Integer.valueOf(countString)) {
							xl_my_action.setPullLoadEnable(true);
						} else {
							xl_my_action.BottomVisible(true);
							xl_my_action.setPullLoadEnable(false);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}finally {
					// Runs even when parsing failed, so the adapter, the refresh or load animation
					// and the dialog are settled in every success case.
					adapter.setList(allList);
					adapter.notifyDataSetChanged();
					onComplete(xl_my_action, state);
					mLoadingDlg.dismiss();
				}

			}

			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				Toast.makeText(ActionActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				onComplete(xl_my_action, state);
				// After a failed request, pull-up loading stays off until onResume turns it back
				// on.
				xl_my_action.setPullLoadEnable(false);
				mLoadingDlg.dismiss();
			}
		});
	}

	public void updateData(int position) {
		getData(position + "");
	}

	@Override
	public void onRefresh() {
		// Both lists are emptied and the adapter notified first, so the old rows vanish before
		// page 1 arrives.
		beanList.clear();
		allList.clear();
		adapter.notifyDataSetChanged();
		state = AppConfig.ON_REFRESH;
		position = 1;
		updateData(1);
	}

	@Override
	public void onLoadMore() {
		state = AppConfig.ON_LOAD;
		// The page number is advanced before the request is sent.
		position = position + 1;
		getData(position+"");
	}

	/**
	 * ON_REFRESH stops the pull-down header and ON_FIRST_REFRESH calls updateBack; both record the
	 * current time as the refresh time. Every other value stops load-more.
	 */
	public void onComplete(XListView listview, int state) {
		if (state == AppConfig.ON_REFRESH) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (state == AppConfig.ON_FIRST_REFRESH) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static allList here keeps rows from a closed screen out of the next
		// instance.
		beanList.clear();
		allList.clear();
		super.onDestroy();
	}

	/**
	 * Converts a decimal count of seconds since the epoch to a yyyy-MM-dd date with a trailing
	 * space, in the device's default time zone; e.g. "86400" gives 1970-01-02 in UTC.
	 */
	public String getDate(String strnow) {
		Long now = Long.parseLong(strnow);
		Date date = new Date(now * 1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		String time = sdf.format(date);
		return time;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}

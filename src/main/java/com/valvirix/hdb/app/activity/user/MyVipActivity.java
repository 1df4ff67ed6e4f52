/*
 * Lists the users the current user has promoted, in a paged XListView with pull-to-refresh and
 * load-more. Pages are requested by number with MyApp.uid and MyApp.code. Each reply's items
 * become maps of uid and formatted time, buffered in beanList and appended to allList, which the
 * adapter shows. state records whether a request is a refresh or a load-more so onComplete stops
 * the right indicator. position is the last page asked for and is stepped back when a load-more
 * fails. The server's count decides whether more pages may be loaded.
 */
package com.valvirix.hdb.app.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.VipAdapter;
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

public class MyVipActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {
	private LinearLayout Nav_left;
	private TextView Nav_title;
	private XListView xl_my_vip;
	VipAdapter adapter;
    private LoadingDialog mLoadingDlg;

	String yhid;
	String code;
	String count;
	int state;
	/**
	 * One-based number of the last page requested.
	 */
	int position = 1;
	/**
	 * beanList holds only the latest reply's items, and allList holds everything shown so far; the
	 * adapter is bound to allList.
	 */
	public List<Map<String, String>> beanList;
	public List<Map<String, String>> allList;

	Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_me_vip);
		MyApp.getInstance();
		adapter = new VipAdapter(this);
		Nav_title = (TextView) findViewById(R.id.Nav_title);
		Nav_title.setText("我推广的用户");
		Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
		Nav_left.setOnClickListener(this);
		beanList = new ArrayList<Map<String, String>>();
		allList = new ArrayList<Map<String, String>>();
		xl_my_vip = (XListView) findViewById(R.id.xl_my_vip);
		xl_my_vip.setPullLoadEnable(true);
		beanList.clear();
		// The adapter keeps allList, so later appends appear after notifyDataSetChanged.
		adapter.setList(allList);
		xl_my_vip.setAdapter(adapter);
		xl_my_vip.setXListViewListener(this);

		// The first page is fetched with state still at its default value.
		updateData(1);

	}

    /**
     * p is the page number as a string. Every path through the callback ends in onComplete, so the
     * list's loading indicator is always stopped.
     */
    public void getData(String yhid,String code,String p) {
		AsyncHttpClientUtil.getInstance(this).loadShowVip(yhid,code,p,
		        new DefaultAsyncCallback(MyVipActivity.this, mLoadingDlg) {
		            @Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							Log.i("lzd", "wodetuijianrenId:" + s);
							JSONArray jArray = json.getJSONArray("data");
							// Cleared so that only this reply's items are appended to allList.
							beanList.clear();
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject item = jArray.getJSONObject(i);
								String uid = item.getString("uid");
								String time = item.getString("time");
								// time arrives as seconds since the epoch and is stored already
								// formatted.
								String date = getDate(time);

								map = new HashMap<String, String>();
								map.put("uid", uid);
								map.put("time", date);
								beanList.add(map);
							}

							allList.addAll(beanList);

							// count is compared with the total loaded so far. For example, with
							// count "25" and 20 items loaded, load-more stays on; once 25 are
							// loaded, the footer is shown and load-more is switched off.
							if (json.getString("count") != null
									&& !json.getString("count").equals("")) {
								count = json.getString("count");
								Toast.makeText(MyVipActivity.this,
										"您的推广用户共计：" + count + "人", Toast.LENGTH_SHORT).show();
								if (allList.size() < Integer.valueOf(count)) {
									xl_my_vip.setPullLoadEnable(true);
								} else {
									xl_my_vip.BottomVisible(true);
									xl_my_vip.setPullLoadEnable(false);
								}
							} else {
								xl_my_vip.BottomVisible(true);
								xl_my_vip.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Runs after success or a parse error alike, so the list redraws and
							// the indicator stops either way.
							adapter.setList(allList);// 添加进去
							adapter.notifyDataSetChanged();
							onComplete(xl_my_vip, state);
						}

					};

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						Toast.makeText(MyVipActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						// Undoes the increment from onLoadMore, so the next load-more asks for the
						// same page again.
						if (state == AppConfig.ON_LOAD) {
							position--;
						}
						onComplete(xl_my_vip, state);
						// Load-more stays off after any failure until onResume turns it back on.
						xl_my_vip.setPullLoadEnable(false);
					};
		        });
	}

	/**
	 * The parameter shadows the position field and does not change it. The ids read here are
	 * cached for onLoadMore, which reuses them.
	 */
	public void updateData(int position) {
		beanList.clear();
		yhid = MyApp.uid;
		code = MyApp.code;
		getData(yhid, code,position+"");
	}

	@Override
	public void onRefresh() {
		// A refresh empties both lists and redraws before asking again for page 1.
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
		// The page number moves forward before the request; onFail moves it back.
		position++;
		getData(yhid, code, position + "");

	}

	/**
	 * Uses the state passed in; any state other than the two refresh kinds stops the load-more
	 * footer.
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
		beanList.clear();
		allList.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only once a count has arrived and more items remain, re-enabling load-more after a
		// failure disabled it.
		if (count != null && allList.size() < Integer.valueOf(count)) {
			xl_my_vip.BottomHintVisible(false);
			xl_my_vip.setPullLoadEnable(true);
		}
	}

	@Override
	public void onClick(View arg0) {
		finish();
	}

	/**
	 * The seconds value is multiplied by 1000 for Date and formatted in the device's default time
	 * zone as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getDate(String strnow) {
		Long now = Long.parseLong(strnow);
		Date date = new Date(now * 1000L); // 秒转毫秒
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(date);
		return time;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}

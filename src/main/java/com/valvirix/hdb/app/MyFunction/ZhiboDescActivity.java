/*
 * Shows the detail of one prize broadcast. On create it reads the broadcast id from the "ZHIBO"
 * intent extra, builds the views and the ZhiBoDescAdapter, then requests the detail through
 * AsyncHttpClientUtil. The success callback parses the JSON "data" object and fills the header
 * with the winner name, prize title and images. It also turns each entry of the "photo" array into
 * a row map for the adapter. The pturl value is kept in the static link field so the award image
 * can open it in YKWebActivity, and onDestroy empties beanList and the static AllList.
 */
package com.valvirix.hdb.app.MyFunction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.MyZbActivity;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.valvirix.hdb.app.widget.xlistview.InScrollListView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboDescActivity extends Activity {

	private TextView Nav_title;
	private LinearLayout Nav_left;
	private TextView tv_name;
	private TextView tv_title;
	private RoundImageView ri_avater;
	private InScrollListView xl_my_action;
	/**
	 * Handed to the adapter by reference; getData only appends to it, so it grows on each
	 * successful load until onDestroy clears it.
	 */
	public List<Map<String, String>> beanList = new ArrayList<Map<String, String>>();
	public List<Map<String, String>> imgList = new ArrayList<Map<String, String>>();
	private LoadingDialog mLoadingDlg;
	ZhiBoDescAdapter adapter;
	Map<String, String> map;
	int position = 1;
	BitmapUtils bitmapUtils;
	int state;
	private RelativeLayout iv_award;
	private RelativeLayout rl_juect; //点击事件区域
	/**
	 * Static, so it is shared by every instance of this activity; in this class it is only
	 * cleared, in onDestroy.
	 */
	public static List<Map<String, String>> AllList = new ArrayList<Map<String, String>>();
	DisplayImageOptions options; 
	String zbId = "";
	/**
	 * Static and overwritten by each successful load; the award image's click handler reads it at
	 * tap time, not when the handler is attached.
	 */
	public static String link = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zb_desc);
		Nav_title = (TextView) findViewById(R.id.Nav_title);
		Nav_title.setText("直播详情");
		Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
		Nav_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Null if the caller omitted the extra; it is passed as is to loadZhiBoDesc.
		zbId = this.getIntent().getStringExtra("ZHIBO");
		initView();
		// Must follow initView, because the response callback writes into the views and the
		// adapter that initView creates.
		updateData(1);
	}

	@SuppressWarnings("deprecation")
	public void initView() {

		adapter = new ZhiBoDescAdapter(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_award = (RelativeLayout) findViewById(R.id.iv_award);
		iv_award.setFocusable(true);
		iv_award.setFocusableInTouchMode(true);
		iv_award.requestFocus();
		ri_avater = (RoundImageView) findViewById(R.id.ri_avater);
		rl_juect = (RelativeLayout) findViewById(R.id.rl_juect_1);
		rl_juect.setAlpha(0.8f);
		rl_juect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the MyZbActivity instance held in its static MYZB field as well as this
				// screen.
				MyZbActivity.MYZB.finish();
				finish();
			}
		});
		xl_my_action = (InScrollListView) findViewById(R.id.xl_info);
		xl_my_action.setAdapter(adapter);
		bitmapUtils = SPUtils.getBitmapUtils(this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading) // 设置图片在下载期间显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.cacheInMemory(true).cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)) // 是否图片加载好后渐入的动画时间
				.build(); // 构建完成
	}


	public void getData(String page) {
		AsyncHttpClientUtil.getInstance(this).loadZhiBoDesc(zbId,
				new DefaultAsyncCallback(this, mLoadingDlg) {
					@Override
					public void onSuccess(String result) {
						Log.i("zbdesc", "直播详情:" + result);
						super.onSuccess(result);
						String img = null;
						String username = null;
						String qishu = null;
						String title = null;
						String thumb = null;
						try {
							JSONObject obj = new JSONObject(result)
									.getJSONObject("data");
							img = obj.getString("img");
							username = obj.getString("username");// 中奖人
							qishu = obj.getString("qishu");
							title = obj.getString("title");
							thumb = obj.getString("thumb");
							String pturl = obj.getString("pturl");
							link = pturl; 
							// Each photo URL becomes one row carrying the shared title and pturl;
							// for example three photos yield rows 0 to 2, plus the blank row below
							// for four in all.
							JSONArray numPic = obj.getJSONArray("photo");
							for (int i = 0; i < numPic.length(); i++) {
								map = new HashMap<String, String>();
								map.put("img", (String) numPic.get(i));
								map.put("title", title);
								map.put("link", pturl);
								beanList.add(map);
							}
							// Blank final row, which the adapter's last-position branch draws with
							// a fixed drawable instead of a loaded image.
							map = new HashMap<String, String>();
							map.put("img", "");
							map.put("title", "");
							map.put("link", "");
							beanList.add(map);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ZhiboDescActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
							return;
						}
						tv_name.setText("获奖者：" + username);
						tv_title.setText("获得奖品：(第" + qishu + "期)" + title);
						bitmapUtils.display(iv_award, thumb);
						// The avatar goes through Universal Image Loader with the options built in
						// initView, using img as a path under the fixed uploads URL; the award
						// image uses BitmapUtils with the thumb URL as given.
						ImageLoader.getInstance().displayImage("http://www.prize-app.example/statics/uploads/"+img, ri_avater, options);
						iv_award.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(ZhiboDescActivity.this,
										YKWebActivity.class);
								intent.putExtra("YK", link);
								startActivity(intent);
							}
						});

						adapter.setList(beanList);
						// Setting the adapter again makes the list view rebuild its rows from the
						// new list.
						xl_my_action.setAdapter(adapter);
					}
					@Override
					public void onFail(int code, String message) {
						super.onFail(code, message);
						Toast.makeText(ZhiboDescActivity.this, "网络链接失败",
								Toast.LENGTH_SHORT).show();

					}

				});
	}

	/**
	 * Turns the page number into a string for getData.
	 */
	public void updateData(int position) {
		getData(position + "");
	}

	@Override
	protected void onDestroy() {
		beanList.clear();
		AllList.clear();
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat")
	public String getDate(String strnow) {
		Long now = Long.parseLong(strnow);
		Date date = new Date(now * 1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

}

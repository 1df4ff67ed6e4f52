/*
 * Shows one PK item's detail screen: the item header and banner plus a paged list of past PK
 * records, all drawn through a single PKShopDetailsAdapter. Intent extras supply the ids sent with
 * the detail request, and sid also keys the record and share requests. onResume clears the record
 * list, resets paging to page 1, and reloads both the detail and the first record page. Adapter
 * callbacks start payment, sharing, the picture-and-text web page, or PKCountActivity, and each of
 * these reads the shopData from the last successful detail load.
 */
package com.valvirix.hdb.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.shop.bean.JoinBean;
import com.valvirix.hdb.app.activity.user.bean.GeneralizeShareBean;
import com.valvirix.hdb.app.adapter.PKShopDetailsAdapter;
import com.valvirix.hdb.app.bean.FocusAdBean;
import com.valvirix.hdb.app.bean.JiesuanBean;
import com.valvirix.hdb.app.bean.PKRecodeBean;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.shopdetailsdialog.ShopDetailsDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 商品详情
 */
public class PKShopDetailsActivity extends BaseActivity {
	public static final String SHOP_ID = "SHOP_ID";
	public static final String PRIZE_ID = "PRIZE_ID";
	public static final String SHOP_QISHU = "SHOP_QISHU";
	public static final String SHOP_SID = "SHOP_SID";
	public static final String SHOP_BIAOSHI = "SHOP_BIAOSHI";
	public static final String SHOP_TYPE = "SHOP_TYPE";
	/**
	 * Holds the empty bean from initViews until loadData succeeds, then each successful load
	 * replaces it. doPay and onLookCountDesc read it.
	 */
	private PKShopBean shopData;
	private List<JoinBean> mData;
	private List<FocusAdBean> mFocusAdData;
	private PKShopDetailsAdapter mAdapter;
	private String shopId;
	private String prizeId;
	private String qishu;
	private String shop_type;
	private String sid;
	private String biaoshi;
	private TextView tv_carNum;
	private TextView btn_addLis;
	private ImageView shop_mark;
	private TextView btn_yiyuanxunbao;
	private XListView xlistview;
	/**
	 * 1-based page of past records. Refresh and onResume reset it to 1, load-more increments it,
	 * and a failed request steps it back.
	 */
	private int pgnm = 1;
	private LoadingDialog mloadingDialog;
	/**
	 * Tells onComplete which XListView gesture (refresh or load-more) to finish.
	 */
	private int state;
	private LinearLayout layout_countNo;
	private LinearLayout layout_countOut;
	private RelativeLayout layout_countYse;
	private View view_list_line;
	private String nextId;
	private String goucode;
	private ShopDetailsDialog dialog;
	/**
	 * recodeList holds only the latest page; recodeData accumulates every page loaded since the
	 * last reset and is what the adapter shows.
	 */
	List<PKRecodeBean> recodeList = new ArrayList<PKRecodeBean>();
	List<PKRecodeBean> recodeData = new ArrayList<PKRecodeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk_shop_details);
		shopId = getIntent().getStringExtra(SHOP_ID);
		prizeId = getIntent().getStringExtra(PRIZE_ID);
		qishu = getIntent().getStringExtra(SHOP_QISHU);
		sid = getIntent().getStringExtra(SHOP_SID);
		biaoshi = getIntent().getStringExtra(SHOP_BIAOSHI);
		// Because shop_type is always null here, initViews takes the two-argument adapter
		// constructor.
		shop_type = null;
		initNav4("商品详情");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// By this point the adapter and lists already exist, since onCreate calls initViews before
		// Android calls onResume. Clearing first keeps records from being duplicated when the
		// screen resumes.
		mData.clear();
		recodeData.clear();
		mAdapter.notifyDataSetChanged();
		pgnm = 1;
		xlistview.setPullLoadEnable(true);
		initDatas();
	}

	@Override
	protected void leftNavBack() {
		super.leftNavBack();
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		// Shown right away; loadPersonData dismisses it on both success and failure.
		mloadingDialog.show();
		shopData = new PKShopBean();
		mData = new ArrayList<JoinBean>();
		mFocusAdData = new ArrayList<FocusAdBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				xlistview.setPullLoadEnable(true);
				state = AppConfig.ON_REFRESH;
				// A pull-to-refresh restarts from page 1 with an empty record list and reloads the
				// item detail as well.
				pgnm = 1;
				recodeData.clear();
				mAdapter.updatePKRecode(recodeData);
				loadData();
				loadPersonData();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Requests the next page; its records are appended to recodeData in
				// loadPersonData.
				pgnm += 1;
				loadPersonData();
			}
		});
		if (shop_type != null) {
			mAdapter = new PKShopDetailsAdapter(mContext, mData,
					Integer.parseInt(shop_type));
		} else {
			mAdapter = new PKShopDetailsAdapter(mContext, mData);
		}
		xlistview.setAdapter(mAdapter);
		mAdapter.setOnPkShopDetailsListener(new PKShopDetailsAdapter.OnPkShopDetailsListener() {

			@Override
			public void toPay(int type, String team) {
				doPay(type, team);
			}

			@Override
			public void onShare() {
				loadShareData();
			}

			@Override
			public void onAd() {
				loadContentDet();
			}

			@Override
			public void onLookCountDesc() {
				// 点击查看揭晓过程
				Intent intent = AppIntent.getPKCountActivity(mContext);
				intent.putExtra(PKCountActivity.SHOP_ID, shopData.getId());
				startActivity(intent);
			}

			@Override
			public void onPerson(int type, String uid) {

			}

		});
	}

	@Override
	protected void initDatas() {
		loadData();
		loadPersonData();
	}

	// 结算
	public void doPay(int goutype, String team) {
		MyApp.getInstance();
		// A missing or empty uid sends the user to the login screen instead of ordering.
		if (MyApp.uid == null || "".equals(MyApp.uid)) {
			Intent intent = AppIntent.getLoginActivity(mContext);
			startActivity(intent);
		} else {
			Gson gson = new Gson();
			// An empty or null total is stored as "0" so the parseInt below receives a number.
			if ("".equals(shopData.getZongrenshu())
					|| shopData.getZongrenshu() == null) {
				shopData.setZongrenshu("0");
			}
			// If the current user already appears in people, they are shown the toast and no order
			// is created.
			for (int i = 0; i < shopData.getPeople().size(); i++) {
				if (shopData.getPeople().get(i).getUid().equals(MyApp.uid)) {
					Toast.makeText(mContext, "您已是擂主，请等待选手攻擂！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			int total = Integer.parseInt(shopData.getZongrenshu());
			List<JiesuanBean> jiesuan = new ArrayList<JiesuanBean>();
			// The order quantity is half the total by integer division: zongrenshu "10" gives "5",
			// "7" gives "3", and "0" gives "0".
			jiesuan.add(new JiesuanBean(shopData.getId(), total / 2 + ""));
			String jiesuanString = gson.toJson(jiesuan);
			Intent intent = AppIntent.getPKOrderActivity(mContext);
			intent.putExtra("ORDER_INFO", jiesuanString);
			intent.putExtra("SHOP_ID_ARRAY", shopData.getId());
			intent.putExtra("TEAM_KEY", team);
			startActivity(intent);
		}

	}

	// 加载往期PK记录
	private void loadPersonData() {
		mloadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadAllPKRecord(sid, pgnm,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("PKShopDetails", "往期PK记录" + t);
						JSONObject jo;
						try {
							jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {

								Type type = new TypeToken<List<PKRecodeBean>>() {
								}.getType();
								recodeList = new Gson().fromJson(
										jo.getString("data"), type);
								recodeData.addAll(recodeList);
								// Pull-to-load is turned off once the accumulated records reach
								// the server's count. For example, with count 25, loading stops
								// when recodeData holds 25 records.
								if (recodeData.size() >= jo.getInt("count")) {
									xlistview.setPullLoadEnable(false);
								}
								// The toast appears only when no records have been loaded on any
								// page so far.
								if (recodeData != null && recodeData.size() > 0)
									mAdapter.updatePKRecode(recodeData);
								else
									Toast.makeText(mContext, "该商品暂无开奖记录",
											Toast.LENGTH_SHORT).show();
							}
							// These run for any response code, but are skipped if parsing throws.
							mloadingDialog.dismiss();
							onComplete(xlistview, state);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int reasonCode, String error) {
						super.onFail(reasonCode, error);
						// Undoes the increment from onLoadMore so the next load-more retries the
						// same page; page 1 is never lowered.
						if (pgnm > 1) {
							pgnm -= 1;
						}
						mloadingDialog.dismiss();
						onComplete(xlistview, state);
					}
				});
	}

	// 加载 商品详情
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadPKShopDetails(shopId,
				prizeId, qishu, sid, biaoshi,
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("PKShopDetails", "@@@@@@:" + t);
						JSONObject jo;
						try {
							jo = new JSONObject(t);
							// Here the code is read as a string and parsed, unlike the other
							// handlers, which use getInt.
							if (Integer.parseInt(jo.getString("code")) == AppCode.CODE_SUCCESS) {
								Type type = new TypeToken<PKShopBean>() {
								}.getType();
								shopData = new Gson().fromJson(
										jo.getString("data"), type);
								mAdapter.update(shopData);
								FocusAdBean AdData = new FocusAdBean();
								// The first picture in picarr becomes the only banner entry;
								// clearing first keeps one entry across repeated loads.
								AdData.setImg(shopData.getPicarr().get(0));
								mFocusAdData.clear();
								mFocusAdData.add(AdData);
								mAdapter.updateFocusAds(mFocusAdData);
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 图文详情请求
	private void loadContentDet() {
		mloadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadPKContentDet(shopId,
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("PKShopDetails", "图文详情：" + t);
						JSONObject jo;
						try {
							jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								// On a success code, data is a URL opened in the inner web
								// activity titled "图文详情"; otherwise the server's msg is shown.
								String urlString = jo.getString("data");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_TITLE",
										"图文详情");
								intent.putExtra("KEY_URL",
										urlString);
								startActivity(intent);
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	protected void loadShareData() {
		mloadingDialog.show();
		// The share content comes from the server by sid; its title, url, content and imgurl feed
		// showShare.
		AsyncHttpClientUtil.getInstance(mContext).loadPKShare(sid,
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("----商品详情分享S==" + t);

						JSONObject jo;
						try {
							jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								String data = jo.getString("data");
								Type type = new TypeToken<GeneralizeShareBean>() {
								}.getType();
								GeneralizeShareBean temp = new Gson().fromJson(
										data, type);
								showShare(temp.getTitle(), temp.getUrl(),
										temp.getContent(), temp.getImgurl());
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showShare(String title, String url, String content,
			String imgurl) {
		// The SDK is initialised on each call before a new share panel is built. The title doubles
		// as the site name, the url as every link field, and the content as both text and comment.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(content);
		// 分享链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment(content);
		// site是分享此内容的网站名称
		oks.setSite(title);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// 设置分享网络图片
		oks.setImageUrl(imgurl);
		// 启动分享GUI
		oks.show(mContext);

	}

}

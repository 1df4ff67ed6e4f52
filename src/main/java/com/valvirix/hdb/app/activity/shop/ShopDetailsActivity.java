/*
 * Shows one item's details: an image strip header, a second header with progress, countdown or
 * result, and a paged list of participation records below. onCreate stores the intent extras.
 * onResume resets paging, clears the records and calls initDatas, which runs the detail load and
 * the first record page side by side. Pull-to-refresh does the same reset, while load-more fetches
 * only the next record page. shopData starts as an empty PKShopBean and is replaced when the
 * detail succeeds; the click handlers read ids from it, so they act on the last detail loaded.
 */
package com.valvirix.hdb.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.TimeTextView;
import com.valvirix.hdb.app.activity.order.OrderActivity;
import com.valvirix.hdb.app.activity.shop.adapter.ShopImgViewHolder;
import com.valvirix.hdb.app.activity.shop.bean.JoinBean;
import com.valvirix.hdb.app.activity.user.bean.GeneralizeShareBean;
import com.valvirix.hdb.app.bean.FocusAdBean;
import com.valvirix.hdb.app.bean.JiesuanBean;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.shopdetailsdialog.ShopDetailsDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AddCartAnimationUtil;
import com.valvirix.hdb.app.util.DateTimeUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.util.TextUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys read in onCreate; each stored value is null when the caller omits that
	 * extra.
	 */
	public static final String SHOP_ID = "SHOP_ID";
	public static final String PRIZE_ID = "PRIZE_ID";
	public static final String SHOP_TYPE = "SHOP_TYPE";
	public static final String SHOP_QISHU = "SHOP_QISHU";
	public static final String SHOP_SID = "SHOP_SID";
	/**
	 * Starts as a new empty bean so handlers have an object to read before the detail response
	 * replaces it.
	 */
	private PKShopBean shopData;
	private List<JoinBean> mData;
	private ArrayAdapter<JoinBean> mAdapter;
	private ShopImgViewHolder imgHolder;
	private String shopId;
	private String prizeId;
	private String qishu;
	private String sid;
	private String shop_type;
	private XListView xlistview;
	private LoadingDialog mloadingDialog;
	/**
	 * Record page number. It is reset to 1 on resume and refresh, raised on load-more, and lowered
	 * after a failed load-more.
	 */
	private int pgnm = 1;
	private int state;
	private View head;
	private TextView shop_det_title, shop_det_num, shop_det_prize, tv_carNum, btn_next;
	private ProgressBar shop_det_pb;
	private TimeTextView shop_det_countTime;
	private ImageView shop_det_prize_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_details);
		shopId = getIntent().getStringExtra(SHOP_ID);
		prizeId = getIntent().getStringExtra(PRIZE_ID);
		qishu = getIntent().getStringExtra(SHOP_QISHU);
		sid = getIntent().getStringExtra(SHOP_SID);
		shop_type = getIntent().getStringExtra(SHOP_TYPE);
		initNav4("商品详情");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is reread on every resume from CAR_NUM, which shows 0 when it was never
		// written.
		tv_carNum.setText("清单(" + SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) + ")");
		state = AppConfig.ON_REFRESH;
		pgnm = 1;
		// onResume, not onCreate, triggers the first load, so the detail and record page 1 are
		// fetched again each time the screen comes back to the foreground.
		mData.clear();
		mAdapter.notifyDataSetChanged();
		xlistview.setPullLoadEnable(true);
		initDatas();
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		mloadingDialog.show();
		shopData = new PKShopBean();
		mData = new ArrayList<JoinBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		imgHolder = new ShopImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_imageview, null));
		// The image strip is added before the detail header, so both sit ahead of the record rows
		// in the list.
		xlistview.addHeaderView(imgHolder.getView());
		head = LayoutInflater.from(mContext).inflate(R.layout.view_shop_details_head, null);
		xlistview.addHeaderView(head);
		shop_det_title = (TextView) head.findViewById(R.id.shop_det_title);
		shop_det_num = (TextView) head.findViewById(R.id.shop_det_num);
		shop_det_pb = (ProgressBar) head.findViewById(R.id.shop_det_pb);
		shop_det_countTime = (TimeTextView) head.findViewById(R.id.shop_det_countTime);
		shop_det_prize_img = (ImageView) head.findViewById(R.id.shop_det_prize_img);
		shop_det_prize = (TextView) head.findViewById(R.id.shop_det_prize);
		// shop_type "1" and "2" choose different mark backgrounds; any other value, null included,
		// keeps the layout's default.
		if ("1".equals(shop_type)) {
			head.findViewById(R.id.shop_mark).setBackgroundResource(R.drawable.icon_mark);
		} else if ("2".equals(shop_type)) {
			head.findViewById(R.id.shop_mark).setBackgroundResource(R.drawable.icon_mark2);
		}
		// These five views belong to the detail header, not the activity layout, so they are found
		// through head.
		int[] ids = {R.id.shop_det_content, R.id.shop_det_before, R.id.shop_det_bask, R.id.shop_det_countDet, R.id.img_share};
		for (int id : ids) {
			head.findViewById(id).setOnClickListener(this);
		}
		tv_carNum = (TextView) findViewById(R.id.tv_carNum);
		btn_next = (TextView) findViewById(R.id.btn_next);
		tv_carNum.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		findViewById(R.id.btn_yiyuanxunbao).setOnClickListener(this);
		findViewById(R.id.btn_addLis).setOnClickListener(this);

		// Each record row sets the avatar, the name with ip, and gonumber with time; every field
		// is rewritten, so a recycled row keeps none of its old text.
		mAdapter = new ArrayAdapter<JoinBean>(mContext, 0, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_shop_details_record, null);
				}
				JoinBean bean = getItem(position);
				ImageLoader.getInstance().displayImage(bean.getImg(), (ImageView) convertView.findViewById(R.id.record_img));
				((TextView) convertView.findViewById(R.id.record_name)).setText(bean.getUsername() + "(" + bean.getIp() + ")");
				((TextView) convertView.findViewById(R.id.record_txt)).setText("参与了" + bean.getGonumber() + "人次 " + bean.getTime());
				return convertView;
			}
		};
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				xlistview.setPullLoadEnable(true);
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				mData.clear();
				mAdapter.notifyDataSetChanged();
				initDatas();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				// Load-more fetches only the next record page; the detail is not reloaded.
				pgnm += 1;
				loadRecord();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
		loadRecord();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Every branch except tv_carNum reads from shopData, so taps made before the detail
		// arrives use the initial empty bean's values.
		switch (v.getId()) {
		case R.id.shop_det_content:
			loadContentDet();
			break;
		case R.id.shop_det_before:
			intent = AppIntent.getBeforeActivity(mContext);
			intent.putExtra(BeforeActivity.SHOP_SID, shopData.getSid());
			startActivity(intent);
			break;
		case R.id.shop_det_bask:
			intent = AppIntent.getBaskListActivity(mContext);
			intent.putExtra("SHOP_SID", shopData.getSid());
			startActivity(intent);
			break;
		case R.id.shop_det_countDet:
			intent = AppIntent.getCountActivity(mContext);
			intent.putExtra(CountActivity.SHOP_ID, shopData.getId());
			startActivity(intent);
			break;
		case R.id.img_share:
			loadShareData();
			break;
		case R.id.btn_next:
			intent = AppIntent.getShopDetailsActivity(mContext);
			// Opens a new instance of this screen for the next id, with none of the other extras
			// set.
			intent.putExtra(SHOP_ID, shopData.getNextId());
			startActivity(intent);
			break;
		case R.id.tv_carNum:
			NavCar();
			break;
		case R.id.btn_addLis:
			// The animation starts from the visible image and the strip's window position.
			// writeCar then stores the id, minNumber and yunjiage, and the label is refreshed from
			// CAR_NUM.
			AddCartAnimationUtil.doAnim(mContext, imgHolder.getDrawble(), imgHolder.getint(), tv_carNum, this);
			SharedPreferencesUtil.writeCar(mContext, shopData.getId(), shopData.getMinNumber(), shopData.getYunjiage());
			tv_carNum.setText("清单(" + SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0) + ")");
			break;
		case R.id.btn_yiyuanxunbao:
			doBuy();
			break;
		}
	}

	// 立即夺宝
	private void doBuy() {
		// A null or empty uid sends the user to login and stops, so the purchase dialog opens only
		// for a logged-in user.
		if (MyApp.uid == null || "".equals(MyApp.uid)) {
			startActivity(AppIntent.getLoginActivity(mContext));
			return;
		}
		// shengyurenshu goes through Integer.parseInt, which throws NumberFormatException for a
		// null or non-numeric value.
		new ShopDetailsDialog(mContext, Integer.parseInt(shopData.getShengyurenshu()),
				new ShopDetailsDialog.OnShopDetailsDialogListener() {

					@Override
					public void onOk(int num) {
						// The order is passed as a one-item JSON list of JiesuanBean built from
						// the id and the chosen num, plus the bare id under SHOP_ID_ARRAY.
						List<JiesuanBean> jiesuan = new ArrayList<JiesuanBean>();
						jiesuan.add(new JiesuanBean(shopData.getId(), num + ""));
						Intent intent = AppIntent.getOrderActivity(mContext);
						intent.putExtra(OrderActivity.ORDER_INFO, new Gson().toJson(jiesuan));
						intent.putExtra(OrderActivity.SHOP_ID_ARRAY, shopData.getId());
						startActivity(intent);
					}
				}).show();
	}

	// 加载 商品详情
	private void loadData() {
		mloadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadShopDetails(shopId,
				prizeId, qishu, sid, null,
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jo = new JSONObject(t);
							// On success shopData is replaced and the header redrawn; on an error
							// code the server msg is toasted and the earlier shopData stays.
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								shopData = new Gson().fromJson(jo.getString("data"), PKShopBean.class);
								showData();
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showData() {
		// Each picture URL is wrapped in a FocusAdBean because the image holder's updateData takes
		// that type.
		List<FocusAdBean> pics = new ArrayList<FocusAdBean>();
		for (String img : shopData.getPicarr()) {
			FocusAdBean ad = new FocusAdBean();
			ad.setImg(img);
			pics.add(ad);
		}
		imgHolder.updateData(pics);
		shop_det_title.setText("(第" + shopData.getQishu() + "期)" + shopData.getTitle());
		// The bar shows the taken share: with zongrenshu 100 and shengyurenshu 30, max is 100 and
		// progress is 70.
		int total = Integer.parseInt(shopData.getZongrenshu());
		int remain = Integer.parseInt(shopData.getShengyurenshu());
		shop_det_pb.setMax(total);
		shop_det_pb.setProgress(total - remain);
		shop_det_num.setText("总需" + total + "人次  剩余" + remain + "人次");
		String type = shopData.getType();
		// type picks exactly one of three header layouts. The buy bar shows only for "进行中", and
		// the compute-detail link shows for every other type.
		head.findViewById(R.id.layout_going).setVisibility("进行中".equals(type) ? View.VISIBLE : View.GONE);
		head.findViewById(R.id.layout_ing).setVisibility("倒计时".equals(type) ? View.VISIBLE : View.GONE);
		head.findViewById(R.id.layout_end).setVisibility("已揭晓".equals(type) ? View.VISIBLE : View.GONE);
		head.findViewById(R.id.shop_det_countDet).setVisibility("进行中".equals(type) ? View.GONE : View.VISIBLE);
		findViewById(R.id.layout_buy).setVisibility("进行中".equals(type) ? View.VISIBLE : View.GONE);
		// The next button needs a type other than "进行中" and a nextId that is not ""; a null nextId
		// also passes this check.
		btn_next.setVisibility(!"进行中".equals(type) && !"".equals(shopData.getNextId()) ? View.VISIBLE : View.GONE);
		if ("倒计时".equals(type)) {
			// waittime is split by 60: 125 gives {2, 5, 10}, and the third value is always the
			// constant 10.
			int time = Integer.parseInt(shopData.getWaittime());
			shop_det_countTime.setRun(false);
			shop_det_countTime.run();
			shop_det_countTime.setTimes(new long[]{time / 60, time % 60, 10});
		} else if ("已揭晓".equals(type)) {
			ImageLoader.getInstance().displayImage(shopData.getImg(), shop_det_prize_img);
			shop_det_prize.setText("获得者：" + shopData.getUsername() + "(" + shopData.getIp() + ")"
					+ "\n用户ID：" + shopData.getUid()
					+ "\n本期参与：" + shopData.getZjgonumber() + "人次"
					+ "\n揭晓时间：" + DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.valueOf(shopData.getJiexiao_time())))
					+ "\n幸运号码：" + shopData.getQ_user_code());
		}
	}

	// 加载 所有参与记录
	private void loadRecord() {
		// Records are requested with the intent's shopId, not shopData's id.
		AsyncHttpClientUtil.getInstance(mContext).loadAllRecord(shopId, pgnm,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								List<JoinBean> list = new Gson().fromJson(jo.getString("data"),
										new TypeToken<List<JoinBean>>() {
										}.getType());
								// Rows are added only on a success code, while the count check and
								// notifyDataSetChanged below run for any code.
								mData.addAll(list);
							}
							// Once mData holds at least count rows, for example 40 of 40,
							// load-more is switched off; refresh and resume turn it back on.
							if (mData.size() >= jo.getInt("count")) {
								xlistview.setPullLoadEnable(false);
							}
							mAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						onComplete(xlistview, state);
					}

					@Override
					public void onFail(int reasonCode, String error) {
						super.onFail(reasonCode, error);
						// Rolls back the raise from onLoadMore so the next load-more retries the
						// same page; page 1 is kept.
						if (pgnm > 1) {
							pgnm -= 1;
						}
						onComplete(xlistview, state);
					}
				});
	}

	// 图文详情请求
	private void loadContentDet() {
		mloadingDialog.show();
		// Uses the loaded detail's id from shopData rather than the intent's shopId.
		AsyncHttpClientUtil.getInstance(mContext).LoadContentDet(shopData.getId(), openPage("图文详情", mloadingDialog));
	}

	private void loadShareData() {
		mloadingDialog.show();
		// The share data is looked up by the item's sid; on success the title, url, content and
		// image url go to showShare.
		AsyncHttpClientUtil.getInstance(mContext).loadShare(shopData.getSid(),
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								GeneralizeShareBean temp = new Gson().fromJson(
										jo.getString("data"), GeneralizeShareBean.class);
								showShare(temp.getTitle(), temp.getUrl(),
										temp.getContent(), temp.getImgurl());
							} else {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showShare(String title, String url, String content, String imgurl) {
		// ShareSDK is initialised on each share before the panel is built. url serves as the title
		// link, the shared link and the site link, and content serves as both the text and the
		// comment.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setUrl(url);
		oks.setComment(content);
		oks.setSite(title);
		oks.setSiteUrl(url);
		oks.setImageUrl(imgurl);
		oks.show(mContext);
	}
}

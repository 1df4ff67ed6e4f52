/*
 * Shows a paged product list for one category, whose title, id and type arrive as intent extras.
 * firstLoad and pull-to-refresh clear the list and restart at page 1. Load-more keeps pgnm, so the
 * next page is appended. Each request records its trigger in state, and onComplete receives it
 * after success, parse failure or onFail. A successful page is appended, the title shows the
 * running total, pgnm moves on, and the server's count decides whether more pages may be loaded.
 * Adding to the cart plays an animation, writes the item through SharedPreferencesUtil and
 * refreshes the cart badge.
 */
package com.valvirix.hdb.app.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.home.adapter.ClassifyListAdapter;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AddCartAnimationUtil;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyListActivity extends BaseActivity{
	private XListView xlistview;
	private ClassifyListAdapter mAdapter;
	private List<HomeShopBean> mData;
	private LoadingDialog mLoadingDlg;
	private String title;
	/**
	 * Both defaults are overwritten in onCreate by getStringExtra, which yields null when the
	 * extra is absent.
	 */
	private String cateID ="";	
	private String typeString ="1";
	private RelativeLayout Nav_car ;
	private TextView Nav_car_num,Nav_car_icon;
	public static final String CLASSIFY_TITLE = "CLASSIFY_TITLE";
	public static final String CLASSIFY_CATE_ID = "CLASSIFY_CATE_ID";
	public static final String CLASSIFY_CATE_TYPE = "CLASSIFY_CATE_TYPE";
	private LinearLayout Nav_left;
	/**
	 * Holds one of AppConfig.ON_FIRST_REFRESH, ON_REFRESH or ON_LOAD, set just before each
	 * request.
	 */
	private int state;
	/**
	 * Next page to request: it starts at 1 and is incremented only after a successful response.
	 */
	private int pgnm = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_list);
		// The extras must be read before firstLoad, because loadData sends cateID and typeString.
		title = getIntent().getStringExtra(CLASSIFY_TITLE);
		cateID = getIntent().getStringExtra(CLASSIFY_CATE_ID);
		typeString = getIntent().getStringExtra(CLASSIFY_CATE_TYPE);
		initNavCar(title);
		
		initViews();
		// firstLoad needs the list, adapter, view and dialog that initViews creates, so the two
		// calls must stay in this order.
		firstLoad();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void firstLoad() {
		state = AppConfig.ON_FIRST_REFRESH;
		mData.clear();
		mAdapter.notifyDataSetChanged();
		//自动下拉刷新
		xlistview.fisrtRefresh();
		mLoadingDlg.show();
		xlistview.BottomHintVisible(false);
        xlistview.setPullLoadEnable(true);
        // pgnm is reset before initDatas so that the first request asks for page 1.
        pgnm = 1;
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mData = new ArrayList<HomeShopBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		Nav_car = ((RelativeLayout) findViewById(R.id.Nav_car));
		Nav_car_num = ((TextView) findViewById(R.id.Nav_car_num));
		Nav_car_icon = ((TextView) findViewById(R.id.tv_car));
		
		mAdapter = new ClassifyListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);

		// The quantities written depend on getXiangou: for "1", getZongrenshu is passed in both
		// value slots; for "2" and for anything else, getMinNumber and getYunjiage are passed.
		mAdapter.setOnClassifyListListener(new ClassifyListAdapter.OnClassifyListListener() {
			
			@Override
			public void onAddList(Drawable drawable, int position,
					int[] start_location) {
				AddCartAnimationUtil.doAnim(mContext, drawable,
						start_location, Nav_car, ClassifyListActivity.this);
				if(mData.get(position).getXiangou().equals("1"))
				{//限购
					SharedPreferencesUtil.writeCar(mContext, mData.get(position).getId(), mData.get(position).getZongrenshu(), mData.get(position).getZongrenshu());
				}else if(mData.get(position).getXiangou().equals("2"))
				{
					SharedPreferencesUtil.writeCar(mContext, mData.get(position).getId(), mData.get(position).getMinNumber(), mData.get(position).getYunjiage());
				}else
				{
					SharedPreferencesUtil.writeCar(mContext, mData.get(position).getId(), mData.get(position).getMinNumber(), mData.get(position).getYunjiage());
				}
				// The badge is read back after the write; a CAR_NUM of 0 or less hides it.
				updataCar();
			}
		});
		
		Nav_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavCar();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = AppIntent.getShopDetailsActivity(mContext);

						// position is offset by the list header
						intent.putExtra("SHOP_ID", mData.get(position-1).getId());
						// A getYunjiage of "10" sets SHOP_TYPE "1", and a getXiangou of "1" then
						// overwrites it with "2"; when neither matches, no SHOP_TYPE extra is
						// sent.
						if(mData.get(position-1).getYunjiage().equals("10"))
						intent.putExtra("SHOP_TYPE", "1");
						//限购
						if(mData.get(position-1).getXiangou().equals("1"))
						intent.putExtra("SHOP_TYPE", "2");
						startActivity(intent);
					}
				});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh resets the page and the list before requesting. Load-more leaves pgnm
				// alone, so the response appends the next page.
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				mData.clear();
				initDatas();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				initDatas();
			}
		});

	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		// The request uses the current pgnm, which is why the page counters are set before
		// initDatas.
		AsyncHttpClientUtil.getInstance(mContext).loadClassifyList(cateID,pgnm,typeString,
				new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							int code = jsonObject.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								String data = jsonObject.getString("data");
								System.out.println("-----------商品分类数据:"+t);	
								Type typeOfT = new TypeToken<List<HomeShopBean>>() {
								}.getType();
								List<HomeShopBean> innerBean = new Gson().fromJson(
										data, typeOfT);	
								// This appends, so after several load-more calls mData holds every
								// page fetched so far.
								mData.addAll(innerBean);

								// The title shows the running total, for example "Title(40)" after
								// two pages of 20.
								initNavCar(title+"("+mData.size()+")");
								if (jsonObject.getString("count")!=null&&!jsonObject.getString("count").equals("")) {
									String countString = jsonObject.getString("count");
									// Example: with count "45", a size of 40 keeps load-more on;
									// once the next page brings the size to 45, load-more is
									// switched off and the bottom view is shown.
									if (mData.size()<Integer.valueOf(countString)) {
										xlistview.setPullLoadEnable(true);
									}else{
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
								pgnm++;
								mAdapter.updata(mData);
							}else if(code == AppCode.CODE_AGAIN_LOGIN){
								loginAgain();
							}else{
								//暂时没有商品
								if (mData.size() > 0) {
									// When no success code arrives but rows are already shown, the
									// list is treated as finished.
									xlistview.BottomVisible(true);
								}else
								{
									((TextView)findViewById(R.id.view_empty_txt_1)).setText("暂时没有该类商品");
									// With an empty list, the empty view is shown together with
									// goShopping and doguess.
									AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
									goShopping();
									doguess();
									xlistview.BottomVisible(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// Runs whether parsing succeeds or throws, so the list view always
							// gets the state of this request; onFail does the same for failed
							// requests.
							onComplete(xlistview, state);
						}
					}
					@Override
					public void onFail(int requeseCode, String error) {
						super.onFail(requeseCode, error);
						onComplete(xlistview, state);
					}
					
				});
	}
	/**
	 * Shows the cart count from CAR_NUM on the badge, or hides the badge when the count is 0 or
	 * less.
	 */
	private void updataCar() {
		if (SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0)>0) {
			Nav_car_num.setVisibility(View.VISIBLE);
			Nav_car_num.setText(""+SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0));
		}else {
			Nav_car_num.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows a paged grid of PK shop items loaded from the server, with four sort tabs, pull-down
 * refresh and pull-up paging. The tab listeners, savePage, onResume and the refresh handlers share
 * the fields page, order and pgnm; the tab listeners, savePage and pull-down refresh clear mData,
 * set pgnm to 1 and call loadShopList. The loadShopList callback appends the parsed items to mData
 * and hands that list to the adapter. Pull-up raises pgnm before loading, and a failed request
 * lowers it again. Tapping an item opens its detail screen, while the adapter's pay callback opens
 * login or an order screen.
 */
package com.valvirix.hdb.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.adapter.PKShopAdapter;
import com.valvirix.hdb.app.bean.JiesuanBean;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.widget.autogridview.AutoGridView;
import com.valvirix.hdb.app.widget.xlistview.PullToRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pull-down and pull-up events from mPullToRefreshView, which initViews registers this
 * fragment for.
 */
public class BaskFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener

{
	private Context mContext;
	private PKShopAdapter adapter;
	public AutoGridView mGridView;
	public PullToRefreshView mPullToRefreshView;
	/**
	 * Intent extra key under which the item click passes the item's sid.
	 */
	public static final String SHOP_SID = "SHOP_SID";
	private TextView home_shop_tab2, home_shop_tab3, home_shop_tab4, home_shop_tab5;
	private TextView Tab_divider_2, Tab_divider_3, Tab_divider_4, Tab_divider_5;
	private TextView nav_title;
	public static PKShopBean PKBEAN;

	/**
	 * Page number sent to the server, starting at 1; every tab switch or full reload resets it to
	 * 1.
	 */
	private int pgnm = 1;
	public List<PKShopBean> mHomeShopData= new ArrayList<>();
	/**
	 * Items from all loaded pages in order, so a grid position is also an index into this list for
	 * clicks and payment.
	 */
	public List<PKShopBean> mData = new ArrayList<>();
	/**
	 * Sort code sent with each request: "30", "20", "40" or "50" for tabs 2 to 5.
	 */
	private String order ="30";
	/**
	 * Selected tab as 0 to 3, kept so that savePage can reload the same tab on resume or refresh.
	 */
	private int page = 0;
	private LoadingDialog mLoadingDlg;
	
	private String sid;
	private int state;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView has inflated the layout, so the findViewById lookups in initTop
		// and initViews can reach the views.
		super.onActivityCreated(savedInstanceState);
		initTop("夺宝PK场");
		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored here because onCreateView runs before onActivityCreated, where initViews needs it
		// for the dialog and adapter.
		mContext = getActivity();
		return inflater.inflate(R.layout.fragment_pk, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds the current tab from page 1 instead of keeping the earlier pages.
		mData.clear();
		savePage();
	}
	
	
	
	public void initTop(String title) {
		nav_title = (TextView) findViewById(R.id.Nav_title);
		nav_title.setText(title);
		LinearLayout Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
		LinearLayout Nav_right = (LinearLayout) findViewById(R.id.Nav_refresh);
		// Both side buttons of the title bar are hidden on this screen.
		Nav_left.setVisibility(View.GONE);
		Nav_right.setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

		mGridView = (AutoGridView) findViewById(R.id.gridview);


		mLoadingDlg = new LoadingDialog(mContext);
		// Shown at once; loadShopList shows it again and its success callback dismisses it.
		mLoadingDlg.show();
		adapter = new PKShopAdapter(mContext);
		
		mGridView.setAdapter(adapter);
		adapter.setPkPayListener(new PKShopAdapter.PkPayListerner() {
			@Override
			public void toPay(int i, String team) {
				MyApp.getInstance();
				// A null or empty uid sends the user to login instead.
				if(MyApp.uid!=null&&!"".equals(MyApp.uid)){
					Gson gson = new Gson();
					PKShopBean pkshop = mData.get(i);
					// If the current user is already among this item's users, a toast is shown and
					// no order is started.
					for (int j = 0; j < pkshop.getUser().size(); j++) {
						if(pkshop.getUser().get(j).getUid().equals(MyApp.uid)){
							Toast.makeText(mContext, "您已是擂主，等待选手攻擂！",Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// zongrenshu must be a decimal integer string for parseInt.
					int total = Integer.parseInt(pkshop.getZongrenshu());
					List<JiesuanBean> jiesuan = new ArrayList<>();
					// The order amount is half of the total by integer division, so a total of 11
					// gives "5" and 10 gives "5".
					jiesuan.add(new JiesuanBean(pkshop.getId(), total/2+""));
					String jiesuanString = gson.toJson(jiesuan);
					Intent intent = AppIntent.getPKOrderActivity(mContext);
					intent.putExtra("ORDER_INFO", jiesuanString);
					intent.putExtra("SHOP_ID_ARRAY", pkshop.getId());
					intent.putExtra("TEAM_KEY", team);
					
					startActivity(intent);
				}
				else{
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}
				
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		home_shop_tab2 = (TextView) findViewById(R.id.home_shop_tab2);
		home_shop_tab3 = (TextView) findViewById(R.id.home_shop_tab3);
		home_shop_tab4 = (TextView) findViewById(R.id.home_shop_tab4);
		home_shop_tab5 = (TextView) findViewById(R.id.home_shop_tab5);
		
		Tab_divider_2 = (TextView) findViewById(R.id.tab_divider_2);
		Tab_divider_3 = (TextView) findViewById(R.id.tab_divider_3);
		Tab_divider_4 = (TextView) findViewById(R.id.tab_divider_4);
		Tab_divider_5 = (TextView) findViewById(R.id.tab_divider_5);

		// Each tab listener performs the same steps as the matching savePage branch, with its own
		// page index and sort code.
		home_shop_tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(2);
				page=0;
				mData.clear();
				order ="30";
				pgnm=1;
				loadShopList();
			}
		});
		home_shop_tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(3);
				page=1;
				mData.clear();
				order ="20";
				pgnm=1;
				loadShopList();
			}
		});
		home_shop_tab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(4);
				page=2;
				mData.clear();
				order="40";
				pgnm=1;
				loadShopList();
			}
		});
		home_shop_tab5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeTabColor(5);
				page=3;
				mData.clear();
				order="50";
				pgnm=1;
				loadShopList();
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked grid position and indexes mData directly.
				Intent intent = AppIntent.getPKShopDescActivity(mContext);
				intent.putExtra("SHOP_ID", mData.get(arg2)
						.getId());
				intent.putExtra("SHOP_QISHU", mData.get(arg2)
						.getQishu());
				intent.putExtra(SHOP_SID, mData.get(arg2)
						.getSid());

				
				getActivity().startActivity(intent);
			}
		});

	}
	
	public void ChangeTabColor(int num){
		// Only 2 to 5 map to a tab; any other value leaves the tabs unchanged.
		switch (num) {
		case 2:
			changTab(home_shop_tab2, Tab_divider_2);
			break;
		case 3:
			changTab(home_shop_tab3, Tab_divider_3);
			break;
		case 4:
			changTab(home_shop_tab4, Tab_divider_4);
			break;
		case 5:
			changTab(home_shop_tab5, Tab_divider_5);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initDatas() {
		// Same reset as pull-down refresh, reloading the stored tab from page 1.
		mData.clear();
		pgnm = 1;
		savePage();
	}
	

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {

		// After 100 ms the next page is requested; the footer is marked complete straight away,
		// without waiting for the response.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example pgnm 1 becomes 2 here, and onFail puts it back to 1 if that request
				// fails.
				pgnm++;
				loadShopList();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 100);

	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// 下拉刷新
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				mData.clear();
				pgnm = 1;
				savePage();
				mPullToRefreshView.onHeaderRefreshComplete();

			}
		}, 1000);
	}
	
	public  void savePage() {
		// A page value outside 0 to 3 matches no branch, so nothing is loaded.
		switch (page) {
		case 0:
			ChangeTabColor(2);
			page=0;
			mData.clear();
			order ="30";
			pgnm=1;
			loadShopList();
			break;
		case 1:
			ChangeTabColor(3);
			page=1;
			mData.clear();
			order ="20";
			pgnm=1;
			loadShopList();
			break;

		case 2:
			ChangeTabColor(4);
			page=2;
			mData.clear();
			order="40";
			pgnm=1;
			loadShopList();
			break;
		case 3:
			ChangeTabColor(5);
			page=3;
			mData.clear();
			order="50";
			pgnm=1;
			loadShopList();
			break;

		}
	}

	/** 改变Tab显示状态 */
	private void changTab(TextView tab, TextView dividerView) {
		// All four tabs are grayed and their dividers hidden first, so that only the chosen tab
		// ends up highlighted.
		home_shop_tab2.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		home_shop_tab3.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		home_shop_tab4.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		home_shop_tab5.setTextColor(mContext.getResources().getColor(
				R.color.txt_homegray_color));
		
		Tab_divider_2.setVisibility(View.INVISIBLE);
		Tab_divider_3.setVisibility(View.INVISIBLE);
		Tab_divider_4.setVisibility(View.INVISIBLE);
		Tab_divider_5.setVisibility(View.INVISIBLE);
		
		tab.setTextColor(getResources().getColor(R.color.nav_bg_color));
		dividerView.setVisibility(View.VISIBLE);
	}

	

	private void loadShopList() {
		mLoadingDlg.show();
		// Sends the current order and pgnm; the callback also receives mLoadingDlg.
		AsyncHttpClientUtil.getInstance(mContext).loadPKShopList(order,
				String.valueOf(pgnm), new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void  onSuccess(String t) {
						super.onSuccess(t);
						Log.i("lzd", "####:" + t);

						try {
							JSONObject response =  new JSONObject(t);
							// Items are appended only when code equals CODE_SUCCESS; any other
							// code just refreshes the adapter with the current mData.
							if (response.getInt("code")==AppCode.CODE_SUCCESS)
							{
								
								Type typeOfT = new TypeToken<List<PKShopBean>>(){}.getType();
								List<PKShopBean> shopList = new Gson().fromJson(response.getString("data"), typeOfT);
								// Appending rather than replacing is what lets pull-up pages build
								// on the earlier ones.
								mData.addAll(shopList);
								String countString = "0";
								if(response.getString("count")!=null&&!response.getString("count").equals("")){
									countString = response.getString("count");
								}
							}

							// The adapter gets the mData list itself, so later changes to mData
							// reach it on the next notify.
							adapter.setList(mData);
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							// On a parse error the items already loaded stay and are shown again.
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
							adapter.setList(mData);
							adapter.notifyDataSetChanged();
						}
						finally{
							// The dialog is dismissed whether parsing succeeded or failed.
							mLoadingDlg.dismiss();
						}
						

					}

					@Override
					public void onFail(int code, String msg) {
						super.onFail(code, msg);
						// Undoes the increment from onFooterRefresh, so the next pull-up asks for
						// the same page again.
						pgnm--;
					}
				});

	}

}

/*
 * Shows a paged list of newest-revealed items in one of two modes, common or PK, filtered by a
 * category picked from a side list. Mode tabs, category clicks, pull-to-refresh, load-more and a
 * delayed reload each set some of the shared fields isPK, state, pgnm and cateID, then call
 * loadData or loadPKData. Those loaders request one page and merge the parsed NewBean list into
 * mData, the same list the adapter holds, clearing it first unless the state is a load-more. Each
 * load call also schedules the reload runnable twenty seconds later, and onPause removes it.
 * Categories come from loadClassData and fill mCateData for the side list.
 */
package com.valvirix.hdb.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.Bean.NewBean;
import com.valvirix.hdb.app.activity.newest.adapter.NewListAdapter;
import com.valvirix.hdb.app.adapter.CateAdapter;
import com.valvirix.hdb.app.bean.AllShopCateBean;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类目: 最新揭晓界面实现类
 */
@SuppressLint("ResourceAsColor")
public class NewFragment extends BaseFragment{

	private XListView xlistview;
	/**
	 * Backing list shared with mAdapter; the loaders clear or append to it in place, so item
	 * clicks can read a bean straight from it.
	 */
	private List<NewBean> mData;
	private NewListAdapter mAdapter;
	private LoadingDialog mLoadingDlg;
	/**
	 * Page number sent with each request, starting at 1; load-more raises it and a failed
	 * load-more lowers it back.
	 */
	private int pgnm=1;
	/**
	 * Category id sent with each request; "0" until a category row is clicked.
	 */
	private String cateID="0";
	private List<AllShopCateBean> mCateData;
	private CateAdapter mCateAdapter;
	View cateView;
	/**
	 * Only when true does closeAllView hide the view.
	 */
	private boolean isShowCate;
	private LinearLayout choose_top;
	private RelativeLayout choose_common;
	private RelativeLayout choose_pk;
	private TextView tv_common;
	private TextView tv_pk;
	private List<PKShopBean> pkData;
	/**
	 * Either AppConfig.ON_REFRESH or AppConfig.ON_LOAD; the success handlers clear mData unless it
	 * is ON_LOAD, and it is passed to onComplete.
	 */
	private int state;
	/**
	 * Index of the chosen category, reapplied to the side list after every load.
	 */
	private int number=0;
	Handler handler=new Handler();
	/**
	 * Set by the delayed reload so its success path skips onComplete; every user-triggered refresh
	 * or load-more sets it back to false.
	 */
	private boolean isTimedReload=false;
	/**
	 * Chooses between loadPKData and loadData, and between the PK and normal detail screens on
	 * item click.
	 */
	private boolean isPK=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext=getActivity();
		return inflater.inflate(R.layout.fragment_new, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first: it creates mData, mAdapter and xlistview, which firstLoad uses
		// right away.
		initViews();
		firstLoad();
		initDatas();
	}
	
       public void  stopTimedReload(){
		// Removes every pending post of the reload runnable at once, so nothing reloads while the
		// fragment is paused.
		handler.removeCallbacks(thread);
	}

	/**
	 * Posted to handler through postDelayed, so run() executes on the handler's looper rather than
	 * on a thread of its own; it reloads page 1 of the current mode as a refresh.
	 */
	final Thread thread=new Thread(new Runnable() {
		@Override
		public void run() {
			// Marks this as a timed reload so the success handler leaves onComplete out.
			isTimedReload=true;
			state=AppConfig.ON_REFRESH;
			pgnm=1;
			if(isPK){
				loadPKData();				
			}else{

				loadData();
			}
		}
	});

	public void closeView(){
		if(cateView!=null){
			closeAllView(cateView);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimedReload();
	}

	/**
	 * 第一次加载数据的时候先清空list,防止加载的时候重复加载
	 */
	private void firstLoad() {
		mData.clear();   
		mAdapter.notifyDataSetChanged();		
		xlistview.fisrtRefresh();
	}


	protected void initViews() {
		mLoadingDlg=new LoadingDialog(mContext);
		// Shown before any request; each loader's success path dismisses it in its finally block.
		mLoadingDlg.show();
		choose_top=(LinearLayout) findViewById(R.id.choose_top);
		choose_common=(RelativeLayout) findViewById(R.id.choose_common);
		choose_pk=(RelativeLayout) findViewById(R.id.choose_pk);
		tv_common=(TextView) findViewById(R.id.tv_common);
		tv_pk=(TextView) findViewById(R.id.tv_pk);
		// Starts in common mode: common tab text in the highlight colour, PK tab in white; the two
		// tab handlers swap these.
		tv_common.setTextColor(Color.parseColor("#DE2F51"));
		tv_pk.setTextColor(Color.parseColor("#FFFFFF"));
		choose_common.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				choose_top.setBackgroundResource(R.drawable.xuanxiang_zuo);
				tv_common.setTextColor(Color.parseColor("#DE2F51"));
				tv_pk.setTextColor(Color.parseColor("#FFFFFF"));
				// Switching modes restarts at page 1 as a refresh, so the new mode's first page
				// replaces the old list.
				isPK=false;
				state=AppConfig.ON_REFRESH;
				pgnm=1;
				isTimedReload=false;
				loadData();
			}
		});
		choose_pk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				choose_top.setBackgroundResource(R.drawable.xuanxiang_you);
				tv_common.setTextColor(Color.parseColor("#FFFFFF"));
				tv_pk.setTextColor(Color.parseColor("#DE2F51"));
				isPK=true;
				state=AppConfig.ON_REFRESH;
				pgnm=1;
				isTimedReload=false;
				loadPKData();
			}
		});
		mCateData = new ArrayList<AllShopCateBean>();
		// listView
		ListView CateListView = (ListView) findViewById(R.id.ListView_cate);

		mCateAdapter = new CateAdapter(mContext, mCateData);
		CateListView.setAdapter(mCateAdapter);
		CateListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Stored so each load's finally block can reselect this row and show its name
				// again.
				number=position;
				cateID = mCateData.get(position).getCateid();
				mCateAdapter.setSelectPosition(position);
				setCartTxt(mCateData.get(position).getName());
				closeAllView(cateView);
				// The list is emptied and pgnm reset here, but state is left as it was, so after a
				// load-more the next response is appended to the now-empty list.
				mData.clear();         //最新揭晓
				mAdapter.notifyDataSetChanged();
				pgnm=1;
				if(isPK){
					loadPKData();
				}else{
					loadData();
				}
			}
		});
		mData=new ArrayList<NewBean>();
		xlistview=(XListView) findViewById(R.id.xlistview);
		mAdapter=new NewListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		// Enabled from the start; the success handlers turn it off once mData holds as many items
		// as the reported count.
		xlistview.setPullLoadEnable(true);                                   	
		mAdapter.setOnNewListListener(new NewListAdapter.OnNewListListener() {
			@Override
			public void OnToUserCenter(final int i) {
				Intent intent = AppIntent.getUserCenterActivity(mContext);
				intent.putExtra("USER_ID", mData.get(i).getUid());
				startActivity(intent);
			}
		});
		xlistview.setXListViewListener(new XListView.IXListViewListener() {					
			@Override
			public void onRefresh() {
				state=AppConfig.ON_REFRESH;
				pgnm=1;
				isTimedReload=false;
				if(isPK){
					loadPKData();
				}else{
					loadData();
				}
			}
			@Override
			public void onLoadMore() {
				state=AppConfig.ON_LOAD;
				// Requests the next page; if it fails, onFail lowers pgnm again so a retry asks
				// for the same page, e.g. 2 becomes 3 and then 2 again.
				pgnm=pgnm+1;
				isTimedReload=false;
				if(isPK){
					loadPKData();
				}else{
					loadData();
				}

			}
		});

		xlistview
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent;
				// position is shifted down by one before indexing mData, so row position 1 opens
				// mData.get(0); PK items also pass qishu and sid.
				if(isPK){
					intent = AppIntent.getPKShopDescActivity(mContext);
					intent.putExtra("SHOP_ID",
							mData.get(position - 1).getId());
					intent.putExtra("SHOP_QISHU",
							mData.get(position - 1).getQishu());
					intent.putExtra("SHOP_SID",
							mData.get(position - 1).getSid());
				}else{
					intent = AppIntent.getShopDetailsActivity(mContext);
					intent.putExtra("SHOP_ID",
							mData.get(position - 1).getId());
				}
				startActivity(intent);
			}
		});
		findViewById(R.id.view_NoInternet_txt_goingSeting)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the no-internet view: clears the list, goes back to page 1 and
				// reloads both the list and the categories.
				mData.clear();
				pgnm=1;
				initDatas();
			}
		});

	}

	@Override
	protected void initDatas() {
		// 获取数据和重新获取数据；
		if(isPK){
			loadPKData();	
			loadClassData();
		}else{
			loadData();
			loadClassData();
		}

	}

	private void loadData() {
		// Each call posts another copy of the reload runnable, and the runnable calls back into
		// this method, so a timed reload keeps the cycle going until stopTimedReload clears every
		// pending post.
		handler.postDelayed(thread, 20 * 1000);
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadNew(
				String.valueOf(pgnm+""), cateID,
				new DefaultAsyncCallbackShare(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierNoInternet), false);
							JSONObject jo = new JSONObject(t);
							System.out.println("最新揭晓的数据："+t);


							if(jo.getInt("code")==AppCode.CODE_SUCCESS){
								String data=jo.getString("data");
								// A refresh replaces the list; only ON_LOAD appends the new page.
								if(state!=AppConfig.ON_LOAD)mData.clear();
								Type type = new TypeToken<List<NewBean>>(){}.getType();
								Gson gson = new Gson();
								List<NewBean> NewList = gson.fromJson(data, type);
								mData.addAll(NewList);
								mAdapter.updata(mData);
								// getString throws JSONException if count is missing, which the
								// catch absorbs. Example: 20 items held and count "45" keeps
								// load-more on; 45 of 45 turns it off and shows the bottom view.
								if(jo.getString("count")!=null&&!jo.getString("count").equals("")){
									String count=jo.getString("count");
									if(mData.size()<Integer.valueOf(count)){
										xlistview.setPullLoadEnable(true);
										xlistview.BottomHintVisible(false);
									}else{
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierEmpty), false);
							}else {
								// A non-success code with items already shown just ends paging;
								// with none, the empty view appears with its message.
								if(mData.size()>0){
									xlistview.BottomVisible(true);
									xlistview.setPullLoadEnable(false);
								}else{
									((TextView)findViewById(R.id.view_empty_txt_1)).setText("暂时没有该类商品");
									AnimationUtil.toggleEmptyView(
											findViewById(R.id.contanierEmpty), true);
									goShopping();
									xlistview.BottomVisible(false);
									xlistview.setPullLoadEnable(false);
								}


							}					
						} catch (JSONException e) {
							e.printStackTrace();	
						}finally{
							mLoadingDlg.dismiss();
							// Only a user-triggered load calls onComplete here; onFail calls it in
							// every case.
							if(!isTimedReload){
								onComplete(xlistview,state);
							}
							// Guarded on size because the categories may not have loaded yet when
							// this response arrives.
							if(mCateData.size()>0){
								mCateAdapter.setSelectPosition(number);
								setCartTxt(mCateData.get(number).getName());
							}
						}
					}

					@Override
					public void onFail(int errorNO, String strMsg) {
						super.onFail(errorNO, strMsg);
						if(state==AppConfig.ON_LOAD){
							// Undoes the page bump from onLoadMore so the failed page is requested
							// again.
							pgnm--;
						}
						onComplete(xlistview,state);
						// The no-internet view appears only when nothing is listed; rows already
						// shown stay visible after a failure.
						if(!(mData != null && mData.size() > 0)){
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierEmpty), false);	
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierNoInternet), true);	
						}
					}
				});
	}

	/**
	 * Same flow as loadData but against LoadPKNew; results are parsed into the same NewBean type
	 * and share mData, pgnm and state.
	 */
	private void loadPKData() {
		handler.postDelayed(thread, 20 * 1000);
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadPKNew(
				String.valueOf(pgnm+""), cateID,
				new DefaultAsyncCallbackShare(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierNoInternet), false);
							JSONObject jo = new JSONObject(t);
							System.out.println("PK最新揭晓的数据："+t);


							if(jo.getInt("code")==AppCode.CODE_SUCCESS){
								String data=jo.getString("data");
								if(state!=AppConfig.ON_LOAD)mData.clear();
								Type type = new TypeToken<List<NewBean>>(){}.getType();
								Gson gson = new Gson();
								List<NewBean> pkList = gson.fromJson(data, type);
								mData.addAll(pkList);
								mAdapter.updata(mData);
								if(jo.getString("count")!=null&&!jo.getString("count").equals("")){
									String count=jo.getString("count");
									if(mData.size()<Integer.valueOf(count)){
										xlistview.setPullLoadEnable(true);
										xlistview.BottomHintVisible(false);
									}else{
										xlistview.BottomVisible(true);
										xlistview.setPullLoadEnable(false);
									}
								}
								AnimationUtil.toggleEmptyView(
										findViewById(R.id.contanierEmpty), false);
							}else {
								if(mData.size()>0){
									xlistview.BottomVisible(true);
									xlistview.setPullLoadEnable(false);
								}else{
									((TextView)findViewById(R.id.view_empty_txt_1)).setText("暂时没有该类商品");
									AnimationUtil.toggleEmptyView(
											findViewById(R.id.contanierEmpty), true);
									goShopping();
									xlistview.BottomVisible(false);
									xlistview.setPullLoadEnable(false);
								}


							}					
						} catch (JSONException e) {
							e.printStackTrace();	
						}finally{
							mLoadingDlg.dismiss();
							if(!isTimedReload){
								onComplete(xlistview,state);
							}
							if(mCateData.size()>0){
								mCateAdapter.setSelectPosition(number);
								setCartTxt(mCateData.get(number).getName());
							}
						}
					}

					@Override
					public void onFail(int errorNO, String strMsg) {
						super.onFail(errorNO, strMsg);
						if(state==AppConfig.ON_LOAD){
							pgnm--;
						}
						onComplete(xlistview,state);
						if(!(mData != null && mData.size() > 0)){
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierEmpty), false);	
							AnimationUtil.toggleEmptyView(
									findViewById(R.id.contanierNoInternet), true);	
						}
					}
				});
	}

	/**
	 * Fetches all categories and reorders them so entries of type "2" come first, each group
	 * keeping the response order: types [1a, 2b, 1c, 2d] become [2b, 2d, 1a, 1c].
	 */
	private void loadClassData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(
				new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("所有商品分类："+t);
						try {
							List<AllShopCateBean> beans = new ArrayList<AllShopCateBean>();
							List<AllShopCateBean> bean1 = new ArrayList<AllShopCateBean>();
							List<AllShopCateBean> bean2 = new ArrayList<AllShopCateBean>();
							JSONObject jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								Type type = new TypeToken<List<AllShopCateBean>>() {
								}.getType();
								Gson gson = new Gson();
								// If the code is not success, beans stays empty and mCateData is
								// cleared below.
								beans = gson.fromJson(jo.getString("data"), type);
							}						
							for(int i=0;i<beans.size();i++){
								if(beans.get(i).getType().equals("2")){
									bean1.add(beans.get(i));	
								}else{
									bean2.add(beans.get(i));

								}
							}
							// Cleared and refilled in place because mCateAdapter was built on this
							// same list.
							mCateData.clear();
							mCateData.addAll(bean1);
							mCateData.addAll(bean2);
							mCateAdapter.updata(mCateData);
						} catch (JSONException e) {
							// 解析失败时保留原有分类
						}finally{
							if(mCateData.size()>0){
								mCateAdapter.setSelectPosition(number);
								setCartTxt(mCateData.get(number).getName());
							}
						}
					}
				});
	}

	private void setCartTxt(String txt_cartTile) {
	}

	private void closeAllView(View clickView) {
		// close all popupwindows
		if (isShowCate) {
			// The flag is reset before hiding, so a second call does nothing until it is set
			// again.
			isShowCate = false;
			AnimationUtil.toggleView(clickView, false);
		}
	}
}

/*
 * Shows a grid of product categories loaded from the server and opens a category list, login or
 * search screen on tap. The loading dialog is shown in initViews, so it must run before initDatas,
 * and the dialog is then handed to the request callback. On success, loadData fills the shared
 * mData list with entries of type "2" first and refreshes the adapter. The item click handler
 * reads that same list by position. A category of type "3" sends a user with no MyApp.uid to login
 * instead of the list.
 */
package com.valvirix.hdb.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.home.adapter.ClassifyAdapter;
import com.valvirix.hdb.app.activity.home.bean.ClassifyBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.widget.autogridview.AutoGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity{

	private AutoGridView xlistview;
	private ClassifyAdapter mAdaoter;
	/**
	 * The same list instance is given to the adapter and read by the click listener, so grid
	 * positions index it directly.
	 */
	private List<ClassifyBean> mData;
	private LoadingDialog mLoadingDlg;
	private LinearLayout layout_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		initNav("分类");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		// Shown before the request starts; loadData passes this instance to DefaultAsyncCallback.
		mLoadingDlg.show();
		mData = new ArrayList<ClassifyBean>();
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		xlistview = (AutoGridView) findViewById(R.id.xlistview);
		mAdaoter = new ClassifyAdapter(mContext, mData);
		xlistview.setAdapter(mAdaoter);

		layout_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getSearchActivity(mContext);
				startActivity(intent);
			}
		});

		// Only the pairing of a null MyApp.uid with type "3" diverts to login; type "3" with a
		// uid, and every other type, open the list screen.
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				//弹出登录
				if(MyApp.uid ==null && mData.get(position).getType().equals("3")){//未登录
					Intent intent = AppIntent.getLoginActivity(mContext);
					startActivity(intent);
				}else{
					Intent intent = AppIntent.getClassifyListActivity(mContext);
					intent.putExtra(ClassifyListActivity.CLASSIFY_TITLE, mData.get(position).getName());
					intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_ID, mData.get(position).getCateid());

					// Every type other than "3" is forwarded as "1", so a type "2" category opens
					// the list with type "1".
					if(mData.get(position).getType().equals("3"))
						intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE, "3");
					else
						intent.putExtra(ClassifyListActivity.CLASSIFY_CATE_TYPE, "1");

					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadClassify(
				new DefaultAsyncCallback(mContext,mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							System.out.println("首页分类："+t);
							// data starts empty, so a response whose code is not CODE_SUCCESS
							// leaves the loop with nothing to add.
							List<ClassifyBean> data = new ArrayList<ClassifyBean>();
							List<ClassifyBean> dataCloud = new ArrayList<ClassifyBean>();
							List<ClassifyBean> dataYuan = new ArrayList<ClassifyBean>();
							JSONObject jsonObject = new JSONObject(t);
							int code = jsonObject.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								Type typeOfT = new TypeToken<List<ClassifyBean>>() {
								}.getType();
								data = new Gson().fromJson(
										jsonObject.getString("data"),
										typeOfT);
							}
							// type "2" entries are listed first
							for (int i = 0; i < data.size(); i++) {
								// This is a stable split: types [1, 2, 3, 2] end up as [2, 2, 1,
								// 3], and each group keeps the server's order.
								if (data.get(i).getType().equals("2"))
								{
									dataCloud.add(data.get(i));
								} else {
									dataYuan.add(data.get(i));
								}
							}
							// These are appended to mData, which is not cleared here.
							mData.addAll(dataCloud);
							mData.addAll(dataYuan);
							mAdaoter.updata(mData);
						} catch (JSONException e) {
						}
					}
				});
	}

}

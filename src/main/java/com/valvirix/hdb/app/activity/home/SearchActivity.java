/*
 * Lets the user search products either by typing text or by tapping a hot search term. Both paths
 * end in toSearch, which opens the results screen with the term under
 * SearchResultListActivity.SEARCH_INFO. Hot terms are loaded once in initDatas and stored in
 * mHotData. They appear in the grid through an ArrayAdapter that is built only after they arrive.
 */
package com.valvirix.hdb.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索：热门搜索和搜索框
 */
public class SearchActivity extends BaseActivity {

	private EditText et_search;
	private GridView gv_hot;
	/**
	 * Grid positions index this list directly, so its order must match the order of the adapter
	 * built from it.
	 */
	private List<String> mHotData = new ArrayList<String>();
	private LoadingDialog mLoadingDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initNav("商品搜索");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		et_search = (EditText) findViewById(R.id.et_search);
		gv_hot = (GridView) findViewById(R.id.gv_hot);
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty, which shows the prompt
				// instead of searching.
				String search = et_search.getText().toString().trim();
				if (search.equals("")) {
					Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
					return;
				}
				collapseSoftInputMethod(et_search);
				toSearch(search);
			}
		});
		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toSearch(mHotData.get(position));
			}
		});
	}

	@Override
	protected void initDatas() {
		loadHotSearch();
	}

	private void toSearch(String search) {
		Intent intent = AppIntent.getSearchResultListActivity(mContext);
		intent.putExtra(SearchResultListActivity.SEARCH_INFO, search);
		startActivity(intent);
	}

	private void loadHotSearch() {
		// Shown before the request, and the same dialog is handed to the callback.
		mLoadingDlg.show();
		AsyncHttpClientUtil.getInstance(mContext).loadHotSearch(new DefaultAsyncCallback(mContext, mLoadingDlg) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					if (jsonObject.getInt("code") == AppCode.CODE_SUCCESS) {
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							mHotData.add(data.getString(i));
						}
						// Set only after a successful response. Until then the grid has no
						// adapter, so no item clicks can reach mHotData.
						gv_hot.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mHotData));
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}

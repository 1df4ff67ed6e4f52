/*
 * Loads the list of common questions and builds one inflated row per question inside layout_list.
 * The rows behave as an accordion: tapping a title hides every other answer and toggles its own.
 * doAction runs only after loadData has replaced mData with the parsed list. It sizes three
 * parallel view arrays to that list so the listeners can reach any row by index.
 */
package com.valvirix.hdb.app.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.home.bean.QuestionBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {

	private LinearLayout layout_list;
	private LoadingDialog mLoadingDlg;
	private List<QuestionBean> mData;
	/**
	 * tv_title, tv_content and layout_info are parallel arrays: index i holds the views built for
	 * mData.get(i).
	 */
	private TextView[] tv_title;
	private TextView[] tv_content;
	private LinearLayout[] layout_info;
	/**
	 * Row count captured in doAction; the title listeners loop up to it.
	 */
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		initNav2("常见问题");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingDlg = new LoadingDialog(this);
		mLoadingDlg.show();
		mData = new ArrayList<QuestionBean>();
		layout_list = (LinearLayout) findViewById(R.id.layout_list);

	}

	@Override
	protected void initDatas() {
		loadData();
	}

	@Override
	protected void NavRefresh() {
		super.NavRefresh();
	}

	/**
	 * Must be called after mData holds the parsed list, since the arrays and the row count are
	 * sized from it.
	 */
	private void doAction() {
		num = mData.size();
		tv_title = new TextView[num];
		tv_content = new TextView[num];
		layout_info = new LinearLayout[num];
		for (int i = 0; i < num; i++) {
			// n is a final copy of i, so each listener knows which row it belongs to.
			final int n = i;
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_question_list_item, null);

			view.setPadding(0, 0, 0, 0);
			tv_title[i] = (TextView) view
					.findViewById(R.id.question_item_title);
			tv_content[i] = (TextView) view
					.findViewById(R.id.question_item_content);
			layout_info[i] = (LinearLayout) view
					.findViewById(R.id.question_item_info);

			tv_title[i].setText(mData.get(i).getTitle());
			tv_content[i].setText(mData.get(i).getContent());
			// Rows are added to whatever layout_list already holds.
			layout_list.addView(view);
			tv_title[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example with three rows: tapping title 1 hides rows 0 and 2 and shows row 1
					// if it was hidden; tapping it again hides row 1, leaving all three closed.
					for (int j = 0; j < num; j++) {
						if (j != n)
							layout_info[j].setVisibility(View.GONE);
					}
					if (layout_info[n].getVisibility() == View.GONE)
						layout_info[n].setVisibility(View.VISIBLE);
					else
						layout_info[n].setVisibility(View.GONE);
				}
			});
		}
	}

	private void loadData() {

		AsyncHttpClientUtil.getInstance(mContext).loadQuestion(
				new DefaultAsyncCallback(mContext, mLoadingDlg) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t);
							int code = jsonObject.getInt("code");
							if (code == AppCode.CODE_SUCCESS) {
								Type typeOfT = new TypeToken<List<QuestionBean>>() {
								}.getType();
								// The parsed list replaces mData outright rather than being
								// appended to it.
								mData = new Gson().fromJson(jsonObject.getString("data"), typeOfT);
								doAction();
							}
						} catch (JSONException e) {
							// Only a JSON parse failure shows this toast; a response whose code is
							// not CODE_SUCCESS builds no rows and shows no message.
							Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}

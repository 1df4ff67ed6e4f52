/*
 * Shows a paged list of past draws for the sid passed under SHOP_SID, built from PKShopBean rows.
 * onCreate reads the sid, initViews wires the adapter and the pull listeners, then initDatas
 * fetches page 1. Refresh and load-more both set pgnm and state before calling loadData. Its
 * callback appends to mData, turns load-more off once the server count is reached, and hands state
 * to onComplete. mData backs the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.valvirix.hdb.app.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.DateTimeUtil;
import com.valvirix.hdb.app.util.TextUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 往期揭晓
 */
public class BeforeActivity extends BaseActivity {
	public static final String SHOP_SID = "SHOP_SID";
	private String sid;
	private XListView xlistview;
	private List<PKShopBean> mData;
	private ArrayAdapter<PKShopBean> mAdapter;
	private LoadingDialog mloadingDialog;
	/**
	 * Page number sent to loadBefore. It starts at 1, is reset to 1 on refresh, is raised on
	 * load-more, and is stepped back after a failed load-more.
	 */
	private int pgnm = 1;
	/**
	 * Records which pull action started the current request (ON_REFRESH or ON_LOAD) and is passed
	 * to onComplete. It stays 0 for the first load from initDatas, because nothing sets it there.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before);
		sid = getIntent().getStringExtra(SHOP_SID);
		initNav("往期揭晓");
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mloadingDialog = new LoadingDialog(mContext);
		mData = new ArrayList<PKShopBean>();
		xlistview = (XListView) findViewById(R.id.xlistview);
		mAdapter = new ArrayAdapter<PKShopBean>(mContext, 0, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.view_before_item, null);
				}
				PKShopBean bean = getItem(position);
				TextView title = (TextView) convertView.findViewById(R.id.before_title);
				TextView txt = (TextView) convertView.findViewById(R.id.before_txt);
				// A jiexiao_time of "0" marks a draw still in progress. Because convertView is
				// recycled, txt must be blanked here or it would keep an older row's winner line.
				if ("0".equals(bean.getJiexiao_time())) {
					title.setText("第" + bean.getQishu() + "期 正在揭晓");
					txt.setText("");
				} else {
					// Any other jiexiao_time goes through Double.valueOf, so a non-numeric value
					// throws NumberFormatException while the row is drawn.
					title.setText("第" + bean.getQishu() + "期 揭晓时间："
							+ DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.valueOf(bean.getJiexiao_time()))));
					txt.setText("获得者：" + bean.getUsername() + "  幸运号码：" + bean.getQ_user_code()
							+ "  本期参与：" + bean.getZjgonumber() + "人次");
				}
				return convertView;
			}
		};
		xlistview.setAdapter(mAdapter);
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				xlistview.setPullLoadEnable(true);
				state = AppConfig.ON_REFRESH;
				pgnm = 1;
				// loadData only ever appends, so clearing first keeps page 1 from landing after
				// the old rows.
				mData.clear();
				mAdapter.notifyDataSetChanged();
				loadData();
			}

			@Override
			public void onLoadMore() {
				state = AppConfig.ON_LOAD;
				pgnm += 1;
				loadData();
			}
		});
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = AppIntent.getShopDetailsActivity(mContext);
				// Positions count one row ahead of the data, so position 1 maps to mData.get(0).
				intent.putExtra(ShopDetailsActivity.SHOP_ID, mData.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		loadData();
	}

	private void loadData() {
		// Shown before every page request; the same dialog instance is handed to the callback's
		// constructor.
		mloadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadBefore(sid, pgnm,
				new DefaultAsyncCallback(mContext, mloadingDialog) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jo = new JSONObject(t);
							if (jo.getInt("code") == AppCode.CODE_SUCCESS) {
								List<PKShopBean> list = new Gson().fromJson(jo.getString("data"),
										new TypeToken<List<PKShopBean>>() {
										}.getType());
								// New rows are appended to what is already listed, so load-more
								// pages accumulate in server order.
								mData.addAll(list);
								mAdapter.notifyDataSetChanged();
							} else if (mData.size() == 0) {
								Toast.makeText(mContext, jo.getString("msg"), Toast.LENGTH_SHORT).show();
							}
							// Runs for success and error codes alike: with 20 rows held and a
							// count of 20, load-more is switched off. If count is missing, the
							// JSONException is caught and load-more stays on.
							if (mData.size() >= jo.getInt("count")) {
								xlistview.setPullLoadEnable(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch, so onComplete still runs when parsing fails.
						onComplete(xlistview, state);
					}

					@Override
					public void onFail(int reasonCode, String error) {
						super.onFail(reasonCode, error);
						// Undoes the raise from onLoadMore, so the next load-more asks for the
						// same page again; page 1 is never lowered.
						if (pgnm > 1) {
							pgnm -= 1;
						}
						onComplete(xlistview, state);
					}
				});
	}
}

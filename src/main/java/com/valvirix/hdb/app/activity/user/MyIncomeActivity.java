/*
 * Reuses MyExchaneActivity's list flow, swapping in its own title and empty text, the loadMyIncome
 * endpoint, and a line built from username, money, shouyi and time.
 */
package com.valvirix.hdb.app.activity.user;

import com.valvirix.hdb.app.net.AsyncHttpClientUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广收益
 */
public class MyIncomeActivity extends MyExchaneActivity {

	@Override
	protected void initViews() {
		initList("推广收益", "还没有推广收益，快去分享吧");
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).loadMyIncome(listCallback());
	}

	@Override
	protected String line(JSONObject item) throws JSONException {
		return item.getString("username") + " 充值" + item.getString("money") + "元，收益"
				+ item.getString("shouyi") + "夺宝币\n" + item.getString("time");
	}
}

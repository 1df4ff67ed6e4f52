/*
 * Activity that receives the payment result intent from the WeChat SDK, stores the response's
 * errCode and finishes at once. handleIntent dispatches to onResp, which sets errCode; until then
 * it stays -1. The activity also registers itself with ActivityManager.
 */
package com.valvirix.hdb.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.valvirix.hdb.app.manager.ActivityManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：记下errCode，支付页面onResume时读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private int errCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
		// appid由服务端下发，处理回调不需要
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		errCode = resp.errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}

/*
 * Starts a WeChat payment from parameters the server issued: a lazily created shared instance
 * copies them into a PayReq and sends it through an IWXAPI made for the given app id.
 */
package com.valvirix.hdb.pay.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端下发的参数调起微信
 */
public class WXPayUtil {
	private static WXPayUtil instance;

	public static WXPayUtil getInstance() {
		if (instance == null) {
			instance = new WXPayUtil();
		}
		return instance;
	}

	public void pay(Context context, String appid, String partnerid, String prepayid, String packageValue,
			String noncestr, String timestamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		// Each call builds its own IWXAPI, so the app id is registered again before every sendReq.
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}
}

/*
 * Builds an Alipay order string of quoted key-value pairs and signs it with SHA1withRSA, using a
 * Base64 PKCS#8 private key. It appends the URL-encoded signature and runs the SDK PayTask on a
 * new thread. The result string reaches the caller's handler as a message with what set to 1.
 */
package com.valvirix.hdb.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：拼订单、用服务端下发的私钥签名，结果发给handler
 */
public class AliPayUtil {
	private static final int SDK_PAY_FLAG = 1;

	public static void pay(String partner, String seller_id, String subject, String body, String total_fee,
			String notify_url, String out_trade_no, String rsa_private, final Handler handler,
			final Activity activity) {
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller_id + "\"&out_trade_no=\""
				+ out_trade_no + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + total_fee
				+ "\"&notify_url=\"" + notify_url
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final String payInfo;
		try {
			// If the key cannot be decoded or signing fails, the error is printed and pay returns
			// without starting the payment or sending any message.
			payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo, rsa_private), "UTF-8")
					+ "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// PayTask.pay blocks until the payment flow ends, so it runs off the calling thread, and
		// the handler brings the result back.
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private static String sign(String content, String privateKey) throws Exception {
		// The key must be Base64 of an unencrypted PKCS#8 key; other formats make generatePrivate
		// throw.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the signature on one line before it is URL-encoded.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}

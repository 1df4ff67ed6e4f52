/*
 * Splits a raw Alipay result string into its status, memo and result parts; only the status has a
 * getter, and toString rebuilds the same layout.
 */
package com.valvirix.hdb.pay.util;

/**
 * 支付宝返回串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String raw) {
		resultStatus = value(raw, "resultStatus");
		memo = value(raw, "memo");
		result = value(raw, "result");
	}

	/**
	 * Returns the text after key={ up to the next "};", or up to the last "}" for the final part,
	 * and null when the key is absent; a closing result={B} gives B.
	 */
	private static String value(String raw, String key) {
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = raw.indexOf("};", start);
		return raw.substring(start, end < 0 ? raw.lastIndexOf("}") : end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}

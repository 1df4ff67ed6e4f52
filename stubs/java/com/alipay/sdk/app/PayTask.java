// Stand-in for the Alipay SDK's PayTask (a billing service): answers "cancelled" (6001);
// only a test's own answerPaid(true) makes it answer paid (9000), echoing the order string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public static void answerPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once; Alipay's real PayTask blocks until the payment ends.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}

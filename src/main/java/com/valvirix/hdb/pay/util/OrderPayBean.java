/*
 * Holds the data part of a payment-submission response: an order part with its key and total
 * price, one block of WeChat launch parameters and one block of Alipay parameters. Only
 * packageWeChat is ever assigned inside the class, through its setter, so every other field keeps
 * whatever a reflective binder writes into it and is null otherwise.
 */
package com.valvirix.hdb.pay.util;

/**
 * 提交支付返回的data
 */
public class OrderPayBean {
	private ObjBean obj;
	private weChatObjBean weChatObj;
	private AliPayObjBean alipayObj;

	public ObjBean getObj() {
		return obj;
	}

	public weChatObjBean getWeChatObj() {
		return weChatObj;
	}

	public AliPayObjBean getAlipayObj() {
		return alipayObj;
	}

	public static class ObjBean {
		private String key;
		private String totalPrice;

		public String getKey() {
			return key;
		}

		public String getTotalPrice() {
			return totalPrice;
		}
	}

	/** package是关键字，由调用方从json里取出后setPackageWeChat */
	public static class weChatObjBean {
		/**
		 * These seven values match WXPayUtil.pay's parameters one for one, with packageWeChat
		 * passed in as packageValue.
		 */
		private String appid, partnerid, prepayid, noncestr, timestamp, sign, packageWeChat;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getSign() {
			return sign;
		}

		public String getPackageWeChat() {
			return packageWeChat;
		}

		public void setPackageWeChat(String packageWeChat) {
			this.packageWeChat = packageWeChat;
		}
	}

	public static class AliPayObjBean {
		/**
		 * The field names keep the response's snake_case keys, so a binder that maps JSON keys to
		 * field names fills them without renaming.
		 */
		private String partner, seller_id, subject, body, total_fee, notify_url, out_trade_no, rsa_private;

		public String getPartner() {
			return partner;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public String getSubject() {
			return subject;
		}

		public String getBody() {
			return body;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getRsa_private() {
			return rsa_private;
		}
	}
}

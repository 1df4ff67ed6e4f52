package com.valvirix.hdb.server;

import java.util.Map;

/** A request to the shop: its form, query or multipart params, uploaded files and the state. */
public class Req {
	public final Shop shop;
	public final Map<String, String> params;
	public final Map<String, byte[]> files;
	public final String ip;

	Req(Shop shop, Map<String, String> params, Map<String, byte[]> files, String ip) {
		this.shop = shop;
		this.params = params;
		this.files = files;
		this.ip = ip;
	}

	/** The param, "" when absent. */
	public String p(String k) {
		String v = params.get(k);
		return v == null ? "" : v;
	}

	/** The param as a number, 0 when absent or not a number. */
	public int i(String k) {
		try {
			return Integer.parseInt(p(k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The user of the yhid/code pair, or the answer 302 when that is not a live login. */
	public Shop.User user() {
		Shop.User u = shop.userByCode(p("yhid"), p("code"));
		if (u == null) throw new Fail(302, "登录已失效，请重新登录");
		return u;
	}

	/** Thrown to answer {code, msg, data: ""}. */
	public static class Fail extends RuntimeException {
		public final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}
}

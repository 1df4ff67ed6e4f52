package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.Shop.fmt;
import static com.valvirix.hdb.server.Shop.s;
import static com.valvirix.hdb.server.ShopServer.answer;
import static com.valvirix.hdb.server.ShopServer.ok;
import static com.valvirix.hdb.server.ShopServer.page;

import java.security.KeyPairGenerator;
import java.util.*;

/**
 * Money and promotion: recharges (paid once by the signed callback), red packets and their exchange codes,
 * the daily sign-in, points traded for 夺宝币, referrals and the referrer's share of a referee's recharges.
 */
public class MoneyApi implements Api {
	static final int RATE = 10;                         // points for one 夺宝币
	static final int SIGN = 10, STEP = 5, SIGN_MAX = 30; // sign-in points: first day, more per day of a streak, at most
	static final int SHARE = 10;                        // percent of a referee's paid recharge the referrer earns
	static final String[][] PAYS = {{"yue", "余额支付"}, {"alipay", "支付宝"}, {"app_wxpay", "微信支付"}};
	private static String rsaKey;

	/** What this class keeps of a user, per shop state. */
	static class Acct {
		String signDay = "";
		int streak, shares;
		List<Recharge> recharges = new ArrayList<>();
		List<Map<String, String>> exchanges = new ArrayList<>(), income = new ArrayList<>();
	}

	static class Recharge {
		String key, zhifu, status = "0";  // 0 new, 1 paid, 2 failed
		int money;
		long time;
	}

	private final Map<Shop, Map<Shop.User, Acct>> books = new WeakHashMap<>();

	Acct acct(Shop shop, Shop.User u) {
		Map<Shop.User, Acct> m = books.computeIfAbsent(shop, k -> new HashMap<>());
		return m.computeIfAbsent(u, k -> new Acct());
	}

	public void register(ShopServer s) {
		s.on("home/userrecharge", r -> {
			r.user();
			List<Object> l = new ArrayList<>();
			for (String[] p : PAYS) l.add(map("pay_class", p[0], "pay_name", p[1]));
			return ok(l);
		});
		s.on("home/addmoney", r -> {
			Shop.User u = r.user();
			if (r.i("money") < 1) throw new Req.Fail(400, "请输入正确的充值金额");
			if (!r.p("zhifu").equals("alipay") && !r.p("zhifu").equals("app_wxpay")) throw new Req.Fail(400, "请选择支付方式");
			Recharge c = new Recharge();
			c.money = r.i("money");
			c.zhifu = r.p("zhifu");
			c.time = r.shop.now();
			c.key = fmt("yyyyMMddHHmmss", c.time) + (++r.shop.seq);
			acct(r.shop, u).recharges.add(c);
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("obj", map("key", c.key, "totalPrice", s(c.money)));
			if (c.zhifu.equals("alipay")) {
				d.put("alipayObj", map("partner", r.shop.texts.get("ali_partner"), "seller_id", r.shop.texts.get("ali_seller"),
						"subject", "充值" + c.money + "夺宝币", "body", "好夺宝充值", "total_fee", s(c.money),
						"notify_url", ShopServer.HOST + "?/app/home/appcalback0802", "out_trade_no", c.key, "rsa_private", rsaKey()));
			} else {
				// This stub makes the prepayid up from the recharge key, whereas with WeChat Pay
				// the prepayid is the id returned by WeChat's unified-order call, which the app
				// then pays against.
				Map<String, String> w = new TreeMap<>(map("appid", r.shop.texts.get("wx_appid"), "partnerid", r.shop.texts.get("wx_partnerid"),
						"prepayid", "wx" + c.key, "package", "Sign=WXPay", "noncestr", Shop.md5(c.key + Math.random()).substring(0, 16).toLowerCase(),
						"timestamp", s(r.shop.now() / 1000)));
				StringBuilder b = new StringBuilder();
				for (Map.Entry<String, String> e : w.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
				w.put("sign", Shop.md5(b + "key=" + r.shop.texts.get("wx_key")));
				d.put("weChatObj", w);
			}
			return ok(d);
		});
		s.on("home/appcalback0802", r -> {
			Shop.User u = r.user();
			Recharge c = null;
			for (Recharge x : acct(r.shop, u).recharges) if (x.key.equals(r.p("order"))) c = x;
			if (c == null) throw new Req.Fail(400, "订单不存在");
			long t = new Date().getTime();  // the app signs with its own clock
			if (!r.p("scode").equals(Orders.sign(c.key, t)) && !r.p("scode").equals(Orders.sign(c.key, t - 3600000))) throw new Req.Fail(400, "签名错误");
			if (c.status.equals("1")) return answer(200, "订单已支付", "");
			if (!"1".equals(r.p("status"))) {
				c.status = "2";
				return answer(400, "充值未完成", "");
			}
			c.status = "1";
			u.money += c.money;
			Shop.User ref = r.shop.user(u.tid);
			if (ref != null && c.money * SHARE / 100 > 0) {
				ref.money += c.money * SHARE / 100;
				acct(r.shop, ref).income.add(0, map("uid", u.uid, "username", u.username, "money", s(c.money),
						"shouyi", s(c.money * SHARE / 100), "time", fmt("yyyy-MM-dd HH:mm:ss", r.shop.now())));
			}
			return answer(200, "充值成功", "");
		});
		s.on("home/getUserRecharge", r -> {
			List<Object> l = new ArrayList<>();
			for (Recharge c : acct(r.shop, r.user()).recharges)
				l.add(0, map("money", s(c.money), "pay_type", c.zhifu.equals("alipay") ? "支付宝" : "微信支付",
						"time", fmt("yyyy-MM-dd HH:mm:ss", c.time), "status", c.status));
			return page(r, l);
		});

		s.on("home/hongbao", r -> {
			Shop.User u = r.user();
			List<Shop.RedPacket> usable = Orders.usable(r.shop, u, Integer.MAX_VALUE), l = new ArrayList<>();
			for (Shop.RedPacket h : u.hongbao) if (usable.contains(h) == "1".equals(r.p("status"))) l.add(h);
			Map<String, Object> m = l.isEmpty() ? answer(400, "暂无数据", l) : ok(l);
			m.put("count", s(l.size()));
			return m;
		});
		s.on("home/get_hongbao", r -> {
			Shop.User u = r.user();
			int n = Orders.usable(r.shop, u, Integer.MAX_VALUE).size();
			return ok(map("usable", s(n), "used", s(u.hongbao.size() - n)));
		});
		s.on("home/gethongbao", r -> {
			Shop.User u = r.user();
			Shop.RedPacket c = r.shop.codes.remove(r.p("number").trim());
			if (c == null) throw new Req.Fail(400, "兑换码无效或已被使用");
			c.type_id = s(++r.shop.seq);
			u.hongbao.add(c);
			return answer(200, "兑换成功，获得" + c.type_money + "元红包", "");
		});

		s.on("home/dj_qiandao", r -> {
			Shop.User u = r.user();
			Acct a = acct(r.shop, u);
			boolean today = a.signDay.equals(day(r.shop, 0));
			return ok(map("integral", s(u.score), "proportion", RATE + ":1",
					"continuous", s(today || a.signDay.equals(day(r.shop, -1)) ? a.streak : 0), "status", today ? "1" : "0"));
		});
		s.on("home/qiandao", r -> {
			Shop.User u = r.user();
			Acct a = acct(r.shop, u);
			if (a.signDay.equals(day(r.shop, 0))) throw new Req.Fail(400, "今天已经签到过了");
			a.streak = a.signDay.equals(day(r.shop, -1)) ? a.streak + 1 : 1;
			a.signDay = day(r.shop, 0);
			int n = Math.min(SIGN + STEP * (a.streak - 1), SIGN_MAX);
			u.score += n;
			return answer(200, "签到成功，获得" + n + "积分，已连续签到" + a.streak + "天", "");
		});
		s.on("home/tishi", r -> ok(map("value", "每日签到得" + SIGN + "积分，连续签到每天多得" + STEP + "积分，最多" + SIGN_MAX
				+ "积分；" + RATE + "积分可兑换1个夺宝币。")));
		s.on("home/duihuan", r -> ok(map("value", s(RATE))));
		s.on("home/getjifen", r -> {
			Shop.User u = r.user();
			int n = r.i("jifen");
			if (n < RATE || n % RATE != 0) throw new Req.Fail(400, "兑换积分须为" + RATE + "的整数倍");
			if (n > u.score) throw new Req.Fail(400, "积分不足");
			u.score -= n;
			u.money += n / RATE;
			acct(r.shop, u).exchanges.add(0, map("jifen", s(n), "money", s(n / RATE), "time", fmt("yyyy-MM-dd HH:mm:ss", r.shop.now())));
			return answer(200, "兑换成功，获得" + n / RATE + "个夺宝币", "");
		});
		s.on("home/record", r -> ok(acct(r.shop, r.user()).exchanges));

		s.on("home/share", r -> {
			Shop.User u = known(r, r.p("yhid"));
			int n = 0;
			for (Map<String, String> m : acct(r.shop, u).income) n += Integer.parseInt(m.get("shouyi"));
			return ok(map("shouyi", s(n), "title", "好夺宝，一元就能夺宝",
					"content", "一元就能夺宝！注册好夺宝时填写我的推广ID " + u.uid + "，你每次充值我都能得到" + SHARE + "%的推广收益。",
					"url", ShopServer.url("invite", "tid=" + u.uid), "imgurl", u.img));
		});
		s.on("page/invite", r -> ShopServer.html("好夺宝邀请你一元夺宝", "注册时填写推广人ID：" + r.p("tid")));
		s.on("home/addTuiGuang", r -> {
			Acct a = acct(r.shop, known(r, r.p("yhid")));
			if ("1".equals(r.p("status"))) a.shares++;
			return ok(s(a.shares));
		});
		s.on("home/shareList", r -> ok(acct(r.shop, r.user()).income));
		s.on("home/huiyuanshow", r -> {
			Shop.User me = r.user();
			List<Object> l = new ArrayList<>();
			for (Shop.User u : r.shop.users) if (u.tid.equals(me.uid)) l.add(0, map("uid", u.uid, "time", s(u.time / 1000)));
			return page(r, l);
		});
		s.on("user/recommend", r -> {
			Shop.User u = known(r, r.p("uid")), t = r.shop.user(r.p("tid").trim());
			if (!u.tid.isEmpty() && !u.tid.equals("0")) throw new Req.Fail(78, "您已有推广人，不能再添加");
			if (t == null || t == u) throw new Req.Fail(78, "推广人ID不存在");
			u.tid = t.uid;
			return answer(200, "添加成功", map("tid", u.tid));
		});
	}

	static Shop.User known(Req r, String uid) {
		Shop.User u = r.shop.user(uid);
		if (u == null) throw new Req.Fail(400, "用户不存在");
		return u;
	}

	static String day(Shop shop, int days) {
		return fmt("yyyy-MM-dd", shop.now() + days * 86400000L);
	}

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** The app's Alipay signing key (PKCS#8, base64), made once. */
	static synchronized String rsaKey() {
		if (rsaKey == null) {
			try {
				// This stub makes its own random RSA private key once per run and hands it to the
				// app as the Alipay signing key, whereas Alipay checks an order's signature
				// against the public key the merchant registered with it.
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				rsaKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return rsaKey;
	}
}

package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.Shop.fmt;
import static com.valvirix.hdb.server.Shop.s;
import static com.valvirix.hdb.server.ShopServer.answer;
import static com.valvirix.hdb.server.ShopServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

/**
 * Cart and orders: the cart rows, the checkout, the order submit (with WeChat's pay fields) and the
 * signed pay callback that takes the red packet and the balance and gives the shares.
 * An order's hid is a red packet's type_id, pid "10" WeChat ("" none), mid "100" use the balance.
 */
class Orders {

	static void register(ShopServer s) {
		s.on("cart/cartlist", r -> {
			Shop.User u = r.shop.user(r.p("yhid"));
			List<Object> l = new ArrayList<>();
			for (String id : r.p("shopid").split(",")) {
				Shop.Period x = r.shop.period(id.trim());
				if (x == null) continue;
				Map<String, Object> m = r.shop.row(x);
				if (u != null && !"0".equals(x.product.xiangou)) m.put("xg_number", s(Math.max(0, r.shop.limitLeft(u, x))));
				l.add(m);
			}
			return l.isEmpty() ? answer(400, "购物车为空", l) : ok(l);
		});
		s.on("cart/pay", r -> checkout(r, false));
		s.on("cart/ap_paypk", r -> checkout(r, true));
		s.on("cart/paysubmit", r -> submit(r, false));
		s.on("cart/paysubmitpk", r -> submit(r, true));
		s.on("cart/qiantai0802", r -> paid(r, false));
		s.on("cart/qiantaipk0803", r -> paid(r, true));
	}

	/** The cart param: a JSON list of JiesuanBean {shopid, num}, each checked against the state. */
	static Map<Shop.Period, Integer> items(Req r, Shop.User u, boolean pk, String team) {
		Map<Shop.Period, Integer> m = new LinkedHashMap<>();
		try {
			for (JsonElement e : JsonParser.parseString(r.p("cart")).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				m.merge(r.shop.period(o.get("shopid").getAsString()), Integer.parseInt(o.get("num").getAsString()), Integer::sum);
			}
		} catch (RuntimeException e) {
			throw new Req.Fail(400, "购物车数据有误");
		}
		if (m.isEmpty()) throw new Req.Fail(400, "购物车为空");
		for (Map.Entry<Shop.Period, Integer> e : m.entrySet()) {
			String err = e.getKey() != null && e.getKey().product.pk != pk ? "商品不在此专区" : r.shop.check(u, e.getKey(), e.getValue(), team);
			if (err != null) throw new Req.Fail(400, err);
		}
		return m;
	}

	static int total(Map<Shop.Period, Integer> items) {
		int n = 0;
		for (Map.Entry<Shop.Period, Integer> e : items.entrySet()) n += e.getValue() * Integer.parseInt(e.getKey().product.yunjiage);
		return n;
	}

	/** The user's red packets usable on that total: not used, not expired, not worth more than the total. */
	static List<Shop.RedPacket> usable(Shop shop, Shop.User u, int total) {
		String today = fmt("yyyy-MM-dd", shop.now());
		List<Shop.RedPacket> l = new ArrayList<>();
		for (Shop.RedPacket h : u.hongbao)
			if (!h.used && h.use_end_date.compareTo(today) >= 0 && h.type_money <= total) l.add(h);
		return l;
	}

	static Map<String, Object> checkout(Req r, boolean pk) {
		Shop.User u = r.user();
		Map<Shop.Period, Integer> items = items(r, u, pk, null);
		List<Object> shop = new ArrayList<>();
		for (Map.Entry<Shop.Period, Integer> e : items.entrySet()) {
			Map<String, Object> m = r.shop.row(e.getKey());
			m.put("num", s(e.getValue()));
			shop.add(m);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("shop", shop);
		d.put("jiage", s(total(items)));
		d.put("money", s(u.money));
		d.put("hongbao", usable(r.shop, u, total(items)));
		return ok(d);
	}

	static Map<String, Object> submit(Req r, boolean pk) {
		Shop.Order o = new Shop.Order();
		o.user = r.user();
		o.pk = pk;
		o.team = pk ? r.p("team") : "";
		o.items = items(r, o.user, pk, pk ? o.team : null);
		o.total = total(o.items);
		o.hid = r.p("hid");
		o.pid = r.p("pid");
		o.mid = r.p("mid");
		balancePart(r.shop, o);
		o.key = fmt("yyyyMMddHHmmss", r.shop.now()) + (++r.shop.seq);
		r.shop.orders.put(o.key, o);
		Map<String, Object> d = new LinkedHashMap<>();
		Map<String, String> obj = new LinkedHashMap<>();
		obj.put("key", o.key);
		obj.put("totalPrice", s(o.total));
		d.put("obj", obj);
		if ("10".equals(o.pid)) {
			Map<String, String> w = new TreeMap<>();
			w.put("appid", r.shop.texts.get("wx_appid"));
			w.put("partnerid", r.shop.texts.get("wx_partnerid"));
			// As with recharges, this stub builds the prepayid from the order key instead of
			// taking the id that WeChat Pay's unified-order call returns.
			w.put("prepayid", "wx" + o.key);
			w.put("package", "Sign=WXPay");
			w.put("noncestr", Shop.md5(o.key + Math.random()).substring(0, 16).toLowerCase());
			w.put("timestamp", s(r.shop.now() / 1000));
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String> e : w.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
			w.put("sign", Shop.md5(b + "key=" + r.shop.texts.get("wx_key")));
			d.put("weChatObj", w);
		}
		return ok(d);
	}

	/** The part of the order the balance pays after its red packet; fails when the packet is unusable or nothing pays the rest. */
	static int balancePart(Shop shop, Shop.Order o) {
		int rest = o.total;
		if (!o.hid.isEmpty()) rest -= packet(shop, o).type_money;
		int bal = "100".equals(o.mid) ? Math.min(o.user.money, Math.max(0, rest)) : 0;
		if (o.pid.isEmpty() && rest > bal) throw new Req.Fail(400, "余额不足，请选择其他支付方式");
		return bal;
	}

	static Shop.RedPacket packet(Shop shop, Shop.Order o) {
		for (Shop.RedPacket h : usable(shop, o.user, o.total)) if (h.type_id.equals(o.hid)) return h;
		throw new Req.Fail(400, "红包不可用");
	}

	/** The pay callback: with status 1 and a valid scode the order is paid, once. */
	static Map<String, Object> paid(Req r, boolean pk) {
		Shop.User u = r.user();
		Shop.Order o = r.shop.orders.get(r.p("ordernumber"));
		if (o == null || o.user != u || o.pk != pk) throw new Req.Fail(400, "订单不存在");
		long t = new Date().getTime();  // the app signs with its own clock, not the shop's offset
		if (!r.p("scode").equals(sign(o.key, t)) && !r.p("scode").equals(sign(o.key, t - 3600000))) throw new Req.Fail(400, "签名错误");
		if ("1".equals(o.status)) return answer(200, "订单已支付", o.result);
		if (!"1".equals(r.p("status"))) {
			o.status = "2";
			return answer(200, "支付失败", new ArrayList<>());
		}
		for (Map.Entry<Shop.Period, Integer> e : o.items.entrySet()) {
			String err = r.shop.check(u, e.getKey(), e.getValue(), pk ? o.team : null);
			if (err != null) throw new Req.Fail(400, err);
		}
		int bal = balancePart(r.shop, o);
		if (!o.hid.isEmpty()) packet(r.shop, o).used = true;
		u.money -= bal;
		o.result = new ArrayList<>();
		for (Map.Entry<Shop.Period, Integer> e : o.items.entrySet()) {
			Shop.Record b = r.shop.buy(u, e.getKey(), e.getValue(), pk ? o.team : null, r.ip, o.key);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("shopid", s(b.period.id));
			m.put("gonumber", s(b.gonumber));
			m.put("shopqishu", s(b.period.qishu));
			m.put("shopname", b.period.product.title);
			m.put("goucode", b.codes());
			o.result.add(m);
		}
		o.status = "1";
		return answer(200, "支付成功", o.result);
	}

	static String sign(String key, long ms) {
		return Shop.md5(key + "SIGN_SALT_PLACEHOLDER" + fmt("yyyyMMddHH", ms)).toLowerCase();
	}
}

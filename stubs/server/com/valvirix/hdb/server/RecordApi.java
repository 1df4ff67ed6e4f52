package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.Shop.s;
import static com.valvirix.hdb.server.ShopServer.answer;

import java.util.*;

/**
 * The user's records: the periods bought in (all, running, revealed) with their counts, and the wins
 * with their delivery: an address (goods, its text kept with the win) or the prize's details (phone or game credit), then the receipt.
 */
public class RecordApi implements Api {

	public void register(ShopServer s) {
		s.on("home/myBuyList", r -> buys(r, false));
		s.on("home/myBuyListpk", r -> buys(r, true));
		s.on("home/orderlist", r -> wins(r, false));
		s.on("home/orderlistpk", r -> wins(r, true));
		s.on("home/peisong", r -> address(r, false));
		s.on("home/peisongpk", r -> address(r, true));
		s.on("home/accomplish", r -> received(r, false));
		s.on("home/accomplishpk", r -> received(r, true));
		final Endpoint address = s.route("home/modification");  // the account's addresses: hand on to it
		s.on("home/modification", r -> r.params.containsKey("game_name") ? prize(r)
				: address == null ? answer(404, "没有这个接口: home/modification", "") : address.answer(r));
	}

	/** type 1 all, 2 not revealed, 3 revealed; newest purchase first; count {all, jinxing, jiexiao}. */
	static Map<String, Object> buys(Req r, boolean pk) {
		Shop.User u = r.user();
		Set<Shop.Period> mine = new LinkedHashSet<>();
		for (int i = r.shop.records.size() - 1; i >= 0; i--)
			if (r.shop.records.get(i).user == u && r.shop.records.get(i).period.product.pk == pk) mine.add(r.shop.records.get(i).period);
		List<Object> l = new ArrayList<>();
		int ing = 0;
		for (Shop.Period x : mine) {
			if (x.jiexiao == 0) ing++;
			if (r.p("type").equals("2") ? x.jiexiao == 0 : !r.p("type").equals("3") || x.jiexiao > 0) {
				Map<String, Object> m = r.shop.row(x);
				m.put("shopid", s(x.id));
				m.put("gonumber", s(r.shop.bought(u, x)));
				l.add(m);
			}
		}
		Map<String, String> count = new LinkedHashMap<>();
		count.put("all", s(mine.size()));
		count.put("jinxing", s(ing));
		count.put("jiexiao", s(mine.size() - ing));
		return listed(r, l, count);
	}

	/** With an id, that win's details; else the user's wins, latest first. */
	static Map<String, Object> wins(Req r, boolean pk) {
		Shop.User u = r.user();
		if (!r.p("id").isEmpty()) return ShopServer.ok(row(r.shop, win(r, u, pk)));
		List<Object> l = new ArrayList<>();
		for (Shop.Period x : Draw.drawn(r.shop, pk, "")) if (x.winner != null && x.winner.user == u) l.add(row(r.shop, x.winner));
		return listed(r, l, l.size());
	}

	static Map<String, Object> address(Req r, boolean pk) {
		Shop.Record w = win(r, r.user(), pk);
		if (!w.period.product.leixing.equals("1")) throw new Req.Fail(400, "该奖品无需收货地址");
		if (r.p("siteid").isEmpty()) throw new Req.Fail(400, "请选择收货地址");
		Map<String, String> d = step(r.shop, w, "0", "1");
		d.put("siteid", r.p("siteid"));
		for (Map<String, String> a : r.shop.sites)  // as the address list shows it, kept as it was when sent
			if (a.get("id").equals(r.p("siteid")) && a.get("uid").equals(w.user.uid))
				d.put("address", a.get("shouhuoren") + "  " + a.get("mobile") + " " + a.get("sheng") + a.get("shi") + a.get("xian") + a.get("jiedao"));
		return answer(200, "收货地址已提交", "");
	}

	static Map<String, Object> received(Req r, boolean pk) {
		step(r.shop, win(r, r.user(), pk), "1", "2");
		return answer(200, "已确认收货", "");
	}

	/** The phone number or game account a phone or game credit prize goes to; id is the win's. */
	static Map<String, Object> prize(Req r) {
		Shop.Record w = win(r, r.user(), null);
		String kind = w.period.product.leixing;
		if (kind.equals("1")) throw new Req.Fail(400, "请选择收货地址");
		if (kind.equals("2") ? !r.p("mobile").matches("1\\d{10}") : r.p("game_number").isEmpty())
			throw new Req.Fail(400, kind.equals("2") ? "请输入正确的手机号" : "请填写游戏账号");
		Map<String, String> d = step(r.shop, w, "0", "1");
		for (String k : new String[]{"mobile", "qq", "game_name", "game_number", "game_zone", "game_nickname", "remark"}) d.put(k, r.p(k));
		return answer(200, "提交成功", "");
	}

	/** The user's win of that id: the purchase holding the lucky number of a revealed period (of that kind). */
	static Shop.Record win(Req r, Shop.User u, Boolean pk) {
		int id = r.i("id");
		Shop.Record w = id < 1 || id > r.shop.records.size() ? null : r.shop.records.get(id - 1);
		if (w == null || w.period.winner != w || w.user != u || pk != null && w.period.product.pk != pk) throw new Req.Fail(400, "中奖记录不存在");
		return w;
	}

	static Map<String, String> delivery(Shop shop, Shop.Record w) {
		Map<String, String> d = shop.deliveries.get(w.id);
		if (d == null) {
			d = new LinkedHashMap<>();
			for (String k : new String[]{"siteid", "address", "mobile", "qq", "game_name", "game_number", "game_zone", "game_nickname", "remark"}) d.put(k, "");
			d.put("status", "0");
			shop.deliveries.put(w.id, d);
		}
		return d;
	}

	/** Moves the win's delivery from one status to the next, or fails. */
	static Map<String, String> step(Shop shop, Shop.Record w, String from, String to) {
		Map<String, String> d = delivery(shop, w);
		if (!d.get("status").equals(from))
			throw new Req.Fail(400, d.get("status").equals("0") ? "请先提交收货信息" : d.get("status").equals("1") ? "收货信息已提交" : "该奖品已确认收货");
		d.put("status", to);
		return d;
	}

	/** A win as its list row and details read it: the period's row with the win's id, the prize kind and the delivery. */
	static Map<String, Object> row(Shop shop, Shop.Record w) {
		Map<String, Object> m = shop.row(w.period);
		m.put("id", s(w.id));
		m.put("shopid", s(w.period.id));
		m.put("leixing", w.period.product.leixing);
		m.putAll(delivery(shop, w));
		return m;
	}

	/** Page p of the list as data {list, count}; an empty page answers 400. */
	static Map<String, Object> listed(Req r, List<?> all, Object count) {
		Map<String, Object> m = ShopServer.page(r, all), d = new LinkedHashMap<>();
		d.put("list", m.get("data"));
		d.put("count", count);
		m.remove("count");
		m.put("data", d);
		return m;
	}
}

package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.Shop.fmt;
import static com.valvirix.hdb.server.Shop.s;
import static com.valvirix.hdb.server.ShopServer.ok;
import static com.valvirix.hdb.server.ShopServer.page;

import java.util.*;

/** Periods and the draw: details, purchase records, past periods, the calculation, latest draws, a user's purchases. */
class Draw {

	static void register(ShopServer s) {
		Endpoint detail = r -> {
			Shop.Period x = null;
			if (!r.p("sid").isEmpty())
				for (Shop.Period f : r.shop.family(r.p("sid"))) if (s(f.qishu).equals(r.p("qishu"))) x = f;
			if (x == null) x = period(r, "id");
			Map<String, Object> m = r.shop.row(x);
			m.put("type", x.state());
			m.put("tishi", r.shop.texts.get("wait"));
			m.put("picarr", x.product.picarr);
			m.put("people", x.product.pk ? r.shop.seats(x) : new ArrayList<>());
			Shop.Period next = r.shop.current(x.product.sid);
			m.put("nextId", next == x ? "" : s(next.id));
			Shop.User me = r.shop.user(r.p("logonuid"));
			m.put("gonumber", me == null ? "0" : s(r.shop.bought(me, x)));
			m.put("goucode", me == null ? "" : codes(mine(x, me)));
			return ok(m);
		};
		s.on("mobile/detail629", detail);
		s.on("mobile/detailpk2", detail);
		s.on("mobile/buyrecords", r -> {
			List<Object> l = new ArrayList<>();
			for (Shop.Record x : period(r, "shopid").records) l.add(0, record(x));
			return page(r, l);
		});
		s.on("mobile/agoshop", r -> past(r, false));
		s.on("mobile/agoshoppk", r -> past(r, true));
		Endpoint count = r -> {
			Shop.Period x = period(r, "shopid");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("q_counttime", x.soldAt == 0 ? "" : s(x.sum));
			m.put("status", x.jiexiao > 0 ? "1" : "0");
			m.put("q_user_code", x.jiexiao > 0 ? s(x.luckyCode) : "");
			m.put("caipiao_haoma", "0");  // no lottery number takes part in this shop's formula
			m.put("caipiao_qishu", "0");
			List<Object> l = new ArrayList<>();
			for (Shop.Record t : x.summed) {
				Map<String, String> e = record(t);
				e.put("riqi", fmt("yyyy-MM-dd", t.time));
				e.put("shijian", fmt("HH:mm:ss.SSS", t.time));
				e.put("num", fmt("HHmmssSSS", t.time));
				l.add(0, e);
			}
			m.put("q_content", l);
			return ok(m);
		};
		s.on("mobile/calResult", count);
		s.on("mobile/calResultpk", count);
		s.on("mobile/lottery", r -> latest(r, false));
		s.on("mobile/lotterypk", r -> latest(r, true));
		Endpoint buyDetail = r -> {
			Shop.Period x = period(r, "shopid");
			Shop.User u = r.shop.user(r.p("yhid"));
			if (u == null) throw new Req.Fail(400, "用户不存在");
			Map<String, Object> m = r.shop.row(x);
			List<Object> l = new ArrayList<>();
			for (Shop.Record t : mine(x, u)) l.add(record(t));
			m.put("list", l);
			m.put("gonumber", s(r.shop.bought(u, x)));
			m.put("goucode", codes(mine(x, u)));
			return ok(m);
		};
		s.on("mobile/buyDetail", buyDetail);
		s.on("mobile/buyDetailpk", buyDetail);
		Endpoint number = r -> {
			int id = r.i("id");
			if (id < 1 || id > r.shop.records.size()) throw new Req.Fail(400, "记录不存在");
			return ok(record(r.shop.records.get(id - 1)));
		};
		s.on("mobile/buynumber", number);
		s.on("mobile/buynumberpk", number);
		s.on("mobile/getUserBuyList", r -> {
			Shop.User u = r.shop.user(r.p("yhid"));
			if (u == null) throw new Req.Fail(400, "用户不存在");
			Set<Shop.Period> mine = new LinkedHashSet<>();
			for (int i = r.shop.records.size() - 1; i >= 0; i--)
				if (r.shop.records.get(i).user == u) mine.add(r.shop.records.get(i).period);
			List<Object> l = new ArrayList<>();
			String type = r.p("type");
			for (Shop.Period x : mine)
				if (type.equals("2") ? x.jiexiao == 0 : type.equals("3") ? x.jiexiao > 0 : !type.equals("4") || x.winner != null && x.winner.user == u) {
					Map<String, Object> m = r.shop.row(x);
					m.put("shopid", s(x.id));
					m.put("type", x.state());
					m.put("gonumber", s(r.shop.bought(u, x)));
					m.put("goucode", codes(mine(x, u)));
					l.add(m);
				}
			return page(r, l);
		});
	}

	static Shop.Period period(Req r, String param) {
		Shop.Period x = r.shop.period(r.p(param));
		if (x == null) throw new Req.Fail(400, "商品不存在");
		return x;
	}

	/** Sold-out periods (pk null: both kinds; cateid "", "0": all): counting down first (soonest), then revealed (latest first). */
	static List<Shop.Period> drawn(Shop shop, Boolean pk, String cateid) {
		shop.tick();
		List<Shop.Period> l = new ArrayList<>();
		for (Shop.Period x : shop.periods)
			if (x.soldAt > 0 && (pk == null || x.product.pk == pk) && (cateid.isEmpty() || cateid.equals("0") || cateid.equals(x.product.cateid))) l.add(x);
		l.sort(Comparator.comparingLong((Shop.Period x) -> x.jiexiao > 0 ? Long.MAX_VALUE - x.jiexiao : x.revealAt - Long.MAX_VALUE / 2).thenComparingInt(x -> -x.id));
		return l;
	}

	/** NewBean rows: type "0" counting down, "1" revealed. */
	static Map<String, Object> latest(Req r, boolean pk) {
		List<Object> l = new ArrayList<>();
		for (Shop.Period x : drawn(r.shop, pk, r.p("cateid"))) {
			Map<String, Object> m = r.shop.row(x);
			m.put("type", x.jiexiao > 0 ? "1" : "0");
			m.put("tishi", r.shop.texts.get("wait"));
			if (pk) m.put("memeber", r.shop.seats(x));
			l.add(m);
		}
		return page(r, l);
	}

	/** The periods of a product family, newest first: past ones only, or all with their PK seats. */
	static Map<String, Object> past(Req r, boolean pk) {
		List<Object> l = new ArrayList<>();
		for (Shop.Period x : r.shop.family(r.p("sid")))
			if (pk || x.soldAt > 0) {
				Map<String, Object> m = r.shop.row(x);
				m.put("type", x.state());
				m.put("memeber", r.shop.seats(x));
				l.add(0, m);
			}
		return page(r, l);
	}

	static List<Shop.Record> mine(Shop.Period x, Shop.User u) {
		List<Shop.Record> l = new ArrayList<>();
		for (Shop.Record t : x.records) if (t.user == u) l.add(t);
		return l;
	}

	static String codes(List<Shop.Record> l) {
		StringBuilder b = new StringBuilder();
		for (Shop.Record t : l) b.append(b.length() == 0 ? "" : ",").append(t.codes());
		return b.toString();
	}

	/** A purchase: {id, shopid, sid, qishu, title, uid, username, img, ip, team, gonumber, goucode, time}. */
	static Map<String, String> record(Shop.Record t) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", s(t.id));
		m.put("shopid", s(t.period.id));
		m.put("sid", t.period.product.sid);
		m.put("qishu", s(t.period.qishu));
		m.put("title", t.period.product.title);
		m.put("uid", t.user.uid);
		m.put("username", t.user.username);
		m.put("img", t.user.img);
		m.put("ip", t.ip);
		m.put("team", t.team);
		m.put("gonumber", s(t.gonumber));
		m.put("goucode", t.codes());
		m.put("time", fmt("yyyy-MM-dd HH:mm:ss.SSS", t.time));
		return m;
	}
}

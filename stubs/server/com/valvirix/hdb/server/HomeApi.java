package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.ShopServer.ok;
import static com.valvirix.hdb.server.ShopServer.page;
import static com.valvirix.hdb.server.ShopServer.url;

import java.util.*;

/** The home tab's screens: the new-user red packet and recruiting apprentices (users registered with one's uid as tid). */
public class HomeApi implements Api {
	static final String NEW_BAG = "新人红包";

	public void register(ShopServer s) {
		s.on("home/new_bag", r -> {
			Shop.User u = r.user();
			for (Shop.RedPacket h : u.hongbao) if (NEW_BAG.equals(h.type_name)) throw new Req.Fail(400, "您已领取过新人红包");
			Shop.RedPacket h = new Shop.RedPacket();
			h.type_id = String.valueOf(u.hongbao.size() + 1);
			h.type_name = NEW_BAG;
			h.type_money = 5;
			h.use_end_date = Shop.fmt("yyyy-MM-dd", r.shop.now() + 30L * 24 * 3600 * 1000);
			u.hongbao.add(h);
			return ok(h);
		});
		s.on("mobile/zhaomu", r -> {
			Shop.User u = r.user();
			Map<String, String> m = new LinkedHashMap<>();
			m.put("uid", u.uid);
			m.put("num", String.valueOf(apprentices(r.shop, u).size()));
			return ok(m);
		});
		s.on("mobile/td_article", r -> {
			r.user();
			return ok(r.shop.texts.get("zhaomu"));
		});
		s.on("mobile/zhaorule", r -> {
			r.user();
			return ok(url("text", "k=zhaorule"));
		});
		s.on("mobile/tdrecord", r -> {
			List<Object> l = new ArrayList<>();
			for (Shop.User t : apprentices(r.shop, r.user())) l.add(0, person(t, null));
			return page(r, l);
		});
		s.on("mobile/tdlist", r -> {
			r.user();
			List<Shop.User> l = new ArrayList<>();
			for (Shop.User t : r.shop.users) if (!apprentices(r.shop, t).isEmpty()) l.add(t);
			l.sort(Comparator.comparingInt(t -> -apprentices(r.shop, t).size()));
			List<Object> out = new ArrayList<>();
			for (Shop.User t : l.subList(0, Math.min(10, l.size()))) out.add(person(t, String.valueOf(apprentices(r.shop, t).size())));
			return ok(out);
		});
	}

	static List<Shop.User> apprentices(Shop shop, Shop.User u) {
		List<Shop.User> l = new ArrayList<>();
		for (Shop.User t : shop.users) if (u.uid.equals(t.tid)) l.add(t);
		return l;
	}

	static Map<String, String> person(Shop.User u, String num) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("uid", u.uid);
		m.put("username", u.username);
		if (num != null) m.put("num", num);
		return m;
	}
}

package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.ShopServer.html;
import static com.valvirix.hdb.server.ShopServer.ok;
import static com.valvirix.hdb.server.ShopServer.page;
import static com.valvirix.hdb.server.ShopServer.url;

import java.util.*;

/** The catalogue: home rows, categories, product lists, texts and the HTML pages they point to. */
class Catalogue {

	static void register(ShopServer s) {
		s.on("mobile/slides", r -> {
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> x : r.shop.slides) {
				Map<String, String> m = new LinkedHashMap<>(x);
				if ("3".equals(m.get("type"))) m.put("val", String.valueOf(r.shop.current(m.get("val")).id));  // seeded as the sid
				l.add(m);
			}
			return ok(l);
		});
		s.on("mobile/xp_column", r -> ok(r.shop.guide));
		s.on("mobile/find", r -> ok(r.shop.guide));
		s.on("mobile/xmdb_column", r -> ok(r.shop.columns));
		s.on("mobile/category", r -> ok(r.shop.categories));
		s.on("mobile/search", r -> ok(r.shop.hot));
		s.on("mobile/notice", r -> {
			List<Object> l = new ArrayList<>();
			for (Shop.Period x : Draw.drawn(r.shop, null, "")) if (x.winner != null && l.size() < 10) l.add(r.shop.row(x));
			return ok(l);
		});
		s.on("mobile/glist", r -> page(r, rows(r.shop, sorted(filter(r, r.shop.open(false), false), r.p("order")))));
		s.on("mobile/vipShop", r -> {
			r.user();
			return page(r, rows(r.shop, sorted(filter(r, r.shop.open(false), true), r.p("order"))));
		});
		s.on("mobile/glistpk", r -> {
			List<Object> l = new ArrayList<>();
			for (Shop.Period x : sorted(r.shop.open(true), r.p("order"))) {
				Map<String, Object> m = r.shop.row(x);
				m.put("user", r.shop.seats(x));
				l.add(m);
			}
			return page(r, l);
		});
		s.on("mobile/newproduct", r -> {
			List<Object> l = new ArrayList<>();
			for (Shop.Period x : sorted(r.shop.open(false), "30")) if ("1".equals(x.product.isnew)) l.add(r.shop.row(x));
			return ok(l);
		});
		s.on("mobile/userlike", r -> {
			List<Object> l = rows(r.shop, sorted(filter(r, r.shop.open(false), false), "20"));
			return ok(l.subList(0, Math.min(6, l.size())));
		});
		Endpoint content = r -> {
			Shop.Period x = r.shop.period(r.p("shopid"));
			if (x == null) throw new Req.Fail(400, "商品不存在");
			return ok(url("content", "sid=" + x.product.sid));
		};
		s.on("mobile/content", content);
		s.on("mobile/contentpk", content);
		s.on("mobile/article", r -> ok(r.shop.articles));
		s.on("mobile/article1", r -> ok(url("activities", "")));
		s.on("home/tongzhi", r -> ok(url("tongzhi", "uid=" + r.user().uid)));
		s.on("home/service", r -> ok(url("text", "k=service")));
		s.on("home/about", r -> ok(url("text", "k=about")));
		s.on("home/setup", r -> ok(url("text", "k=setup")));
		s.on("mobile/getURL", r -> ok(url("lottery", "")));
		s.on("mobile/tishi", r -> ok(Collections.singletonMap("value", r.shop.texts.get("tishi"))));
		s.on("mobile/recharge", r -> ok(Collections.singletonMap("value", r.shop.texts.get("recharge"))));

		s.on("page/content", r -> {
			for (Shop.Product p : r.shop.products)
				if (p.sid.equals(r.p("sid"))) {
					StringBuilder b = new StringBuilder("<p>" + p.content + "</p>");
					for (String img : p.picarr) b.append("<img src=\"").append(img).append("\" width=\"100%\">");
					return html(p.title, b.toString());
				}
			return html("商品不存在", "");
		});
		s.on("page/text", r -> html(r.shop.texts.containsKey(r.p("k")) ? "好夺宝" : "页面不存在", String.valueOf(r.shop.texts.get(r.p("k")))));
		s.on("page/activities", r -> {
			StringBuilder b = new StringBuilder();
			for (Map<String, String> a : r.shop.activities)
				b.append("<p><a href=\"").append(a.get("url")).append("\">").append(a.get("title")).append("</a> ").append(a.get("ftitle")).append("</p>");
			return html("夺宝活动", b.toString());
		});
		s.on("page/activity", r -> {
			for (Map<String, String> a : r.shop.activities)
				if (a.get("url").endsWith("id=" + r.p("id"))) return html(a.get("title"), "<p>" + a.get("ftitle") + "</p><img src=\"" + a.get("img") + "\" width=\"100%\">");
			return html("活动不存在", "");
		});
		s.on("page/live", r -> {
			for (Map<String, Object> a : r.shop.lives)
				if (a.get("id").equals(r.p("id"))) return html(a.get("title") + "", "<p>" + a.get("username") + " 第" + a.get("qishu") + "期</p><img src=\"" + a.get("thumb") + "\" width=\"100%\">");
			return html("直播不存在", "");
		});
		s.on("page/lottery", r -> {
			StringBuilder b = new StringBuilder();
			for (Shop.Period x : Draw.drawn(r.shop, null, ""))
				if (x.winner != null) b.append("<p>").append(x.product.title).append(" 第").append(x.qishu).append("期 幸运号码 ").append(x.luckyCode).append(" = ").append(x.sum).append(" % ").append(x.product.zongrenshu).append(" + 10000001</p>");
			return html("开奖查询", b.length() == 0 ? "<p>暂无揭晓</p>" : b.toString());
		});
		s.on("page/tongzhi", r -> {
			StringBuilder b = new StringBuilder();
			for (Shop.Period x : Draw.drawn(r.shop, null, ""))
				if (x.winner != null && x.winner.user.uid.equals(r.p("uid")))
					b.append("<p>恭喜您获得 (第").append(x.qishu).append("期)").append(x.product.title).append("，幸运号码 ").append(x.luckyCode).append("</p>");
			return html("系统消息", b.length() == 0 ? "<p>暂无消息</p>" : b.toString());
		});
	}

	/** cateid ("", "0" all; "999" new products), search; VIP-category products only when vip. */
	static List<Shop.Period> filter(Req r, List<Shop.Period> l, boolean vip) {
		Set<String> vipCates = new HashSet<>();
		for (Map<String, String> c : r.shop.categories) if ("3".equals(c.get("type"))) vipCates.add(c.get("cateid"));
		String cate = r.p("cateid"), word = r.p("search").toLowerCase();
		List<Shop.Period> out = new ArrayList<>();
		for (Shop.Period x : l)
			if (vipCates.contains(x.product.cateid) == vip
					&& (cate.isEmpty() || cate.equals("0") || cate.equals(x.product.cateid) || cate.equals("999") && "1".equals(x.product.isnew))
					&& x.product.title.toLowerCase().contains(word)) out.add(x);
		return out;
	}

	/** order 10 即将揭晓 (most sold share first), 20 人气 (most sold), 30 最新, 40 剩余人次 (fewest left), 50 总需人次 (most). */
	static List<Shop.Period> sorted(List<Shop.Period> l, String order) {
		List<Shop.Period> out = new ArrayList<>(l);
		Comparator<Shop.Period> c;
		switch (order) {
			case "20": c = Comparator.comparingInt(x -> -x.canyurenshu); break;
			case "30": c = Comparator.comparingInt(x -> -x.id); break;
			case "40": c = Comparator.comparingInt(Shop.Period::left); break;
			case "50": c = Comparator.comparingInt(x -> -x.product.zongrenshu); break;
			default: c = Comparator.comparingDouble(x -> -(double) x.canyurenshu / x.product.zongrenshu);
		}
		out.sort(c.thenComparingInt(x -> x.id));
		return out;
	}

	static List<Object> rows(Shop shop, List<Shop.Period> l) {
		List<Object> out = new ArrayList<>();
		for (Shop.Period x : l) out.add(shop.row(x));
		return out;
	}
}

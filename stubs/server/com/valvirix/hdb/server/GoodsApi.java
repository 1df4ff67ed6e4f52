package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.ShopServer.ok;
import static com.valvirix.hdb.server.ShopServer.url;

import java.util.LinkedHashMap;
import java.util.Map;

/** The product screens' own actions: sharing a product (normal or PK). */
public class GoodsApi implements Api {

	public void register(ShopServer s) {
		Endpoint share = r -> {
			for (Shop.Product p : r.shop.products)
				if (p.sid.equals(r.p("sid"))) {
					Map<String, String> m = new LinkedHashMap<>();
					m.put("title", p.title);
					m.put("url", url("content", "sid=" + p.sid + (r.p("yhid").isEmpty() ? "" : "&uid=" + r.p("yhid"))));
					m.put("content", p.content);
					m.put("imgurl", p.thumb);
					return ok(m);
				}
			throw new Req.Fail(400, "商品不存在");
		};
		s.on("home/detaile_share", share);
		s.on("home/detaile_sharepk", share);
	}
}

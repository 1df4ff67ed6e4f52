package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.Shop.fmt;
import static com.valvirix.hdb.server.Shop.s;
import static com.valvirix.hdb.server.ShopServer.answer;
import static com.valvirix.hdb.server.ShopServer.ok;
import static com.valvirix.hdb.server.ShopServer.page;

import java.util.*;

/** Bask posts (晒单) by the winners, their likes and comments, uploaded pictures, wishes, live streams and activities. */
public class BaskApi implements Api {

	/** A winner's post for the period won; one a period. */
	public static class Post {
		public int id;
		public long time;
		public Shop.User user;
		public Shop.Period period;
		public String title, content;
		public List<String> photos = new ArrayList<>();
		public Set<Shop.User> likes = new HashSet<>();
		public List<Map<String, String>> comments = new ArrayList<>();  // newest first
	}

	public void register(ShopServer s) {
		s.on("shaidan/shaidan", r -> page(r, rows(r, null, null)));
		s.on("shaidan/sp_shaidan", r -> page(r, rows(r, null, r.p("sid"))));
		s.on("home/myShaidan", r -> page(r, rows(r, r.user(), null)));
		s.on("shaidan/detail", r -> ok(row(r, post(r))));
		s.on("shaidan/comment", r -> page(r, post(r).comments));
		s.on("shaidan/addcomment", r -> {
			Shop.User u = r.user();
			Post p = post(r);
			if (r.p("content").trim().isEmpty()) throw new Req.Fail(400, "请输入评论内容");
			Map<String, String> c = new LinkedHashMap<>();
			c.put("username", u.username);
			c.put("img", u.img);
			c.put("content", r.p("content"));
			c.put("time", fmt("yyyy-MM-dd HH:mm", r.shop.now()));
			p.comments.add(0, c);
			return answer(200, "评论成功", "");
		});
		s.on("shaidan/dian_zan", r -> {
			Shop.User u = r.user();
			Post p = post(r);
			if (!p.likes.add(u)) throw new Req.Fail(400, "您已经赞过了");
			return answer(200, "点赞成功", s(p.likes.size()));
		});
		Endpoint upload = r -> {
			byte[] img = r.files.get("img");
			if (img == null || img.length == 0) throw new Req.Fail(400, "请选择图片");
			String path = "/statics/uploads/shaidan/" + (r.shop.uploads.size() + 1) + ".jpg";
			r.shop.uploads.put(path, img);
			return ok(path);
		};
		s.on("home/uploadimg", upload);
		s.on("home/uploadimgpk", upload);
		s.on("home/singleinsert", r -> insert(r, false));
		s.on("home/singleinsertpk", r -> insert(r, true));
		s.on("home/wish", r -> {
			String uid = r.user().uid;
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> w : r.shop.wishes) if (w.get("uid").equals(uid)) l.add(0, w);
			return page(r, l);
		});
		s.on("home/addwish", r -> {
			Map<String, String> w = new LinkedHashMap<>();
			w.put("uid", r.user().uid);
			w.put("title", r.p("title").trim());
			w.put("content", r.p("content").trim());
			if (w.get("title").isEmpty() || w.get("content").isEmpty()) throw new Req.Fail(400, "请填写心愿商品和描述");
			r.shop.wishes.add(w);
			return answer(200, "提交成功", "");
		});
		s.on("zbhd/zhibolist", r -> page(r, r.shop.lives));
		s.on("zbhd/zhibobyid", r -> {
			for (Map<String, Object> l : r.shop.lives) if (l.get("id").equals(r.p("id"))) return ok(l);
			throw new Req.Fail(400, "直播不存在");
		});
		s.on("mobile/dbhd", r -> page(r, r.shop.activities));
	}

	/** A post from the winner u of the period x: pictures are paths of uploaded ones. */
	public static Post add(Shop shop, Shop.User u, Shop.Period x, String title, String content, List<String> photos) {
		Post p = new Post();
		p.id = shop.posts.size() + 1;
		p.time = shop.now();
		p.user = u;
		p.period = x;
		p.title = title;
		p.content = content;
		for (String f : photos) p.photos.add(ShopServer.HOST + f.substring(1));
		shop.posts.add(p);
		return p;
	}

	static Map<String, Object> insert(Req r, boolean pk) {
		Shop.User u = r.user();
		Shop.Period x = r.shop.period(r.p("shopid"));
		if (x == null || x.product.pk != pk || x.winner == null || x.winner.user != u) throw new Req.Fail(400, "只有获奖者才能晒单");
		for (Post p : r.shop.posts) if (p.period == x) throw new Req.Fail(400, "该期已晒单");
		if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) throw new Req.Fail(400, "请填写标题和内容");
		List<String> photos = new ArrayList<>();
		for (String f : r.p("fileurl_tmp").split(",")) if (r.shop.uploads.containsKey(f)) photos.add(f);
		if (photos.isEmpty()) throw new Req.Fail(400, "请上传晒单图片");
		return answer(200, "晒单成功", s(add(r.shop, u, x, r.p("title").trim(), r.p("content").trim(), photos).id));
	}

	static Post post(Req r) {
		int id = r.i("sd_id");
		if (id < 1 || id > r.shop.posts.size()) throw new Req.Fail(400, "晒单不存在");
		return r.shop.posts.get(id - 1);
	}

	/** Posts newest first: all, by user u, or of the product family sid. */
	static List<Object> rows(Req r, Shop.User u, String sid) {
		List<Object> l = new ArrayList<>();
		for (Post p : r.shop.posts)
			if ((u == null || p.user == u) && (sid == null || p.period.product.sid.equals(sid))) l.add(0, row(r, p));
		return l;
	}

	/** sd_type "1" when the viewer (yhid) has liked it; shopid is the product's open period, "" when there is none. */
	static Map<String, Object> row(Req r, Post p) {
		Shop.User me = r.shop.user(r.p("yhid"));
		Shop.Period next = r.shop.current(p.period.product.sid);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("sd_id", s(p.id));
		m.put("username", p.user.username);
		m.put("img", p.user.img);
		m.put("shopid", next == null ? "" : s(next.id));
		m.put("qishu", s(p.period.qishu));
		m.put("title", p.period.product.title);
		m.put("sd_title", p.title);
		m.put("sd_content", p.content);
		m.put("sd_time", fmt("yyyy-MM-dd HH:mm", p.time));
		m.put("sd_photolist", p.photos);
		m.put("zan_number", s(p.likes.size()));
		m.put("sd_type", me != null && p.likes.contains(me) ? "1" : "0");
		return m;
	}
}

package com.valvirix.hdb.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * The shop's state, in memory. The seeded part is read from seed.json, whose keys are the field
 * names below; the rest (periods, purchases, orders, codes) grows as the shop works.
 * Money is whole yuan (夺宝币).
 */
public class Shop {
	// seeded
	public List<Map<String, String>> categories, slides, guide, columns, articles, activities;
	public List<Map<String, Object>> lives;
	public List<String> hot;
	public Map<String, String> texts;
	public List<Product> products;
	public List<User> users;
	public Map<String, RedPacket> codes;  // red-packet exchange codes not yet redeemed
	public int waittime;   // seconds a sold-out period counts down before it is revealed
	// running
	public long offset;    // clock offset in ms: a test jumps ahead with it
	public List<Period> periods = new ArrayList<>();     // every period; id = index + 1
	public List<Record> records = new ArrayList<>();     // every purchase in the shop, oldest first
	public Map<String, Order> orders = new HashMap<>();  // by order key
	public Map<String, String> sms = new HashMap<>();    // mobile -> the last code sent to it
	public Set<String> challenges = new HashSet<>();     // Geetest challenges handed out
	public Set<String> verified = new HashSet<>();       // mobiles whose password-reset code was checked
	public int seq = 10000;                              // last uid / order number given
	public List<Map<String, String>> sites = new ArrayList<>();     // addresses (status 1) and other delivery details, each with its uid
	public int siteSeq;                                             // last address id given
	public List<Map<String, String>> feedback = new ArrayList<>();
	public Map<String, byte[]> uploads = new HashMap<>();           // uploaded pictures by path
	public Map<Integer, Map<String, String>> deliveries = new HashMap<>();  // win (record id) -> status 0 to fill, 1 sent, 2 received, and its address or prize details
	public List<BaskApi.Post> posts = new ArrayList<>();            // bask posts (晒单); id = index + 1
	public List<Map<String, String>> wishes = new ArrayList<>();    // {uid, title, content}

	/** A product family; it runs in periods. */
	public static class Product {
		public String sid, title, thumb, cateid, content, yunjiage = "1", xiangou = "0", xg_number = "0", minNumber = "1", isnew = "0";
		public String leixing = "1";  // the prize: 1 goods sent to an address, 2 phone credit, 3 game credit
		public List<String> picarr = new ArrayList<>();
		public int zongrenshu;
		public boolean pk;   // PK: two seats, red and blue, each bought whole (half the shares)
	}

	/** A period (期) of a product: one shop row with its own id. */
	public static class Period {
		public int id, qishu, canyurenshu;
		public Product product;
		public long time, soldAt, revealAt, jiexiao;  // ms: opened, sold out, due, revealed (0 = not yet)
		public long sum;                               // sum of the summed purchase times as HHmmssSSS
		public int luckyCode;                          // sum % zongrenshu + 10000001
		public Record winner;
		public List<Record> records = new ArrayList<>();  // purchases of this period
		public List<Record> summed = new ArrayList<>();   // the last 100 purchases in the shop at sell-out

		public int left() {
			return product.zongrenshu - canyurenshu;
		}

		public String state() {
			return jiexiao > 0 ? "已揭晓" : soldAt > 0 ? "倒计时" : "进行中";
		}
	}

	/** One paid purchase of gonumber shares, numbered first, first + 1, ... */
	public static class Record {
		public int id, first, gonumber;
		public long time;
		public User user;
		public Period period;
		public String ip = "", team = "", order = "";

		public String codes() {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < gonumber; i++) b.append(i == 0 ? "" : ",").append(first + i);
			return b.toString();
		}
	}

	public static class User {
		public String uid, username = "", mobile = "", password = "", img = "", tid = "0", openid = "";
		public String code;  // the live login code, null when logged out
		public int money, score;
		public long time;  // ms registered
		public List<RedPacket> hongbao = new ArrayList<>();
	}

	public static class RedPacket {
		public String type_id, type_name, use_end_date;  // use_end_date yyyy-MM-dd
		public int type_money;
		public boolean used;
	}

	/** A checkout submitted (paysubmit/paysubmitpk), paid once by the qiantai callback. */
	public static class Order {
		public String key, hid = "", pid = "", mid = "", team = "", status = "0";  // status 0 new, 1 paid, 2 failed
		public boolean pk;
		public User user;
		public int total;
		public Map<Period, Integer> items = new LinkedHashMap<>();
		public List<Map<String, String>> result;
	}

	public static Shop load() {
		Shop s = new Gson().fromJson(new InputStreamReader(Shop.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Shop.class);
		for (Product p : s.products) s.open(p);
		return s;
	}

	/** Real time (not Robolectric's clock) plus the offset. */
	public long now() {
		return new Date().getTime() + offset;
	}

	public Period open(Product p) {
		Period n = new Period();
		n.id = periods.size() + 1;
		n.product = p;
		n.qishu = family(p.sid).size() + 1;
		n.time = now();
		periods.add(n);
		return n;
	}

	/** Reveals every period whose countdown is over. */
	public void tick() {
		long t = now();
		for (Period x : periods)
			if (x.soldAt > 0 && x.jiexiao == 0 && t >= x.revealAt) {
				x.jiexiao = x.revealAt;
				for (Record r : x.records)
					if (x.luckyCode >= r.first && x.luckyCode < r.first + r.gonumber) x.winner = r;
			}
	}

	public Period period(String id) {
		tick();
		for (Period x : periods) if (String.valueOf(x.id).equals(id)) return x;
		return null;
	}

	public List<Period> family(String sid) {
		List<Period> l = new ArrayList<>();
		for (Period x : periods) if (x.product.sid.equals(sid)) l.add(x);
		return l;
	}

	/** The open period of a product family. */
	public Period current(String sid) {
		tick();
		for (Period x : family(sid)) if (x.soldAt == 0) return x;
		return null;
	}

	/** The open periods of all products, normal or PK. */
	public List<Period> open(boolean pk) {
		tick();
		List<Period> l = new ArrayList<>();
		for (Period x : periods) if (x.soldAt == 0 && x.product.pk == pk) l.add(x);
		return l;
	}

	public User user(String uid) {
		for (User u : users) if (u.uid.equals(uid)) return u;
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) if (!mobile.isEmpty() && u.mobile.equals(mobile)) return u;
		return null;
	}

	public User userByCode(String uid, String code) {
		User u = user(uid);
		return u != null && !code.isEmpty() && code.equals(u.code) ? u : null;
	}

	public User newUser(String mobile, String password) {
		User u = new User();
		u.uid = String.valueOf(++seq);
		u.mobile = mobile;
		u.password = password;
		u.time = now();
		u.username = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "用户" + u.uid;
		u.img = texts.get("avatar");
		users.add(u);
		return u;
	}

	/** Gives the user a new login code. */
	public String login(User u) {
		u.code = md5(u.uid + now() + Math.random()).toLowerCase();
		return u.code;
	}

	public int bought(User u, Period x) {
		int n = 0;
		for (Record r : x.records) if (r.user == u) n += r.gonumber;
		return n;
	}

	/** How many more shares (xiangou 2) or periods (xiangou 1) the user may still buy. */
	public int limitLeft(User u, Period x) {
		int n = Integer.parseInt(x.product.xg_number);
		if ("2".equals(x.product.xiangou)) return n - bought(u, x);
		for (Period f : family(x.product.sid)) if (bought(u, f) > 0) n--;
		return n;
	}

	/** Why u may not buy num shares of x (in that PK seat), or null. */
	public String check(User u, Period x, int num, String team) {
		if (x == null || x.soldAt > 0) return "该期已满员，请参与最新一期";
		if (num < 1 || num > x.left()) return "剩余人次不足";
		if (x.product.pk) {
			if (num != x.product.zongrenshu / 2) return "PK场每方须买下一半人次";
			for (Record r : x.records) {
				if (r.user == u) return "您已是擂主，等待选手攻擂！";
				if (r.team.equals(team)) return "该席位已有擂主";
			}
			if (team != null && !team.equals("red") && !team.equals("blue")) return "请选择红方或蓝方";
		}
		if ("2".equals(x.product.xiangou) && num > limitLeft(u, x)) return "该商品每期限购" + x.product.xg_number + "人次";
		if ("1".equals(x.product.xiangou) && bought(u, x) == 0 && limitLeft(u, x) <= 0) return "该商品限购" + x.product.xg_number + "期";
		return null;
	}

	/** Takes num shares of an open period: numbers, purchase time, and the draw once the last share goes. */
	public Record buy(User u, Period x, int num, String team, String ip, String order) {
		Record r = new Record();
		r.id = records.size() + 1;
		r.user = u;
		r.period = x;
		r.gonumber = num;
		r.first = 10000001 + x.canyurenshu;
		r.time = now();
		r.team = team == null ? "" : team;
		r.ip = ip;
		r.order = order;
		x.canyurenshu += num;
		x.records.add(r);
		records.add(r);
		if (x.left() == 0) {
			x.soldAt = r.time;
			x.revealAt = r.time + waittime * 1000L;
			x.summed = new ArrayList<>(records.subList(Math.max(0, records.size() - 100), records.size()));
			for (Record s : x.summed) x.sum += Long.parseLong(fmt("HHmmssSSS", s.time));
			x.luckyCode = (int) (x.sum % x.product.zongrenshu) + 10000001;
			open(x.product);
		}
		return r;
	}

	/** Seconds left of a period's countdown, 0 when not counting down. */
	public long waitLeft(Period x) {
		return x.soldAt > 0 && x.jiexiao == 0 ? (x.revealAt - now() + 999) / 1000 : 0;
	}

	/** A period as the app's shop beans read it (all strings); the winner's fields are "" (jiexiao_time "0") until revealed. */
	public Map<String, Object> row(Period x) {
		Map<String, Object> m = new LinkedHashMap<>();
		Product p = x.product;
		Record w = x.winner;
		m.put("id", s(x.id));
		m.put("sid", p.sid);
		m.put("qishu", s(x.qishu));
		m.put("title", p.title);
		m.put("thumb", p.thumb);
		m.put("cateid", p.cateid);
		m.put("zongrenshu", s(p.zongrenshu));
		m.put("canyurenshu", s(x.canyurenshu));
		m.put("shengyurenshu", s(x.left()));
		m.put("yunjiage", p.yunjiage);
		m.put("xiangou", p.xiangou);
		m.put("xg_number", p.xg_number);
		m.put("minNumber", p.minNumber);
		m.put("waittime", s(waitLeft(x)));
		m.put("q_counttime", x.soldAt == 0 ? "" : s(x.sum));
		m.put("q_user_code", w == null ? "" : s(x.luckyCode));
		m.put("q_uid", w == null ? "" : w.user.uid);
		m.put("uid", w == null ? "" : w.user.uid);
		m.put("username", w == null ? "" : w.user.username);
		m.put("img", w == null ? "" : w.user.img);
		m.put("ip", w == null ? "" : w.ip);
		m.put("zjgonumber", w == null ? "" : s(bought(w.user, x)));
		m.put("jiexiao_time", w == null ? "0" : s(x.jiexiao / 1000));
		return m;
	}

	/** The taken PK seats of a period: {uid, team, img, username}. */
	public List<Map<String, String>> seats(Period x) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Record r : x.records) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("uid", r.user.uid);
			m.put("team", r.team);
			m.put("img", r.user.img);
			m.put("username", r.user.username);
			l.add(m);
		}
		return l;
	}

	public static String s(long n) {
		return String.valueOf(n);
	}

	public static String fmt(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	public static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02X", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

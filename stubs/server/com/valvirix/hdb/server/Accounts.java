package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.ShopServer.answer;
import static com.valvirix.hdb.server.ShopServer.ok;

import java.util.LinkedHashMap;
import java.util.Map;

/** Accounts: SMS codes (to the log), register, login, logout, password reset, third-party login, profile, Geetest. */
class Accounts {

	static void register(ShopServer s) {
		s.on("user/sendCode629", r -> {
			String m = r.p("mobile");
			if (!m.matches("1\\d{10}")) throw new Req.Fail(400, "请输入正确的手机号");
			if (r.shop.userByMobile(m) != null) throw new Req.Fail(628, "该手机号已注册");
			if (r.p("password").length() < 6) throw new Req.Fail(630, "密码至少6位");
			return ok(sms(r, m));
		});
		s.on("user/addUser629", r -> {
			String m = r.p("mobile");
			if (r.shop.userByMobile(m) != null) throw new Req.Fail(628, "该手机号已注册");
			if (r.p("code").isEmpty() || !r.p("code").equals(r.shop.sms.get(m))) throw new Req.Fail(400, "验证码错误");
			if (!r.p("tid").isEmpty() && r.shop.user(r.p("tid")) == null) throw new Req.Fail(400, "推荐人不存在");
			r.shop.sms.remove(m);
			Shop.User u = r.shop.newUser(m, r.p("password"));
			if (!r.p("nickname").isEmpty()) u.username = r.p("nickname");
			if (!r.p("tid").isEmpty()) u.tid = r.p("tid");
			return answer(200, "注册成功", u.uid);
		});
		s.on("user/userLogin", r -> {
			Shop.User u = r.shop.userByMobile(r.p("mobile"));
			if (u == null || !u.password.equals(r.p("password"))) throw new Req.Fail(400, "用户名或密码错误");
			r.shop.login(u);
			return answer(200, "登录成功", profile(u));
		});
		s.on("user/cook_end", r -> {
			r.user().code = null;
			return answer(200, "已退出", "");
		});
		s.on("user/findpass", r -> {
			if (r.shop.userByMobile(r.p("mobile")) == null) throw new Req.Fail(400, "该手机号未注册");
			return ok(sms(r, r.p("mobile")));
		});
		s.on("user/send_code", r -> {
			if (!r.p("mobile").matches("1\\d{10}")) throw new Req.Fail(400, "请输入正确的手机号");
			return ok(sms(r, r.p("mobile")));
		});
		s.on("user/_checkcode", r -> {
			String m = r.p("mobile");
			if (r.p("yzm").isEmpty() || !r.p("yzm").equals(r.shop.sms.get(m))) throw new Req.Fail(400, "验证码错误");
			r.shop.sms.remove(m);
			r.shop.verified.add(m);
			return answer(200, "验证成功", "");
		});
		s.on("user/editpass", r -> {
			Shop.User u = r.shop.userByMobile(r.p("mobile"));
			if (u == null || !r.shop.verified.contains(u.mobile)) throw new Req.Fail(400, "请先验证手机号");
			if (r.p("pass").length() < 6) throw new Req.Fail(400, "密码至少6位");
			r.shop.verified.remove(u.mobile);
			u.password = r.p("pass");
			u.code = null;
			return answer(200, "密码已重置", "");
		});
		s.on("user/callback", r -> {
			String openid = r.p("loginType") + ":" + r.p("openid");
			if (r.p("openid").isEmpty()) throw new Req.Fail(400, "授权失败");
			Shop.User u = null;
			for (Shop.User x : r.shop.users) if (x.openid.equals(openid)) u = x;
			if (u == null) {
				u = r.shop.newUser("", "");
				u.openid = openid;
				if (!r.p("nickname").isEmpty()) u.username = r.p("nickname");
				if (!r.p("profileImage").isEmpty()) u.img = r.p("profileImage");
			}
			r.shop.login(u);
			return answer(200, "登录成功", profile(u));
		});
		s.on("home/myhome", r -> ok(profile(r.user())));
		s.on("mobile/userindex", r -> {
			Shop.User u = r.shop.user(r.p("yhid"));
			if (u == null) throw new Req.Fail(400, "用户不存在");
			Map<String, String> m = new LinkedHashMap<>();
			m.put("uid", u.uid);
			m.put("username", u.username);
			m.put("img", u.img);
			return ok(m);
		});
		s.on("user/jiaoyan", r -> {
			String c = Shop.md5(r.shop.now() + "" + Math.random()).toLowerCase();
			r.shop.challenges.add(c);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("success", 1);
			m.put("gt", r.shop.texts.get("gt"));
			m.put("challenge", c);
			return m;
		});
		s.on("user/secondjy", r -> r.shop.challenges.remove(r.p("geetest_challenge"))
				? answer(200, "Yes", "") : answer(400, "No", ""));
	}

	/** Makes a 6-digit code for the mobile and logs it (no SMS gateway). */
	static String sms(Req r, String mobile) {
		String c = String.valueOf(100000 + (int) (Math.random() * 900000));
		r.shop.sms.put(mobile, c);
		ShopServer.log("SMS " + mobile + " " + c);
		return mobile;
	}

	static Map<String, String> profile(Shop.User u) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("uid", u.uid);
		m.put("username", u.username);
		m.put("mobile", u.mobile);
		m.put("img", u.img);
		m.put("money", String.valueOf(u.money));
		m.put("score", String.valueOf(u.score));
		m.put("tid", u.tid);
		m.put("code", u.code == null ? "" : u.code);
		return m;
	}
}

package com.valvirix.hdb.server;

import static com.valvirix.hdb.server.ShopServer.answer;
import static com.valvirix.hdb.server.ShopServer.ok;

import java.util.*;

/**
 * The account area: nickname, phone change (with its SMS code), avatar upload, delivery addresses,
 * feedback and the version check. An address (home/modification) keeps every field it is sent; one
 * with status 1 is a delivery address (收货地址), which needs a name, a mobile and a street.
 */
public class AccountApi implements Api {

	public void register(ShopServer s) {
		s.on("home/nickname", r -> {
			Shop.User u = r.user();
			if (r.p("username").trim().isEmpty()) throw new Req.Fail(400, "昵称不能为空");
			u.username = r.p("username").trim();
			return answer(200, "修改成功", "");
		});
		s.on("home/phone", r -> {
			r.user();
			String m = r.p("mobile");
			if (!m.matches("1\\d{10}")) throw new Req.Fail(400, "请输入正确的手机号");
			if (r.shop.userByMobile(m) != null) throw new Req.Fail(400, "该手机号已被使用");
			return answer(200, "验证码已发送", Accounts.sms(r, m));
		});
		s.on("home/editPhone", r -> {
			Shop.User u = r.user();
			String m = r.p("mobile");
			if (r.p("yzm").isEmpty() || !r.p("yzm").equals(r.shop.sms.get(m))) throw new Req.Fail(400, "验证码错误");
			if (r.shop.userByMobile(m) != null) throw new Req.Fail(400, "该手机号已被使用");
			r.shop.sms.remove(m);
			u.mobile = m;
			return answer(200, "修改成功", "");
		});
		s.on("home/editPhoto", r -> {
			Shop.User u = r.user();
			byte[] img = r.files.get("img");
			if (img == null || img.length == 0) throw new Req.Fail(400, "请选择图片");
			String path = "statics/uploads/photo/" + u.uid + "_" + r.shop.now() + ".jpg";
			r.shop.uploads.put("/" + path, img);
			u.img = ShopServer.HOST + path;
			return answer(200, "头像已更新", u.img);
		});
		s.on("home/site", r -> {
			Shop.User u = r.user();
			List<Map<String, String>> l = new ArrayList<>();
			for (Map<String, String> a : r.shop.sites)
				if (a.get("uid").equals(u.uid) && (r.p("id").isEmpty() || a.get("id").equals(r.p("id")))
						&& (r.p("status").isEmpty() || a.get("status").equals(r.p("status")))) l.add(a);
			return ok(l);
		});
		s.on("home/remove", r -> {
			if (!r.shop.sites.remove(site(r, r.user()))) throw new Req.Fail(400, "地址不存在");
			return answer(200, "删除成功", "");
		});
		s.on("home/modification", r -> {
			Shop.User u = r.user();
			if ("1".equals(r.p("status")) && (r.p("shouhuoren").isEmpty() || !r.p("mobile").matches("1\\d{10}") || r.p("jiedao").isEmpty()))
				throw new Req.Fail(400, "请填写正确的收货人、手机号码和地址");
			Map<String, String> a = site(r, u);
			if (a == null) {
				a = new LinkedHashMap<>();
				for (String k : new String[]{"sheng", "shi", "xian", "shouhuoren", "mobile", "jiedao", "moren", "type", "status", "remark"}) a.put(k, "");
				a.put("id", String.valueOf(++r.shop.siteSeq));
				a.put("uid", u.uid);
				r.shop.sites.add(a);
			}
			for (Map.Entry<String, String> e : r.params.entrySet())
				if (!e.getKey().matches("yhid|code|id")) a.put(e.getKey(), e.getValue());
			if ("1".equals(a.get("moren")))
				for (Map<String, String> b : r.shop.sites)
					if (b != a && b.get("uid").equals(u.uid) && b.get("status").equals(a.get("status"))) b.put("moren", "0");
			return answer(200, "保存成功", a.get("id"));
		});
		s.on("home/feedback", r -> {
			if (r.p("content").trim().isEmpty()) throw new Req.Fail(400, "请输入反馈内容");
			Map<String, String> f = new LinkedHashMap<>();
			f.put("type", r.p("type"));
			f.put("mobile", r.p("mobile"));
			f.put("content", r.p("content"));
			r.shop.feedback.add(f);
			return answer(200, "感谢您的反馈", "");
		});
		s.on("home/version", r -> {
			String v = r.shop.texts.get("version");
			if (v.equals(r.p("version"))) throw new Req.Fail(400, "已是最新版本");
			return answer(200, "发现新版本" + v + "，请到应用市场更新", Collections.singletonMap("version", v));
		});
	}

	/** The user's address named by the id param, or null. */
	private static Map<String, String> site(Req r, Shop.User u) {
		for (Map<String, String> a : r.shop.sites)
			if (a.get("id").equals(r.p("id")) && a.get("uid").equals(u.uid)) return a;
		return null;
	}
}

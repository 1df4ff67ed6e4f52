/*
 * Gives the app one place to issue its server calls: each public method packs its arguments into
 * form parameters and hands them, with a caller-supplied callback, to a single static asynchronous
 * HTTP client, so results arrive only through the callback and nothing is returned. Many calls add
 * the session pair uid and code, read from MyApp's static fields at the moment of the call.
 * getInstance must be called first; it records the caller's Context, which the client's overridden
 * sendRequest attaches to every request so cancelRequests can drop them as a group. Cookies live
 * in one persistent store shared by all calls, and the three payment-result calls add an MD5
 * signature that changes every hour.
 */
package com.valvirix.hdb.app.net;

import static com.valvirix.hdb.app.MyApp.code;
import static com.valvirix.hdb.app.MyApp.uid;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.util.KeyUtils;
import com.valvirix.hdb.app.util.MD5Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * The constructor is private, so callers reach the request methods only through getInstance. Every
 * request method returns void; success or failure is handled by the callback passed in.
 */
public class AsyncHttpClientUtil {

	/**
	 * Static, so every instance shares one client and one cookie store. It is assigned only in the
	 * constructor and nothing in this class resets it, so after the first construction it stays
	 * for the life of the class.
	 */
	private static AsyncHttpClient client;
	/**
	 * Singleton slot filled by getInstance; its mContext is overwritten on every getInstance call.
	 */
	private static AsyncHttpClientUtil instance;
	private LoadingDialog mLoadingDialog;
	/**
	 * Context used to tag outgoing requests and to cancel them. It holds whatever was passed to
	 * the most recent getInstance call, so the caller that last obtained the instance owns the
	 * group of requests sent after that.
	 */
	private Context mContext;
	/**
	 * Builds the shared client only when none exists yet. When the static client already exists
	 * the new object leaves mContext unset here, and getInstance fills it right after
	 * construction.
	 */
	private AsyncHttpClientUtil(Context ctx) {

		if (null == client) {
			// The anonymous subclass replaces the context the caller gave with mContext, read at
			// send time from the object that built the client. The request methods below use the
			// overloads without a context, so this override is what ties each request to a context
			// that cancelRequests can match.
			client = new AsyncHttpClient() {
				@Override
				protected void sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
						String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
					super.sendRequest(httpClient, httpContext, uriRequest, contentType, responseHandler, mContext);
				}
			};
			// Cookies returned by the server are kept in the library's persistent store, so they
			// carry over between requests and across app restarts. The store is built from the
			// first context passed in.
			final PersistentCookieStore myCookieStore = new PersistentCookieStore(ctx);
			client.setCookieStore(myCookieStore);
			// Set only on this first-build path; getInstance sets it again right after
			// construction in every case.
			mContext = ctx;

		}

	}

	/**
	 * Creates the singleton if either the instance or the shared client is missing, then rebinds
	 * mContext to ctx on every call. Requests sent afterwards are tagged with this latest context,
	 * so calling it from a new screen moves later requests into that screen's cancel group.
	 */
	public static AsyncHttpClientUtil getInstance(Context ctx) {
		if (null == instance || null == client) {
			instance = new AsyncHttpClientUtil(ctx);
		}
		instance.mContext = ctx;
		return instance;
	}
	/**
	 * Cancels each request still tagged with the current mContext, interrupting ones already
	 * running because of the true argument. Requests sent while a different context was current
	 * are not matched unless that context is current again.
	 */
	public void cancelRequests(){
		client.cancelRequests(mContext, true);
	}
	/**
	 * 加载广告
	 */
	public void loadAds(DefaultAsyncCallback callback) {
		// Uses GET with no parameters, as loadCates and loadMsg do, while most other methods POST
		// even when they send no body.
		client.get("http://www.shop-api.example/?/app/mobile/slides", callback);
	}

	/**
	 * 加载分类
	 */
	public void loadCates(DefaultAsyncCallback callback) {
		client.get("http://www.shop-api.example/?/app/mobile/xmdb_column", callback);
	}

	/**
	 * 加载消息
	 */
	public void loadMsg(DefaultAsyncCallback callback) {
		client.get("http://www.shop-api.example/?/app/mobile/notice", callback);
	}
	
	/**
	 * POSTs with no parameters and reports through the share-flavoured callback type instead of
	 * DefaultAsyncCallback.
	 */
	public void LoadNewShopRecommend(DefaultAsyncCallbackShare callback) {
		client.post("http://www.shop-api.example/?/app/mobile/newproduct", callback);
	}

	/**
	 * 加载商品列表
	 */
	public void loadShopList(String Order, String p,
			DefaultAsyncCallback callback) {
		// Order and p are sent as the caller's strings. loadSearchList and the non-"3" branch of
		// loadClassifyList post to this same endpoint; the three calls differ only in which fields
		// (order, search or cateid) they send.
		RequestParams params = new RequestParams();
		params.put("order", Order);
		params.put("p", p);
		client.post("http://www.shop-api.example/?/app/mobile/glist", params, callback);
	}
	public void loadPKShopList(String Order, String p,
			DefaultAsyncCallback callback) {
		// Same fields as loadShopList, sent to the PK list endpoint.
		RequestParams params = new RequestParams();
		params.put("order", Order);
		params.put("p", p);
		client.post("http://www.shop-api.example/?/app/mobile/glistpk", params, callback);
	}

	/**
	 * 加载常见问题
	 */
	public void loadQuestion(DefaultAsyncCallback callback) {
		client.post("http://www.shop-api.example/?/app/mobile/article", callback);
	}

	/**
	 * 加载商品详情
	 */
	public void loadShopDetails(String id, String prizeId, String qishu, String sid,
			String biaoshi, DefaultAsyncCallback callback) {
		// id is always sent; each optional argument is added only when non-null, so passing null
		// omits the field rather than sending an empty value. prizeId travels under the key yhid,
		// while the logged-in user goes under logonuid, so in this call yhid does not carry the
		// session user.
		RequestParams params = new RequestParams();
		params.put("id", id);
		if (prizeId != null) {
			params.put("yhid", prizeId);
		}
		if (biaoshi != null) {
			params.put("biaoshi", biaoshi);
		}
		if (sid != null) {
			params.put("sid", sid);
		}
		if (qishu != null) {
			params.put("qishu", qishu);
		}
		// uid is the static session id from MyApp; when it is null the request simply has no
		// logonuid.
		if(uid!=null){
			params.put("logonuid", uid);
		}
		// The log line prints the arguments rather than the params, so biaoshi and logonuid never
		// appear in it.
		Log.i("net", "ID="+id+",PrizeId="+prizeId+",sid="+sid+",qishu="+qishu);
		client.post("http://www.shop-api.example/?/app/mobile/detail629", params, callback);
	}
	public void loadPKShopDetails(String id, String prizeId, String qishu, String sid,
			String biaoshi, DefaultAsyncCallback callback) {
		// Builds exactly the same optional-field set as loadShopDetails; only the endpoint and the
		// log text differ.
		RequestParams params = new RequestParams();
		params.put("id", id);
		if (prizeId != null) {
			params.put("yhid", prizeId);
		}
		if (biaoshi != null) {
			params.put("biaoshi", biaoshi);
		}
		if (sid != null) {
			params.put("sid", sid);
		}
		if (qishu != null) {
			params.put("qishu", qishu);
		}
		if(uid!=null){
			params.put("logonuid", uid);
		}
		Log.i("net", "id="+id+",sid="+sid+",qishu="+qishu);
		client.post("http://www.shop-api.example/?/app/mobile/detailpk2", params, callback);
	}

	/**
	 * 查看全部记录
	 */
	public void loadAllRecord(String shopid, int p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		// The int page is sent as a decimal string, e.g. p = 2 sends "2".
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/mobile/buyrecords", params, callback);
	}
	/**
	 * The PK record list is keyed by sid rather than by shopid as in loadAllRecord.
	 */
	public void loadAllPKRecord(String sid, int p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/mobile/agoshoppk", params, callback);
	}

	/**
	 * 查看往期
	 */
	public void loadBefore(String sid, int p, DefaultAsyncCallback callback) {
		// Past-period list keyed by sid and paged by p.
		RequestParams params = new RequestParams();
		params.put("sid", sid);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/mobile/agoshop", params, callback);
	}
	
	/**
	 * 获取热搜商品
	 */
	public void loadHotSearch( DefaultAsyncCallback callback) {
		client.post("http://www.shop-api.example/?/app/mobile/search", callback);
	}

	/**
	 * 获取显示金额
	 */
	public void loadShowVip(String yhid, String code, String p,DefaultAsyncCallback callback) {
		// Both yhid and code are the arguments, not the session values: the code parameter shadows
		// the static import, so the caller must pass the session code explicitly.
		RequestParams params = new RequestParams();
		params.put("yhid", yhid);
		Log.i("net", "Yhid:"+yhid);
		params.put("code", code);
		params.put("p", p);
		client.post("http://www.shop-api.example/?/app/home/huiyuanshow", params, callback);
	}
	public void loadFind(DefaultAsyncCallback callback) {
		client.post("http://www.shop-api.example/?/app/mobile/find", callback);
	}

	/**
	 * yhid is added only when a user is logged in. A non-null sid is sent too and selects the
	 * per-item endpoint; a null sid falls back to the general list endpoint with just p and the
	 * optional yhid.
	 */
	public void loadBaskList(int p, String sid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("p", String.valueOf(p));
		if (uid != null) {
			params.put("yhid", uid);
		}
		if(null!=sid){
			params.put("sid", sid);
			client.post("http://www.shop-api.example/?/app/shaidan/sp_shaidan",
					params, callback);
		}else{
			client.post("http://www.shop-api.example/?/app/shaidan/shaidan",
					params, callback);
		}
	}

	/**
	 * sd_id identifies the entry; the session uid is optional, as in loadBaskList.
	 */
	public void loadBaskDetails(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sd_id", id);
		if (uid != null) {
			params.put("yhid", uid);
		}
		client.post("http://www.shop-api.example/?/app/shaidan/detail", params,
				callback);
	}

	/**
	 * Comments are paged by p and delivered through the share-type callback.
	 */
	public void loadBaskComment(String sdId, int p,
			DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();
		params.put("sd_id", sdId);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/shaidan/comment", params,
				callback);
	}

	/**
	 * Unlike the read methods, sends the session pair with no null check, so it relies on uid and
	 * code already being set.
	 */
	public void loadBaskAddComment(String sdId, String content,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sd_id", sdId);
		params.put("yhid", uid);
		params.put("code", code);
		params.put("content", content);
		client.post("http://www.shop-api.example/?/app/shaidan/addcomment", params,
				callback);
	}

	/**
	 * Sends the entry id with the session pair, with no null check on either.
	 */
	public void loadBaskParise(String sdId, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("sd_id", sdId);
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/shaidan/dian_zan", params,
				callback);
	}

	/**
	 * Collects the telephony device id, the local MAC address and the local IP address and sends
	 * them with the number and password. The MAC lookup uses mContext, so getInstance must have
	 * been called with a usable context first. This call, reg, login and fixPwd use an https
	 * scheme while most other endpoints use plain http.
	 */
	public void SendSMS(String mobile, String password,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		// The TelephonyManager comes from the application object rather than from mContext.
		TelephonyManager TelephonyMgr = (TelephonyManager) MyApp.getInstance().
				getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();
		String mac = KeyUtils.getLocalMacAddress(mContext);
		String ip = KeyUtils.getLocalIpAddress();
		params.put("udid", szImei);
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("ip", ip);
		params.put("mac", mac);
		client.post("https://www.shop-api.example/?/app/user/sendCode629", params,
				callback);
	}

	/**
	 * recommend must be non-null because equals is called on it; an empty string means no referrer
	 * and leaves tid out. password must be non-null and is trimmed, e.g. " abc " becomes "abc",
	 * whereas login sends its password as given with no trim. nickname is always sent as an empty
	 * string.
	 */
	public void reg(String phone, String password, String acode, String recommend,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		TelephonyManager TelephonyMgr = (TelephonyManager) MyApp.getInstance().
				getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = TelephonyMgr.getDeviceId();
		params.put("udid", szImei);
		params.put("mobile", phone);
		params.put("password", password.trim());
		params.put("code", acode);
		if(!recommend.equals("")){
			params.put("tid", recommend);
		}
		params.put("nickname", "");
		client.post("https://www.shop-api.example/?/app/user/addUser629", params, callback);
	}

	/**
	 * Sends only the credentials, with no session pair; any cookies in the reply land in the
	 * shared persistent store.
	 */
	public void login(String loginName, String password,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("mobile", loginName);
		params.put("password", password);
		client.post("https://www.shop-api.example/?/app/user/userLogin", params,
				callback);
	}

	/**
	 * uid and code are parameters that shadow the static session fields, so the values sent are
	 * whatever the caller passes, not necessarily MyApp's current ones.
	 */
	public void logout(String uid, String code, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/user/cook_end", params,
				callback);
	}

	/**
	 * Sends only the mobile number.
	 */
	public void sendSMSfind(String phone,DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("mobile", phone);
		client.post("http://www.shop-api.example/?/app/user/findpass", params,
				callback);
	}

	/**
	 * 修改密码发送验证码
	 */
	public void sendSMScode(String phone, DefaultAsyncCallback callback) {
		// Sends only the mobile number, with no session pair.
		RequestParams params = new RequestParams();

		params.put("mobile", phone);
		client.post("http://www.shop-api.example/?/app/user/send_code", params,callback);
	}

	/**
	 * 检验验证码
	 */
	public void CheckCode(String phone, String acode, DefaultAsyncCallback callback) {
		// The entered code goes under yzm, so it never uses the key code that other calls fill
		// with the session code.
		RequestParams params = new RequestParams();

		params.put("mobile", phone);
		params.put("yzm", acode);
		client.post("http://www.shop-api.example/?/app/user/_checkcode", params,
				callback);
	}

	/**
	 * 修改密码
	 */
	public void fixPwd(String phone, String password, DefaultAsyncCallback callback) {
		// Identifies the account by mobile alone and sends the new password under pass.
		RequestParams params = new RequestParams();

		params.put("mobile", phone);
		params.put("pass", password);
		client.post("https://www.shop-api.example/?/app/user/editpass", params,
				callback);
	}

	/**
	 * 修改昵称
	 */
	public void modifyNickName(String nickname, DefaultAsyncCallback callback) {
		// The new nickname goes under username, with the session pair.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("username", nickname);
		client.post("http://www.shop-api.example/?/app/home/nickname", params,
				callback);
	}

	/**
	 * 修改手机发送验证码
	 */
	public void ModifyPhoneNumSendCode(String phonenumber, DefaultAsyncCallback callback) {
		// First step of a number change: requests a code for the new number. ModifyPhoneNum then
		// sends the same number with the received code under yzm.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("mobile", phonenumber);
		client.post("http://www.shop-api.example/?/app/home/phone", params, callback);
	}

	/**
	 * 修改手机号码
	 */
	public void ModifyPhoneNum(String phonenumber, String acode,
			DefaultAsyncCallback callback) {
		// Second step: the code from ModifyPhoneNumSendCode goes under yzm alongside the new
		// number and the session pair.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("mobile", phonenumber);
		params.put("yzm", acode);
		client.post("http://www.shop-api.example/?/app/home/editPhone", params, callback);
	}

	/**
	 * 我的晒单列表
	 */
	public void MyBaskList(int pgnm, DefaultAsyncCallback callback) {
		// The int page is sent as a decimal string with the session pair.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("p", String.valueOf(pgnm));
		client.post("http://www.shop-api.example/?/app/home/myShaidan", params, callback);
	}

	/**
	 * 修改头像
	 */
	public void FixHeadImg(InputStream is, DefaultAsyncCallback callback) {
		// Putting an InputStream into RequestParams makes the body multipart. The stream is read
		// later, on the client's worker thread, when the body is written, so the caller must keep
		// it open until the callback fires.
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);

		params.put("img", is);
		client.post("http://www.shop-api.example/?/app/home/editPhoto", params, callback);
	}

	/**
	 * 上传图片
	 */
	public void UpLoadImg(InputStream is, DefaultAsyncCallback callback) {
		// Uploads the stream with no session fields; the same open-stream rule as FixHeadImg
		// applies.
		RequestParams params = new RequestParams();

		params.put("img", is);
		client.post("http://www.shop-api.example/?/app/home/uploadimg", params,callback);
	}
	
	/**
	 * 上传图片
	 */
	public void PKUpLoadImg(InputStream is, DefaultAsyncCallback callback) {
		// PK endpoint; same single-field multipart upload as UpLoadImg.
		RequestParams params = new RequestParams();
		params.put("img", is);
		client.post("http://www.shop-api.example/?/app/home/uploadimgpk", params,callback);
	}

	/**
	 * 保存地址
	 */
	public void SaveAddress(String Adname, String Adnumber, String Adaddress,
			String province, String city, String area, String remark,
			String isDefalAd, String type, String id, String status, DefaultAsyncCallback callback) {
		// Every argument is sent without null checks under the server's field names: sheng, shi
		// and xian for province, city and area, shouhuoren for the recipient, jiedao for the
		// street line and moren for the default flag. LoadBeanShouHuoInfo posts to the same
		// endpoint with these fields plus qq and game fields.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("sheng", province);
		params.put("shi", city);
		params.put("xian", area);
		params.put("shouhuoren", Adname);
		params.put("mobile", Adnumber);
		params.put("jiedao", Adaddress);
		params.put("moren", isDefalAd);
		params.put("type", type);
		params.put("id", id);
		params.put("status", status);
		params.put("remark", remark);
		client.post("http://www.shop-api.example/?/app/home/modification", params,
				callback);
	}

	/**
	 * 我的夺宝列表
	 */
	public void IndianaList(String type, int pgnm, DefaultAsyncCallback callback) {
		// type selects the list variant and p the page, with the session pair.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("type", type);
		params.put("p", String.valueOf(pgnm));
		client.post("http://www.shop-api.example/?/app/home/myBuyList", params,
				callback);
	}
	
	/**
	 * PK我的夺宝列表
	 */
	public void PKIndianaList(String type, int pgnm, DefaultAsyncCallback callback) {
		// Same fields as IndianaList, sent to the PK endpoint; the log line prints the session uid
		// and type.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("type", type);
		params.put("p", String.valueOf(pgnm));
		Log.i("net", "YHID:"+uid+",TYPE:"+type);
		client.post("http://www.shop-api.example/?/app/home/myBuyListpk", params,
				callback);
	}

	/**
	 * 加载搜索列表
	 */
	public void loadSearchList(String search, int pgnm,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("search", search);
		params.put("p", String.valueOf(pgnm));
		client.post("http://www.shop-api.example/?/app/mobile/glist", params,
				callback);
	}

	/**
	 * 加载分类下商品列表
	 */
	public void loadClassifyList(String cateid, int pgnm, String type,
			DefaultAsyncCallback callback) {
		// Only the exact string "3" adds the session pair and selects a different endpoint. Any
		// other value, including null, which "3".equals handles without throwing, posts cateid and
		// p to the general list endpoint.
		RequestParams params = new RequestParams();

		params.put("cateid", cateid);
		params.put("p", String.valueOf(pgnm));
		if ("3".equals(type)) {
			params.put("yhid", uid);
			params.put("code", code);
			client.post("http://www.shop-api.example/?/app/mobile/vipShop", params,
					callback);
		} else {
			client.post("http://www.shop-api.example/?/app/mobile/glist", params,
					callback);
		}
	}

	/**
	 * 加载用户个人信息
	 */
	public void LoadInfo(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/myhome", params, callback);
	}

	/**
	 * 加载分类列表
	 */
	public void loadClassify(DefaultAsyncCallback callback) {
		client.post("http://www.shop-api.example/?/app/mobile/category", callback);
	}

	/**
	 * 加载夺宝详情
	 */
	public void LoadIndanaDetailData(String shop_id, String user_id, String ta,
			DefaultAsyncCallback callback) {
		// ta must be non-null because equals is called on it. When ta is "1" user_id is sent;
		// otherwise user_id is ignored and the session uid goes instead, e.g. ta = "0" with
		// user_id = "42" still sends the current uid.
		RequestParams params = new RequestParams();
		params.put("shopid", shop_id);
		if (ta.equals("1")) {
			params.put("yhid", user_id);
		} else {
			params.put("yhid", uid);
		}

		client.post("http://www.shop-api.example/?/app/mobile/buyDetail", params,
				callback);
	}
	/**
	 * PK 加载夺宝详情
	 */
	public void LoadPKIndanaDetailData(String shop_id, String user_id, String ta,
			DefaultAsyncCallback callback) {
		// Mirrors LoadIndanaDetailData, including the ta rule, on the PK endpoint.
		RequestParams params = new RequestParams();
		params.put("shopid", shop_id);
		if (ta.equals("1")) {
			params.put("yhid", user_id);
		} else {
			params.put("yhid", uid);
		}

		client.post("http://www.shop-api.example/?/app/mobile/buyDetailpk", params,
				callback);
	}

	/**
	 * 加载夺宝号码详情
	 */
	public void LoadIndanaNumberData(String id, DefaultAsyncCallback callback) {
		// Sends only the record id, no session pair.
		RequestParams params = new RequestParams();
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/mobile/buynumber", params,
				callback);
	}
	
	/**
	 * PK 加载夺宝号码详情
	 */
	public void LoadPKIndanaNumberData(String id, DefaultAsyncCallback callback) {
		// PK counterpart of LoadIndanaNumberData.
		RequestParams params = new RequestParams();
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/mobile/buynumberpk", params,
				callback);
	}

	/**
	 * 加载中奖记录列表
	 */
	public void LoadWinRecord(int p, DefaultAsyncCallback callback) {
		// Paged list of the session user's records. LoadWinRecordDetails posts to the same
		// endpoint but sends id instead of p.
		RequestParams params = new RequestParams();
		Log.i("net", "yhid:"+uid);
		params.put("yhid", uid);
		params.put("code", code);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/home/orderlist", params,
				callback);
	}
	/**
	 * PK加载中奖记录列表
	 */
	public void LoadPKWinRecord(int p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		Log.i("net", "yhid:"+uid);
		params.put("yhid", uid);
		params.put("code", code);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/home/orderlistpk", params,
				callback);
	}

	/**
	 * Same endpoint as LoadWinRecord; the call is told apart only by sending id in place of the
	 * page number.
	 */
	public void LoadWinRecordDetails(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/home/orderlist", params,
				callback);
	}
	/**
	 * 加载中奖详情
	 */
	public void LoadPKWinRecordDetails(String id, DefaultAsyncCallback callback) {
		// Sends id instead of p to the same endpoint LoadPKWinRecord uses.
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/home/orderlistpk", params,
				callback);
	}

	/**
	 * type is fixed to "1" on every call; only version comes from the caller.
	 */
	public void LoadVersion(String version, DefaultAsyncCallback callback) {
		Log.i("net", "dsadadsadsadadada:"+version);
		RequestParams params = new RequestParams();
		params.put("version", version);
		params.put("type", "1");
		client.post("http://www.shop-api.example/?/app/home/version", params, callback);
	}

	/**
	 * 加载用户中心数据
	 */
	public void LoadUserCenter(String id, String type, int pgnm,
			DefaultAsyncCallback callback) {
		// Two user ids travel together: now_yhid is the session user and yhid is the id passed in.
		RequestParams params = new RequestParams();

		params.put("now_yhid", uid);
		params.put("yhid", id);
		params.put("type", type);
		params.put("p", String.valueOf(pgnm));
		client.post("http://www.shop-api.example/?/app/mobile/getUserBuyList", params,
				callback);
	}

	/**
	 * cateid is omitted when cateID is null; p is passed through as a string.
	 */
	public void LoadNew(String p, String cateID, DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();
		if (cateID != null) {
			params.put("cateid", cateID);
		}
		params.put("p", p);
		client.post("http://www.shop-api.example/?/app/mobile/lottery", params, callback);
	}
	/**
	 * Same optional cateid rule as LoadNew, sent to the PK endpoint.
	 */
	public void LoadPKNew(String p, String cateID, DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();
		if (cateID != null) {
			params.put("cateid", cateID);
		}
		params.put("p", p);
		client.post("http://www.shop-api.example/?/app/mobile/lotterypk", params, callback);
	}
	/**
	 * POSTs with no parameters to the share-type callback.
	 */
	public void LoadGuess(DefaultAsyncCallbackShare callback) {
		client.post("http://www.shop-api.example/?/app/mobile/userlike", callback);
	}

	/**
	 * yhid is added only when logged in; shopid is always sent.
	 */
	public void LoadCarList(String shopid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		if (uid != null) {
			params.put("yhid", uid);
		}
		params.put("shopid", shopid);
		client.post("http://www.shop-api.example/?/app/cart/cartlist", params, callback);
	}

	/**
	 * Differs from LoadInfo only in the case of its name; the two post to different endpoints with
	 * the same session pair.
	 */
	public void loadInfo(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/tongzhi", params, callback);
	}

	/**
	 * Sends the session pair with the address id and status.
	 */
	public void LoadAddress(String id, String status, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", id);
		params.put("status", status);
		client.post("http://www.shop-api.example/?/app/home/site", params, callback);
	}
	/**
	 * Sends the session pair and the id of the address to remove.
	 */
	public void DeleteAddress(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/home/remove", params, callback);
	}
	/**
	 * The int page is sent as a decimal string with the session pair.
	 */
	public void LoadRechargeRecord(int p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/home/getUserRecharge", params,
				callback);
	}

	/**
	 * The argument named type is sent under the key status.
	 */
	public void LoadMyPacketInfo(String type, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("status", type);
		client.post("http://www.shop-api.example/?/app/home/hongbao", params, callback);
	}

	/**
	 * The id argument is sent under the key shopid.
	 */
	public void LoadContentDet(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("shopid", id);
		client.post("http://www.shop-api.example/?/app/mobile/content", params,
				callback);
	}
	/**
	 * PK counterpart; id again goes under shopid.
	 */
	public void LoadPKContentDet(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("shopid", id);
		client.post("http://www.shop-api.example/?/app/mobile/contentpk", params,
				callback);
	}

	/**
	 * Sends only the id passed in, with no session pair.
	 */
	public void LoadUserCenterInfo(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", id);
		client.post("http://www.shop-api.example/?/app/mobile/userindex", params,
				callback);
	}

	/**
	 * The score is sent as a string under jifen, with the session pair.
	 */
	public void LoadExchangScore(String score, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("jifen", score);
		client.post("http://www.shop-api.example/?/app/home/getjifen", params,
				callback);
	}

	/**
	 * exchangeNum is sent as a string under number.
	 */
	public void LoadExchangeRedBeg(String exchangeNum,
			DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		params.put("number", exchangeNum);
		client.post("http://www.shop-api.example/?/app/home/gethongbao", params,
				callback);
	}

	/**
	 * Sends only the session pair.
	 */
	public void LoadMyExchangRecord(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/record", params, callback);
	}

	/**
	 * Sends only the session uid, without code.
	 */
	public void loadAbout(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("yhid", uid);
		client.post("http://www.shop-api.example/?/app/home/about", params, callback);
	}

	/**
	 * Sends only shopid.
	 */
	public void LoadCount(String shopid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("shopid", shopid);
		client.post("http://www.shop-api.example/?/app/mobile/calResult", params,
				callback);
	}
	/**
	 * PK counterpart of LoadCount.
	 */
	public void LoadPKCount(String shopid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();

		params.put("shopid", shopid);
		client.post("http://www.shop-api.example/?/app/mobile/calResultpk", params,
				callback);
	}

	/**
	 * POSTs with no parameters.
	 */
	public void loadOpenPirze(DefaultAsyncCallback callback) {
		client.post("http://www.shop-api.example/?/app/mobile/getURL", callback);
	}

	/**
	 * Sends only the session uid and replies through the share-type callback.
	 */
	public void loadGeneralizeShare(DefaultAsyncCallbackShare callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		client.post("http://www.shop-api.example/?/app/home/share", params, callback);
	}

	/**
	 * record_id goes under id and site_id under siteid; note the argument order is site first,
	 * record second.
	 */
	public void UpLoadShouHuoInfo(String site_id, String record_id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", record_id);
		params.put("siteid", site_id);
		client.post("http://www.shop-api.example/?/app/home/peisong", params, callback);
	}
	
	/**
	 * Same fields and argument order as UpLoadShouHuoInfo, on the PK endpoint.
	 */
	public void PKUpLoadShouHuoInfo(String site_id, String record_id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", record_id);
		params.put("siteid", site_id);
		client.post("http://www.shop-api.example/?/app/home/peisongpk", params, callback);
	}

	/**
	 * Sends the record id under id with the session pair.
	 */
	public void LoadAccomplishOrder(String record_id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", record_id);
		client.post("http://www.shop-api.example/?/app/home/accomplish", params,
				callback);
	}
	/**
	 * PK counterpart of LoadAccomplishOrder.
	 */
	public void LoadPKAccomplishOrder(String record_id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("id", record_id);
		client.post("http://www.shop-api.example/?/app/home/accomplishpk", params,
				callback);
	}

	/**
	 * imgPath is sent as a plain string field under fileurl_tmp, not as file content; no upload
	 * happens in this method.
	 */
	public void SubmitShareBask(String id, String imgPath, String shopID,String title,
			String content, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("fileurl_tmp", imgPath);
		params.put("shopid", shopID);
		params.put("title", title);
		params.put("content", content);
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/home/singleinsert", params, callback);
	}
	
	/**
	 * Same fields as SubmitShareBask, on the PK endpoint.
	 */
	public void PKSubmitShareBask(String id, String imgPath, String shopID,String title,
			String content, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("fileurl_tmp", imgPath);
		params.put("shopid", shopID);
		params.put("title", title);
		params.put("content", content);
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/home/singleinsertpk", params, callback);
	}

	/**
	 * cart carries the caller's string unchanged; it is logged together with the session uid.
	 */
	public void LoadCarJiesuan(String shopinfo, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("cart", shopinfo);
		Log.i("net", "My:"+shopinfo+",yhid:"+uid);
		client.post("http://www.shop-api.example/?/app/cart/pay", params, callback);//APP支付
	}
	
	/**
	 * Same fields and log line as LoadCarJiesuan, on the PK endpoint.
	 */
	public void LoadPKCarJiesuan(String shopinfo, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("cart", shopinfo);
		Log.i("net", "My:"+shopinfo+",yhid:"+uid);
		client.post("http://www.shop-api.example/?/app/cart/ap_paypk", params, callback);
	}
	
	/**
	 * Sends the cart with hongbaoID as hid, payID as pid, moneyID as mid and the team value.
	 */
	public void LoadPKCarPay(String shopinfo, String hongbaoID,String payID,String moneyID,String team, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("cart", shopinfo);
		params.put("hid", hongbaoID);
		params.put("pid", payID);
		params.put("mid", moneyID);
		params.put("team", team);
		Log.i("net", "cart="+shopinfo+"，mid="+moneyID+",pid="+payID+",team="+team);
		client.post("http://www.shop-api.example/?app/cart/paysubmitpk", params, callback);
	}
	
	/**
	 * Reports a payment result: status is sent twice, as status and as return_code, and the shopid
	 * argument goes under id.
	 */
	public void LoadPkCallBack(String ordernumber, int status,String shopid,String hongbaoID,String payID,String moneyID, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("ordernumber", ordernumber);
		params.put("id", shopid);
		params.put("status", String.valueOf(status));
		// yyyyMMddHH gives a ten-digit stamp down to the hour from the device clock in its default
		// time zone. Any moment from 09:00 to 09:59 ends the stamp in "09", so scode stays the
		// same within an hour and changes at the next one.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
		// 签名：订单号 + 盐 + 当前小时，取MD5小写
		params.put("scode",MD5Util.toMD5(ordernumber+"SIGN_SALT_PLACEHOLDER"+df.format(new Date())).toLowerCase());
		params.put("return_code", String.valueOf(status));
		client.post("http://www.shop-api.example/?app/cart/qiantaipk0803", params, callback);
	}
	
	/**
	 * Same payment fields as LoadPKCarPay except that no team value is sent.
	 */
	public void loadOrderSubmit(String shopinfo, String hongbaoID,String payID,String moneyID, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("cart", shopinfo);
		params.put("hid", hongbaoID);
		params.put("pid", payID);
		params.put("mid", moneyID);
		client.post("http://www.shop-api.example/?/app/cart/paysubmit", params, callback);//APP支付
	}
	
	/**
	 * Same fields and hourly signing as LoadPkCallBack; only the endpoint differs.
	 */
	public void loadCallBack(String ordernumber, int status,String shopid,String hongbaoID,String payID,String moneyID, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("ordernumber", ordernumber);
		params.put("id", shopid);
		params.put("status", String.valueOf(status));
		// Same ten-digit hourly stamp as in LoadPkCallBack, so scode changes at each hour
		// boundary.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
		// 签名：订单号 + 盐 + 当前小时，取MD5小写
		params.put("scode",MD5Util.toMD5(ordernumber+"SIGN_SALT_PLACEHOLDER"+df.format(new Date())).toLowerCase());
		params.put("return_code", String.valueOf(status));
		client.post("http://www.shop-api.example/?/app/cart/qiantai0802", params, callback);
	}
	
	/**
	 * Sends only the session pair.
	 */
	public void loadRechargePayList(DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/userrecharge", params, callback);
	}
	
	/**
	 * Sends an empty parameter set to the share-type callback.
	 */
	public void loadRechargePayListTishi(DefaultAsyncCallbackShare callback) {
		RequestParams params = new RequestParams();
		client.post("http://www.shop-api.example/?/app/mobile/recharge", params, callback);
	}
	
	/**
	 * money and zhifu are passed through as strings with the session pair.
	 */
	public void loadRechargeSubmit(String money,String zhifu, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("money", money);
		params.put("zhifu", zhifu);
		client.post("http://www.shop-api.example/?/app/home/addmoney", params, callback);
	}
	
	/**
	 * The order number goes under order here rather than ordernumber; status is sent twice as in
	 * the other result calls.
	 */
	public void loadRechargeCallBack(String ordernumber, int status,int money, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("order", ordernumber);
		params.put("status", String.valueOf(status));
		// scode follows the same hourly rule as the other result calls: order number, the fixed
		// string and the stamp, hashed and lowercased.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
		// 签名：订单号 + 盐 + 当前小时，取MD5小写
		params.put("scode",MD5Util.toMD5(ordernumber+"SIGN_SALT_PLACEHOLDER"+df.format(new Date())).toLowerCase());
		params.put("return_code", String.valueOf(status));
		client.post("http://www.shop-api.example/?/app/home/appcalback0802", params, callback); 
	}
	
	/**
	 * POSTs with no parameters.
	 */
	public void LoadScoreValue(DefaultAsyncCallback callback) {	
		client.post("http://www.shop-api.example/?/app/home/duihuan", callback);
	}
	
	/**
	 * Sends only the session pair.
	 */
	public void loadMyIncome(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/shareList", params,
				callback);
	}
	
	/**
	 * uid here is the parameter, shadowing the session field; loginType is sent as a decimal
	 * string.
	 */
	public void ThirdLogin(String openid,String uid,String nickname,String profileImage, int loginType, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("openid",openid);
		params.put("uid", uid);
		params.put("nickname", nickname);
		params.put("profileImage", profileImage);
		params.put("loginType", String.valueOf(loginType));
		client.post("http://www.shop-api.example/?/app/user/callback", params, callback);
	}
	
	/**
	 * Sends only the session pair.
	 */
	public void LoadSignOnInfo(DefaultAsyncCallback callback){			
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/dj_qiandao", params,
				callback);
	}
	
	/**
	 * type is fixed to "1"; no session fields are sent.
	 */
	public void LoadSignOnVlaue(DefaultAsyncCallbackShare callback){
		RequestParams params = new RequestParams();
		params.put("type", "1");
		client.post("http://www.shop-api.example/?/app/home/tishi", params, callback);	
	}
	
	/**
	 * type is chosen by the caller; loadQianDao posts to the same endpoint with type fixed to "1"
	 * and credentials taken from its arguments.
	 */
	public void LoadSignOn(String type, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("type", type);
		client.post("http://www.shop-api.example/?/app/home/qiandao", params, callback);		
	}
	
	/**
	 * Sends only the session pair.
	 */
	public void loadNewBag(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/new_bag", params, callback);		
	}
	
	/**
	 * Sends the session uid and status, without code.
	 */
	public void loadShareSuccess(String status ,DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("status", status);
		client.post("http://www.shop-api.example/?/app/home/addTuiGuang", params, callback);		
	}
	
	/**
	 * Sends the session pair.
	 */
	public void loadRecruit(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/mobile/zhaomu", params, callback);		
	}
	
	/**
	 * Sends the session pair.
	 */
	public void loadRecruitRuleMessage(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/mobile/td_article", params, callback);		
	}
	
	/**
	 * Sends the session pair.
	 */
	public void loadRecruitRule(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/mobile/zhaorule", params, callback);	
	}
	
	/**
	 * Paged by p with the session pair.
	 */
	public void loadRecruitRecord(int p, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/mobile/tdrecord", params, callback);	
	}
	
	/**
	 * Sends the session pair.
	 */
	public void loadRecruitRanking(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/mobile/tdlist", params, callback);	
	}
	
	/**
	 * Sends the session pair.
	 */
	public void loadGetHongbao(DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		client.post("http://www.shop-api.example/?/app/home/get_hongbao", params, callback);	
	}
	
	/**
	 * POSTs with no parameters.
	 */
	public void loadSetInfo(DefaultAsyncCallback callback){
		client.post("http://www.shop-api.example/?/app/home/setup", callback);
	}
	
	/**
	 * Sends no session fields; type, mobile and content go exactly as given.
	 */
	public void loadFeedBack(String type, String mobile, String content, DefaultAsyncCallback callback){
		RequestParams parmas = new RequestParams();
		parmas.put("type", type);
		parmas.put("mobile", mobile);
		parmas.put("content", content);
		client.post("http://www.shop-api.example/?/app/home/feedback", parmas, callback);
	}
	
	/**
	 * POSTs with no parameters.
	 */
	public void loadServiceContract(DefaultAsyncCallback callback){
		client.post("http://www.shop-api.example/?/app/home/service", callback);
	}
	
	/**
	 * Paged by p with the session pair.
	 */
	public void loadWishList(int p, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("p", String.valueOf(p));
		client.post("http://www.shop-api.example/?/app/home/wish", params, callback);	
	}
	
	/**
	 * title and content go with the session pair.
	 */
	public void loadAddWish(String title, String content, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("code", code);
		params.put("title", title);
		params.put("content", content);
		client.post("http://www.shop-api.example/?/app/home/addwish", params, callback);	
	}
	
	/**
	 * Sends an empty parameter set to the share-type callback.
	 */
	public void loadComputeDetailTishi( DefaultAsyncCallbackShare callback){
		RequestParams params = new RequestParams();
		client.post("http://www.shop-api.example/?/app/mobile/tishi", params, callback);
	}
	
	/**
	 * Sends the session uid and sid, without code.
	 */
	public void loadShare(String sid, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("sid", sid);
		client.post("http://www.shop-api.example/?/app/home/detaile_share", params, callback);
	}
	
	/**
	 * Same fields as loadShare, on the PK endpoint.
	 */
	public void loadPKShare(String sid, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", uid);
		params.put("sid", sid);
		client.post("http://www.shop-api.example/?app/home/detaile_sharepk", params, callback);
	}
	
	public void LoadBeanShouHuoInfo(String dizhiID, String sheng, String shi, String xian, 
			String shouhuoren, String mobile, String jiedao, String moren, String type, String status, String qq ,
			String game_name, String game_number, String game_zone, String game_nickname, String remark, 
			DefaultAsyncCallback callback) {
		// dizhiID goes under id; every field is sent without null checks, and qq plus the game
		// fields extend the set SaveAddress sends to this endpoint.
		RequestParams params = new RequestParams();
		params.put("code", code);
		params.put("yhid", uid);
		params.put("id", dizhiID);
		params.put("sheng", sheng);
		params.put("shi", shi);
		params.put("xian", xian);
		params.put("shouhuoren", shouhuoren);
		params.put("mobile", mobile);
		params.put("jiedao", jiedao);
		params.put("moren", moren);
		params.put("type", type);
		params.put("status", status);
		params.put("qq", qq);
		params.put("game_name", game_name);
		params.put("game_number", game_number);
		params.put("game_zone", game_zone);
		params.put("game_nickname", game_nickname);
		params.put("remark", remark);
		client.post("http://www.shop-api.example/?/app/home/modification", params, callback );
	}
	
	/**
	 * Uses the yhid and code passed in; the code parameter shadows the session field, and type is
	 * fixed to "1".
	 */
	public void loadQianDao(String yhid, String code, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("yhid", yhid);
		params.put("code", code);
		params.put("type", "1");
		client.post("http://www.shop-api.example/?/app/home/qiandao", params, callback);
	}
	
	/**
	 * POSTs with no parameters.
	 */
	public void loadActivity(DefaultAsyncCallback callback) {
		client.post("http://www.shop-api.example/?/app/mobile/article1", callback);
	}
	
	/**
	 * POSTs with no parameters.
	 */
	public void loadGuideTab( DefaultAsyncCallback callback) {
		client.post("http://www.shop-api.example/?/app/mobile/xp_column", callback);
	}

	/**
	 * p is passed through as a string.
	 */
	public void loadZhiBoList(String p, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("p", p);
		client.post("http://www.shop-api.example/?/app/zbhd/zhibolist", params, callback);
	}

	/**
	 * Sends only id.
	 */
	public void loadZhiBoDesc(String id, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		client.post("http://www.shop-api.example/?/app/zbhd/zhibobyid", params, callback);
	}
	
	/**
	 * Both ids come from the arguments; the uid parameter shadows the session field.
	 */
	public void loadAddVipID(String uid,String tid, DefaultAsyncCallback callback) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("tid", tid);
		client.post("http://www.shop-api.example/?/app/user/recommend", params, callback);
	}
	
	/**
	 * p is passed through as a string, with no session fields.
	 */
	public void loadActionList(String p, DefaultAsyncCallback callback){
		RequestParams params = new RequestParams();
		params.put("p", p);
		client.post("http://www.shop-api.example/?/app/mobile/dbhd", params, callback);
	}
}

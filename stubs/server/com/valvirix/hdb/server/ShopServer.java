/*
 * Stands in for the shop's server at http://www.shop-api.example/ (with the Geetest check at
 * www.app-host.example and the picture hosts www.uploads-server.example, www.prize-app.example),
 * which can't be had: a small working replacement on the JDK's HttpServer, 127.0.0.1 port 80
 * (stubs/hosts points those names here), and port 443 over TLS for the requests that carry a password
 * (a self-signed certificate for www.shop-api.example in shop-api.p12, which the tests' JVM trusts),
 * doing the shop's work from its state in memory (Shop, seeded from seed.json).
 * /?/app/<module>/<action> (or ?app/...) answers JSON {code, msg, data[, count]};
 * /page/<name> the HTML pages it hands out; any other picture path a PNG of one colour, told apart by its path.
 * SMS codes go to its log.
 */
package com.valvirix.hdb.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
	public static final String HOST = "http://www.shop-api.example/";
	public static final int PAGE = 10;
	private static final String KEY = "hdb.shopserver";  // the bound HttpServer, shared by the JVM's class loaders
	private static final List<String> LOG = new ArrayList<>();
	private static ShopServer instance;
	private static Shop shop;
	private static int busy;        // requests in hand
	private static long quietSince; // real ms the last one ended (or the last reset)

	private final Map<String, Endpoint> routes = new HashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpHandler handler = new HttpHandler() {
		public void handle(HttpExchange ex) throws IOException {
			busy(1);
			try {
				serve(ex);
			} finally {
				busy(-1);
			}
		}
	};

	private ShopServer() {
		Accounts.register(this);
		Catalogue.register(this);
		Draw.register(this);
		Orders.register(this);
		for (Api api : new Api[]{new HomeApi(), new GoodsApi(), new AccountApi(), new MoneyApi(), new RecordApi(), new BaskApi()}) {
			api.register(this);
		}
	}

	/** Starts serving once per JVM; a later class loader (Robolectric sandbox) takes the bound port over. */
	public static synchronized void start() {
		if (shop == null) reset();
		if (instance == null) instance = new ShopServer();
		Properties sys = System.getProperties();
		HttpServer http = (HttpServer) sys.get(KEY), https = (HttpServer) sys.get(KEY + ".tls");
		if (http == null) {
			http = bind(80);
			http.start();
			sys.put(KEY, http);
			https = bind(443);
			https.start();
			sys.put(KEY + ".tls", https);
		}
		if (sys.get(KEY + ".handler") != instance.handler) {
			if (sys.get(KEY + ".handler") != null) {
				http.removeContext("/");
				https.removeContext("/");
			}
			http.createContext("/", instance.handler);
			https.createContext("/", instance.handler);
			sys.put(KEY + ".handler", instance.handler);
		}
	}

	/** Port 80 (443, over TLS) may be held by another test JVM for a while: wait for it. */
	private static HttpServer bind(int port) {
		for (int i = 0; ; i++) {
			try {
				InetSocketAddress at = new InetSocketAddress("127.0.0.1", port);
				return port == 443 ? tls(HttpsServer.create(at, 0)) : HttpServer.create(at, 0);
			} catch (BindException e) {
				if (i == 60) throw new IllegalStateException("port " + port + " is busy", e);
				try {
					Thread.sleep(2000);
				} catch (InterruptedException x) {
					throw new IllegalStateException(x);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Serves TLS with the self-signed certificate for www.shop-api.example in shop-api.p12 (the tests' JVM trusts it). */
	private static HttpsServer tls(HttpsServer s) throws IOException {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(ShopServer.class.getResourceAsStream("/shop-api.p12"), "shopapi".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "shopapi".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			return s;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Reloads the seed state and clears the log. */
	public static synchronized void reset() {
		shop = Shop.load();
		quietSince = new Date().getTime();
		synchronized (LOG) {
			LOG.clear();
		}
	}

	/** True when no request has been in hand for ms: the tests' wait for the app's answers. */
	public static synchronized boolean idleFor(long ms) {
		return busy == 0 && new Date().getTime() - quietSince >= ms;
	}

	private static synchronized void busy(int n) {
		busy += n;
		quietSince = new Date().getTime();
	}

	public static Shop shop() {
		return shop;
	}

	public static void log(String line) {
		System.out.println("[shop] " + line);
		synchronized (LOG) {
			LOG.add(line);
		}
	}

	public static List<String> log() {
		synchronized (LOG) {
			return new ArrayList<>(LOG);
		}
	}

	/** The last SMS code logged for that mobile, or null. */
	public static String lastSms(String mobile) {
		List<String> l = log();
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i).startsWith("SMS " + mobile + " ")) return l.get(i).substring(5 + mobile.length());
		return null;
	}

	/** Registers an action ("mobile/glist") or an HTML page ("page/content"); a later one replaces an earlier. */
	public void on(String moduleAction, Endpoint e) {
		routes.put(moduleAction, e);
	}

	/** The action registered so far under that name, or null: a later class may hand on to it. */
	public Endpoint route(String moduleAction) {
		return routes.get(moduleAction);
	}

	public static Map<String, Object> ok(Object data) {
		return answer(200, "成功", data);
	}

	public static Map<String, Object> answer(int code, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("data", data);
		return m;
	}

	/** Page p (from 1, PAGE a page) of the list, with count = the whole list's size; an empty page answers 400. */
	public static Map<String, Object> page(Req r, List<?> all) {
		int from = Math.min(all.size(), (Math.max(1, r.i("p")) - 1) * PAGE);
		List<?> d = new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
		Map<String, Object> m = d.isEmpty() ? answer(400, "暂无数据", d) : ok(d);
		m.put("count", all.size());
		return m;
	}

	/** The URL of one of the pages this server serves. */
	public static String url(String page, String query) {
		return HOST + "page/" + page + (query.isEmpty() ? "" : "?" + query);
	}

	public static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private void serve(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery(), path = ex.getRequestURI().getPath(), key;
		Map<String, String> params = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		if (q != null && q.matches("/?app/.*")) {
			String[] parts = q.split("&", 2);
			key = parts[0].replaceFirst("^/?app/", "");
			if (parts.length > 1) form(parts[1], params);
		} else if (path.startsWith("/page/")) {
			key = path.substring(1);
			if (q != null) form(q, params);
		} else {
			boolean picture = path.contains("/statics/") || path.matches(".*\\.(png|jpe?g|gif)");
			byte[] up = shop.uploads.get(path);
			send(ex, picture ? 200 : 404, picture ? "image/png" : "text/plain", up != null ? up : picture ? picture(path) : "not found".getBytes());
			return;
		}
		if (ex instanceof HttpsExchange) log("TLS " + key);  // the tests see which requests came over TLS
		byte[] body = read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) multipart(body, type, params, files);
		else form(new String(body, StandardCharsets.UTF_8), params);
		Object out;
		synchronized (shop) {
			Endpoint e = routes.get(key);
			try {
				shop.tick();
				out = e == null ? answer(404, "没有这个接口: " + key, "") : e.answer(new Req(shop, params, files, ex.getRemoteAddress().getAddress().getHostAddress()));
			} catch (Req.Fail f) {
				out = answer(f.code, f.getMessage(), "");
			} catch (RuntimeException x) {
				x.printStackTrace();
				out = answer(500, String.valueOf(x), "");
			}
		}
		if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
		else send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");  // no kept-alive connection for the client to find closed later
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** A stand-in picture: a square of one colour, the hue taken from the path. */
	private static byte[] picture(String path) throws IOException {
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(new Random(path.hashCode()).nextFloat(), 0.45f, 0.9f));
		g.fillRect(0, 0, 240, 240);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void form(String s, Map<String, String> params) {
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			try {
				params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				// not form data
			}
		}
	}

	private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("[ ;]name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !m.find() || m.start() > h) continue;
			String v = part.substring(h + 4);
			byte[] b = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, h).contains("filename=")) files.put(m.group(1), b);
			else params.put(m.group(1), new String(b, StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) {
		start();
		log("serving on 127.0.0.1:80 and 443 (TLS)");
	}
}

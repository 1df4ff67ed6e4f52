// Stand-in for the Geetest captcha SDK's Geetest: really asks the captcha URL and posts the validate form.
package Geetes;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Geetest {
	private final String captchaUrl, validateUrl;
	private int timeout = 10000;
	private GeetestListener listener;
	private String gt, challenge;
	private boolean success;

	public interface GeetestListener {
		void submitPostDataTimeout();

		void readContentTimeout();
	}

	public Geetest(String captchaUrl, String validateUrl) {
		this.captchaUrl = captchaUrl;
		this.validateUrl = validateUrl;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setGeetestListener(GeetestListener listener) {
		this.listener = listener;
	}

	public boolean checkServer() {
		try {
			JSONObject json = new JSONObject(read(open(captchaUrl), "utf-8"));
			gt = json.getString("gt");
			challenge = json.getString("challenge");
			String s = json.optString("success");
			success = "1".equals(s) || "true".equals(s);
			return true;
		} catch (SocketTimeoutException e) {
			if (listener != null) {
				listener.readContentTimeout();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getGt() {
		return gt;
	}

	public String getChallenge() {
		return challenge;
	}

	public boolean getSuccess() {
		return success;
	}

	public String submitPostData(Map<String, String> params, String encoding) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), encoding)).append('=').append(URLEncoder.encode(e.getValue(), encoding));
		}
		try {
			HttpURLConnection conn = open(validateUrl);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.getOutputStream().write(body.toString().getBytes(encoding));
			return read(conn, encoding);
		} catch (SocketTimeoutException e) {
			if (listener != null) {
				listener.submitPostDataTimeout();
			}
			throw e;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private static String read(HttpURLConnection conn, String encoding) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return out.toString(encoding);
	}
}

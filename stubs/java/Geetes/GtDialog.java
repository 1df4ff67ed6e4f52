// Stand-in for the Geetest captcha SDK's GtDialog: the puzzle the user would solve; reports it solved.
package Geetes;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GtDialog extends Dialog {
	private static Handler bridge;
	private GtListener listener;

	public interface GtListener {
		void gtResult(boolean result, String validate);

		void gtCallClose();

		void gtCallReady(Boolean status);
	}

	public GtDialog(Context context, String gt, final String challenge, boolean success) {
		super(context);
		// 调用方设好监听后，像SDK的JS桥一样在后台线程（带Looper）回调
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				bridge().post(new Runnable() {
					@Override
					public void run() {
						listener.gtCallReady(true);
						listener.gtResult(true, validate(challenge));
					}
				});
			}
		});
	}

	public void setGtListener(GtListener listener) {
		this.listener = listener;
	}

	private static synchronized Handler bridge() {
		if (bridge == null) {
			HandlerThread thread = new HandlerThread("JavaBridge");
			thread.start();
			bridge = new Handler(thread.getLooper());
		}
		return bridge;
	}

	private static String validate(String challenge) {
		String validate = Integer.toHexString(challenge.hashCode());
		try {
			return new JSONObject().put("geetest_challenge", challenge).put("geetest_validate", validate)
					.put("geetest_seccode", validate + "|ok").toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
}

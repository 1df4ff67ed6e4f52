// Stand-in for ShareSDK's Platform: authorize() answers as the service does once the user has agreed.
package cn.sharesdk.framework;

import android.provider.Settings;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	private final String name;
	private PlatformActionListener listener;
	private PlatformDb db;

	protected Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, 1, new HashMap<String, Object>());
			}
		}.start();
	}

	public PlatformDb getDb() {
		if (db == null) {
			// 同一平台同一设备得到同一个openid
			String device = Settings.Secure.getString(ShareSDK.context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String openid = UUID.nameUUIDFromBytes((name + device).getBytes()).toString().replace("-", "").toUpperCase();
			db = new PlatformDb(openid, name + "用户", "http://" + name.toLowerCase() + ".example/avatar/" + openid);
		}
		return db;
	}
}

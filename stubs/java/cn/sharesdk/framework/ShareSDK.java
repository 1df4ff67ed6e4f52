// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): a sign-in/share service that cannot be had here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		return Wechat.NAME.equals(name) ? new Wechat() : null;
	}
}

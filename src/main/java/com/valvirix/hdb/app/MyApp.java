/*
 * Application entry point. At process start it copies the saved login id, login code and referrer
 * id from preferences into static fields that screens read directly, and initialises the shared
 * ImageLoader with its default configuration before any screen displays images.
 */
package com.valvirix.hdb.app;

import android.app.Application;

import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {

    private static MyApp instance;
    // 登录用户id、登录码、推荐人id
    public static String uid;
    public static String code;
    public static String tid;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        uid = SharedPreferencesUtil.read(this, AppConfig.UID);
        code = SharedPreferencesUtil.read(this, AppConfig.CODE);
        tid = SharedPreferencesUtil.read(this, AppConfig.TID);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

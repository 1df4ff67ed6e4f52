/*
 * Integer status codes: success is 200, forced re-login 302, new version 129.
 */
package com.valvirix.hdb.app.constants;

public class AppCode {

    // 正确
    public static final int CODE_SUCCESS = 200;
    // 被踢下线 -- 需要重新登录
    public static final int CODE_AGAIN_LOGIN = 302;
    // 发现新版本
    public static final int CODE_NEW_VERSION = 129;

}

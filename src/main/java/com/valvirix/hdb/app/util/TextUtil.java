/*
 * String checks and conversions: a blank test that trims first, a 4-to-6-digit code test, and
 * seconds to milliseconds.
 */
package com.valvirix.hdb.app.util;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 验证码为4到6位数字
     */
    public static boolean isCheckACode(String acode) {
        return acode != null && acode.matches("\\d{4,6}");
    }

    /**
     * 秒(可带小数)转为毫秒
     */
    public static long fomat(double seconds) {
        // The cast truncates toward zero, so 0.0015 s gives 1 ms.
        return (long) (seconds * 1000);
    }
}

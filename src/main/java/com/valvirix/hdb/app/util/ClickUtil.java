/*
 * A double-tap check that shares one timestamp across all callers.
 */
package com.valvirix.hdb.app.util;

public class ClickUtil {

    private static long lastClickTime;

    /**
     * 一秒内的重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 1000;
        // The time is stored even when the call counts as fast, so taps every 500 ms keep
        // returning true.
        lastClickTime = time;
        return fast;
    }
}

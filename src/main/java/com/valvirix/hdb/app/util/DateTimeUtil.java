/*
 * Formats times in the device's default zone and locale, with a new formatter on each call. In
 * UTC, getUnixLongDate(1500) gives "1970-01-01 00:00:01.500".
 */
package com.valvirix.hdb.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 毫秒转为带毫秒的时间
     */
    public static String getUnixLongDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }
}

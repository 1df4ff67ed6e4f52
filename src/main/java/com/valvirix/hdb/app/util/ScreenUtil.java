/*
 * Reads display metrics from the context: screen width in pixels, and dp turned into pixels, where
 * adding 0.5 before the int cast rounds to nearest.
 */
package com.valvirix.hdb.app.util;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPixel(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

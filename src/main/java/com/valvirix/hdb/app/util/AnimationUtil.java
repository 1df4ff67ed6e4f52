/*
 * Show and hide helpers: toggleEmptyView fades over 300 ms, and toggleView switches at once.
 */
package com.valvirix.hdb.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtil {

    /**
     * 淡入显示或隐藏空视图
     */
    public static void toggleEmptyView(View view, boolean show) {
        // Returns early for null or when the view is already in the target state. INVISIBLE counts
        // as hidden, so hiding an INVISIBLE view leaves it INVISIBLE rather than GONE.
        if (view == null || (view.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        AlphaAnimation anim = show ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
        anim.setDuration(300);
        view.startAnimation(anim);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void toggleView(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

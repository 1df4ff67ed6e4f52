/*
 * Flies an image copy from a start point to a target view. A 40 dp ImageView is added to the
 * window's decor view at startLocation, moved by the offset to endView's window position over 600
 * ms, and then hidden and removed.
 */
package com.valvirix.hdb.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车时商品图片飞入购物车
 */
public class AddCartAnimationUtil {

    public static void doAnim(Context context, Drawable drawable, int[] startLocation, View endView, Activity activity) {
        // The decor view is a FrameLayout, which is why FrameLayout.LayoutParams with margins
        // place the image.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView img = new ImageView(context);
        img.setImageDrawable(drawable);
        int size = ScreenUtil.getPixel(context, 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        // startLocation must be in window coordinates, the same frame that getLocationInWindow
        // gives for endView.
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        root.addView(img, lp);
        int[] end = new int[2];
        endView.getLocationInWindow(end);
        // The move is the difference between the two points. For example, start (100, 800) and end
        // (600, 50) moves the image +500 across and −750 up.
        TranslateAnimation anim = new TranslateAnimation(0, end[0] - startLocation[0], 0, end[1] - startLocation[1]);
        anim.setDuration(600);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden right away because a TranslateAnimation without fillAfter snaps the view
                // back to where it started.
                img.setVisibility(View.GONE);
                // Removal is posted to the next loop pass rather than done inside the animation
                // callback, which runs during drawing.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(img);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        img.startAnimation(anim);
    }
}

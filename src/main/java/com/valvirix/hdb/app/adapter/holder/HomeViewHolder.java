/*
 * Wraps one list row's view and, in either constructor, records the screen width and builds one
 * image-display configuration that subclasses pass when loading images. Subclasses read the
 * protected fields (w, options, mListener, position) after construction. Row clicks can reach a
 * listener only after setOnHomeListener has stored one.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.adapter.HomeAdapter;
import com.valvirix.hdb.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class HomeViewHolder {
    protected Context mContext;
    protected int w;
    protected int position;
    protected int DEFCOUNT = 6;//每行显示商品
    protected HomeAdapter.OnHomeListener mListener;

    //普通参数
    protected DisplayImageOptions options;

    private View view;

    public HomeViewHolder(View v) {
        view = v;
        mContext = v.getContext();
        setConstants();
    }

    public HomeViewHolder(View v, int pos) {
        view = v;
        position = pos;
        mContext = v.getContext();
        setConstants();
    }

    public View getView() {
        return view;
    }


    public void setOnHomeListener(HomeAdapter.OnHomeListener listener) {
        mListener = listener;
    }


    /**
     * Both constructors call this, so w and options are ready before any subclass constructor body
     * runs.
     */
    private void setConstants() {
        w = ScreenUtil.getScreenWidth(mContext);

        // The same placeholder drawable is shown while loading, for an empty URI and on failure;
        // RGB_565 stores 2 bytes per pixel; the 300 ms fade is applied only to images coming from
        // the network, not from disk or memory cache.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.image_loading)
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.image_loading)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false))
                .build();
    }
}

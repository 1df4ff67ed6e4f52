/*
 * Base holder that keeps a root view, its context and one DisplayImageOptions for subclasses. The
 * options show the same placeholder while loading, for empty URIs and on failure, and cache in
 * memory and on disk.
 */
package com.valvirix.hdb.app.activity.shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valvirix.hdb.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ShopViewHolder {
    protected Context mContext;
    /**
     * Never assigned here, so it stays 0 unless a subclass sets it.
     */
    protected int position;
    protected DisplayImageOptions options;

    private View view;

    public ShopViewHolder(View v) {
        view = v;
        mContext = v.getContext();
        // Images are decoded as RGB_565 with EXACTLY scaling and fade in over 300 ms.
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

    public View getView() {
        return view;
    }
}

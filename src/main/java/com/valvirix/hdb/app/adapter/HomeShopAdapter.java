/*
 * Binds product grid cells: a thumbnail loaded through Universal Image Loader with shared display
 * options, the title, and the total and remaining counts. An add button appears only when an
 * OnHomeShopListener is set. Its click reports the thumbnail's drawable, the row position and the
 * thumbnail's window position to that listener.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 首页商品格子（也用于空视图的猜你喜欢）
 */
public class HomeShopAdapter extends ItemAdapter<HomeShopBean> {

    private DisplayImageOptions options;
    private OnHomeShopListener mListener;

    public HomeShopAdapter(Context context, List<HomeShopBean> list) {
        super(context, list, R.layout.view_pro_item);
        // Built once per adapter: a loading placeholder, exact scaling, RGB_565 bitmaps at two
        // bytes per pixel instead of four, and caching both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected void bind(View view, HomeShopBean bean, final int position) {
        final ImageView img = (ImageView) view.findViewById(R.id.home_shop_item_img);
        ImageLoader.getInstance().displayImage(bean.getThumb(), img, options);
        setText(view, R.id.home_shop_item_title, bean.getTitle());
        setText(view, R.id.home_shop_item_zongrenshu, "总需" + bean.getZongrenshu() + "人次");
        setText(view, R.id.home_shop_item_shengyu, "剩余" + bean.getShengyurenshu());
        View add = view.findViewById(R.id.home_shop_item_add);
        // Visibility is decided at bind time, so a listener set after rows are shown only takes
        // effect once those rows rebind.
        add.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocationInWindow fills x and then y, giving the caller the thumbnail's
                // starting point on screen.
                int[] start_location = new int[2];
                img.getLocationInWindow(start_location);
                Drawable drawable = img.getDrawable();
                // The second argument is the row position, even though the interface names it id.
                mListener.onAddList(drawable, position, start_location);
            }
        });
    }

    public void setOnHomeShopListener(OnHomeShopListener listener) {
        // No notifyDataSetChanged here; pass the listener before the list is shown, or rebind
        // afterwards.
        mListener = listener;
    }

    public interface OnHomeShopListener {
        void onAddList(Drawable drawable, int id, int[] start_location);
    }
}

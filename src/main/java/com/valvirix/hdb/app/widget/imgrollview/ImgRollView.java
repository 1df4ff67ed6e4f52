/*
 * Banner pager that shows one image per FocusAdBean and advances itself every four seconds. The
 * view is also the Runnable it posts to its own queue: updateData, onAttachedToWindow and each run
 * reschedule it, and onDetachedFromWindow cancels it. An anonymous adapter builds each page on
 * demand, loads its image through Universal Image Loader, and reports taps to the registered
 * listener with the page position.
 */
package com.valvirix.hdb.app.widget.imgrollview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.FocusAdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告图
 */
public class ImgRollView extends ViewPager implements Runnable {

    /**
     * Interval in milliseconds between automatic page changes.
     */
    private static final int DELAY = 4000;
    private List<FocusAdBean> mData = new ArrayList<FocusAdBean>();
    private OnItemClickLisener mListener;
    private DisplayImageOptions options;

    public ImgRollView(Context context) {
        super(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page,
                // so new data replaces the old images.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(mData.get(position).getImg(), iv, options);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The position is fixed when the page is built; pages are rebuilt
                            // after each data change, so it indexes the current list.
                            mListener.onItemClick(position);
                        }
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnItemClickLisener(OnItemClickLisener l) {
        mListener = l;
    }

    public void updateData(List<FocusAdBean> data) {
        mData = data;
        getAdapter().notifyDataSetChanged();
        // Removing before posting keeps a single pending run, so the timer restarts from now
        // rather than doubling up.
        removeCallbacks(this);
        postDelayed(this, DELAY);
    }

    @Override
    public void run() {
        // With zero or one image nothing moves, but the run is still rescheduled. The modulo wraps
        // the last page to the first: on page 2 of 3, (2+1)%3 = 0.
        if (mData.size() > 1) {
            setCurrentItem((getCurrentItem() + 1) % mData.size());
        }
        postDelayed(this, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(this);
        postDelayed(this, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the loop while the view is off screen; reattaching starts it
        // again.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickLisener {
        void onItemClick(int position);
    }
}

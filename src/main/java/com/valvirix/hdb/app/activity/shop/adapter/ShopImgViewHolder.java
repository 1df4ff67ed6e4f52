/*
 * Adds an ImgRollView strip, three fifths of the screen width tall, into the passed container view
 * and keeps the picture list last given to updateData. Tapping a picture opens the scroll-image
 * screen with every picture and the tapped position. getDrawble and getint give a caller the
 * visible picture and the strip's window position.
 */
package com.valvirix.hdb.app.activity.shop.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvirix.hdb.app.bean.FocusAdBean;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.util.ScreenUtil;
import com.valvirix.hdb.app.widget.imgrollview.ImgRollView;
import com.valvirix.hdb.app.widget.scrollimgiew.ShopImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播, 点击看大图
 */
public class ShopImgViewHolder extends ShopViewHolder implements ImgRollView.OnItemClickLisener {
    private ImgRollView imgRoll;
    /**
     * Starts empty, so a tap before updateData opens the viewer with no pictures.
     */
    private List<FocusAdBean> mData = new ArrayList<FocusAdBean>();

    public ShopImgViewHolder(View view) {
        super(view);
        // The strip's height is screen width * 3 / 5, so a width of 1080 gives 648. The passed
        // view must be a ViewGroup or the cast below throws.
        imgRoll = new ImgRollView(mContext);
        imgRoll.setOnItemClickLisener(this);
        ((ViewGroup) view).addView(imgRoll, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(mContext) * 3 / 5);
    }

    public void updateData(List<FocusAdBean> data) {
        mData = data;
        imgRoll.updateData(data);
    }

    // 当前显示的图片
    public Drawable getDrawble() {
        for (int i = 0; i < imgRoll.getChildCount(); i++) {
            // The visible picture is the child whose left edge equals the strip's scroll offset;
            // null is returned when no child lines up, as mid-scroll.
            if (imgRoll.getChildAt(i).getLeft() == imgRoll.getScrollX()) {
                return ((ImageView) imgRoll.getChildAt(i)).getDrawable();
            }
        }
        return null;
    }

    public int[] getint() {
        int[] location = new int[2];
        imgRoll.getLocationInWindow(location);
        return location;
    }

    @Override
    public void onItemClick(int position) {
        ArrayList<ShopImageBean> list = new ArrayList<ShopImageBean>();
        for (FocusAdBean ad : mData) {
            ShopImageBean img = new ShopImageBean();
            img.setImg(ad.getImg());
            list.add(img);
        }
        Intent intent = AppIntent.getScrollImgActivity(mContext);
        intent.putExtra("KEY_IMG_POS", position);
        intent.putExtra("KEY_IMG_ITEMS", list);
        mContext.startActivity(intent);
    }
}

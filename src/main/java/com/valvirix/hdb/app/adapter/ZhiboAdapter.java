/*
 * Binds ZhiboBean items to rows, each showing the user's name, a title, an avatar loaded through
 * ImageLoader and the first picture set as the row background through BitmapUtils. Tapping the
 * play image starts YKWebActivity from the adapter's context, with the item's yklink in the "YK"
 * extra. The list is replaced by reference through setList and read back live through getList.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.MyFunction.SPUtils;
import com.valvirix.hdb.app.MyFunction.YKWebActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.ZhiboBean;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ZhiboAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setList is called.
     */
    List<ZhiboBean> list = new ArrayList<>();
    ViewHolder holder;
    LayoutInflater inflater;
    Context context;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    BitmapUtils bmutils;

    public ZhiboAdapter(Context mcontext) {
        this.inflater = LayoutInflater.from(mcontext);
        this.context = mcontext;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) // 设置图片在下载期间显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build(); // 构建完成
        imageLoader = ImageLoader.getInstance();
        this.bmutils = SPUtils.getBitmapUtils(context);
    }

    /**
     * Returns the same list instance the adapter reads, not a copy.
     */
    public List<ZhiboBean> getList() {
        return list;
    }

    public void setList(List<ZhiboBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // Inflates and looks up the views only for a new row; a recycled row gets its holder back
        // from the view tag.
        if (converView == null) {
            holder = new ViewHolder();
            converView = inflater.inflate(R.layout.item_zhibo, null);
            holder.rl_zb = (RelativeLayout) converView.findViewById(R.id.rl_zb);
            holder.iv_play = (ImageView) converView.findViewById(R.id.iv_play);
            holder.iv_avater = (RoundImageView) converView.findViewById(R.id.iv_avater_1);
            holder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) converView.findViewById(R.id.tv_title);
            holder.iv_play_img = (ImageView) converView.findViewById(R.id.iv_play_img);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Declared final so the click listener below can open this item's link.
        final ZhiboBean zb = list.get(position);
        // Dims the play overlay to 38% opacity on every bind.
        holder.iv_play.setAlpha(0.38f);
        holder.tv_name.setText(zb.getUserName());
        holder.tv_title.setText(zb.getTitle());
        imageLoader.displayImage(zb.getAvater(), holder.iv_avater, options);
        // Every item needs at least one picture, because an empty pic list makes get(0) throw
        // IndexOutOfBoundsException.
        bmutils.display(holder.rl_zb, zb.getPic().get(0));
        // Rebound each time so that a recycled row opens the link of the item it now shows.
        holder.iv_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YKWebActivity.class);
                intent.putExtra("YK", zb.getYklink());
                context.startActivity(intent);
            }
        });

        return converView;
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches a row's child views.
     */
    public static class ViewHolder {
        RelativeLayout rl_zb;
        ImageView iv_play;
        ImageView iv_play_img;
        RoundImageView iv_avater;
        TextView tv_name, tv_title;
    }

}

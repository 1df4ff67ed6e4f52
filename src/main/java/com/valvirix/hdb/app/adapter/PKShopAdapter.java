/*
 * Turns a list of PKShopBean items into list rows, one per item, and tells a registered
 * PkPayListerner when a user taps a team slot. Each row shows a thumbnail, a title, the total
 * amount and half of it per person, plus a blue and a red avatar slot. A slot with no user calls
 * toPay with the row position and "blue" or "red". A slot that a user already holds shows that
 * user's image, switches the bar background to that team's colour and stops responding to taps.
 * setList swaps the backing list without notifying the view, so the caller must refresh the list
 * view afterwards.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.MyFunction.SPUtils;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PKShopAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PKShopBean> data;
    /**
     * Holder for the row being bound, reassigned on every getView call, so it is only meaningful
     * inside that call.
     */
    ViewHolder holder;
    private Context mContext;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    BitmapUtils bmutils;
    private PkPayListerner listerner;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PKShopAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        // Starts empty so getCount returns 0 until setList supplies real data.
        this.data = new ArrayList<>();
        // Shows a placeholder while loading, scales exactly, decodes as RGB_565, caches in memory
        // and on disk, and fades images in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading) // 设置图片在下载期间显示的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300, true, false, false)).build(); // 构建完成
        imageLoader = ImageLoader.getInstance();
        bmutils = SPUtils.getBitmapUtils(context);
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it appear at the
     * next layout pass.
     */
    public void setList(List<PKShopBean> mData) {
        this.data = mData;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and looks up the views only for a new row; a recycled row gets its holder back
        // from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shop_pk, null);
            holder.home_shop_item_img = (ImageView) convertView.findViewById(R.id.pk_shop_item_img);
            holder.home_shop_item_title = (TextView) convertView.findViewById(R.id.pk_shop_item_title);
            holder.blude_avater = (RoundImageView) convertView.findViewById(R.id.blude_avater1);
            holder.red_avater = (RoundImageView) convertView.findViewById(R.id.red_avater1);
            holder.pb = (ImageView) convertView.findViewById(R.id.pb);
            holder.total_price = (TextView) convertView.findViewById(R.id.total_price);
            holder.ever_price = (TextView) convertView.findViewById(R.id.ever_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PKShopBean bean = data.get(position);
        ImageLoader.getInstance().displayImage(bean.getThumb(), holder.home_shop_item_img, options);
        holder.home_shop_item_title.setText(bean.getTitle());

        // zongrenshu must be a numeric string or parseInt throws NumberFormatException; with "11"
        // the row shows 11 in total and 5 per person, because the division is integer.
        int maxPrice = Integer.parseInt(bean.getZongrenshu());
        holder.total_price.setText("总需：" + maxPrice);
        holder.ever_price.setText("每人：" + maxPrice / 2);

        // Resets both slots and the bar on every bind, because a recycled row may still show the
        // users and colour of another item.
        holder.pb.setBackgroundResource(R.drawable.pb_none);
        holder.blude_avater.setImageResource(R.drawable.pk_cart);
        holder.red_avater.setImageResource(R.drawable.pk_cart);
        // The final position is captured, so each tap reports the row it was bound for.
        holder.blude_avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listerner != null) {
                    listerner.toPay(position, "blue");
                }
            }
        });
        holder.red_avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listerner != null) {
                    listerner.toPay(position, "red");
                }
            }
        });
        // Each user overrides a slot by team; if both teams are present, the bar ends up in the
        // colour of whichever team's user comes last in the list.
        if (bean.getUser() != null) {
            for (int i = 0; i < bean.getUser().size(); i++) {
                if ("red".equals(bean.getUser().get(i).getTeam())) {
                    imageLoader.displayImage(bean.getUser().get(i).getImg(), holder.red_avater, options);
                    holder.pb.setBackgroundResource(R.drawable.pb_red);
                    // Swaps in an empty listener so that tapping a slot that is already taken no
                    // longer starts a payment.
                    holder.red_avater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                if ("blue".equals(bean.getUser().get(i).getTeam())) {
                    imageLoader.displayImage(bean.getUser().get(i).getImg(), holder.blude_avater, options);
                    holder.pb.setBackgroundResource(R.drawable.pb_blue);
                    holder.blude_avater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that rebinding skips findViewById.
     */
    public class ViewHolder {
        RoundImageView blude_avater;
        RoundImageView red_avater;
        ImageView pb;
        TextView total_price, ever_price;
        private ImageView home_shop_item_img;
        private TextView home_shop_item_title;

    }

    public void setPkPayListener(PkPayListerner pkPayListerner) {
        this.listerner = pkPayListerner;
    }

    /**
     * Implemented by the screen hosting the list; team is always "blue" or "red" as passed from
     * getView.
     */
    public interface PkPayListerner {
        void toPay(int position, String team);
    }
}

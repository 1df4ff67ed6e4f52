/*
 * Binds post rows into item_bask_list, caching view lookups in a ViewHolder stored as the row's
 * tag. Images load through ImageLoader with a loading placeholder, exact scaling, RGB_565 bitmaps
 * and memory and disk caching. Clicks on like, comment, try and the photo go with the row position
 * to a single OnBaskListListener. Without a listener, the try and comment buttons are hidden and
 * no click handlers are attached.
 */
package com.valvirix.hdb.app.activity.bask.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.bask.bean.BaskListBean;
import com.valvirix.hdb.app.adapter.ItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 晒单列表
 */
public class BaskListAdapter extends ItemAdapter<BaskListBean> {

    private DisplayImageOptions options;
    private OnBaskListListener mListener;

    public BaskListAdapter(Context context, List<BaskListBean> data) {
        super(context, data, R.layout.item_bask_list);
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving the memory of list
        // bitmaps.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Only rebinds with the given list, the same as updata.
     */
    public void doPariseVisible(List<BaskListBean> data) {
        updata(data);
    }

    public void setOnBaskListListener(OnBaskListListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void bind(View convertView, BaskListBean bean, final int position) {
        // A recycled row already carries its holder; a fresh row has no tag, so its views are
        // looked up once here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.bask_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.bask_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.bask_item_time);
            holder.title = (TextView) convertView.findViewById(R.id.bask_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.bask_item_content);
            holder.photo = (ImageView) convertView.findViewById(R.id.bask_item_photo);
            holder.tryBtn = (TextView) convertView.findViewById(R.id.bask_item_try);
            holder.comment = (TextView) convertView.findViewById(R.id.bask_item_comment);
            holder.zan = (TextView) convertView.findViewById(R.id.bask_item_zan);
            holder.add = (TextView) convertView.findViewById(R.id.bask_item_add);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(bean.getImg(), holder.img, options);
        holder.name.setText(bean.getUsername());
        holder.time.setText(bean.getSd_time());
        holder.title.setText(bean.getSd_title());
        holder.content.setText(bean.getSd_content());
        // With no photos, a null URI is still passed instead of skipping the call, so the recycled
        // ImageView is handled by the loader rather than left untouched.
        if (bean.getSd_photolist() != null && bean.getSd_photolist().size() > 0) {
            ImageLoader.getInstance().displayImage(bean.getSd_photolist().get(0), holder.photo, options);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.photo, options);
        }
        // sd_type "1" selects 已赞; for example, zan_number 7 gives 已赞(7) or 赞(7).
        holder.zan.setText(("1".equals(bean.getSd_type()) ? "已赞(" : "赞(") + bean.getZan_number() + ")");
        // When isParise is true, the add badge is shown and the parise animation replays each time
        // the row binds.
        if (bean.isParise()) {
            holder.add.setVisibility(View.VISIBLE);
            holder.add.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.parise));
        } else {
            holder.add.setVisibility(View.GONE);
        }
        // A new listener per bind captures this row's position. Ids other than like, comment and
        // try fall through to onImg, and only the photo view reaches that branch.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.bask_item_zan) {
                    mListener.onPraise(position);
                } else if (v.getId() == R.id.bask_item_comment) {
                    mListener.onComment(position);
                } else if (v.getId() == R.id.bask_item_try) {
                    mListener.onTry(position);
                } else {
                    mListener.onImg(position);
                }
            }
        };
        holder.tryBtn.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        holder.comment.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        // Handlers are attached only when a listener exists, since the click code calls mListener
        // directly.
        if (mListener != null) {
            holder.zan.setOnClickListener(click);
            holder.comment.setOnClickListener(click);
            holder.tryBtn.setOnClickListener(click);
            holder.photo.setOnClickListener(click);
        }
    }

    private static class ViewHolder {
        ImageView img, photo;
        TextView name, time, title, content, tryBtn, comment, zan, add;
    }

    /**
     * Each callback receives the adapter position of the row.
     */
    public interface OnBaskListListener {
        void onPraise(int i);

        void onComment(int i);

        void onTry(int i);

        void onImg(int i);
    }
}

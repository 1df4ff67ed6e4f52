/*
 * Binds NewBean rows for the latest-results list and picks one of three forms by type: a
 * countdown, a winner with a clickable name, or a plain hint. Views are cached in a ViewHolder
 * stored as the row's tag. For countdown rows, the TimeTextView keeps the bean it counts for in
 * its own tag. A recycled row is therefore restarted only when it shows a different bean or has
 * stopped. Taps on a winner name go to the listener with the row position.
 */
package com.valvirix.hdb.app.activity.newest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.Bean.NewBean;
import com.valvirix.hdb.app.activity.newest.TimeTextView;
import com.valvirix.hdb.app.adapter.ItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最新揭晓列表: 倒计时、获得者或提示
 */
public class NewListAdapter extends ItemAdapter<NewBean> {
    private OnNewListListener mListener;
    private DisplayImageOptions options;

    public NewListAdapter(Context context, List<NewBean> data) {
        super(context, data, R.layout.view_new_list_item);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    protected void bind(View convertView, NewBean bean, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.new_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.new_item_title);
            holder.time = (TimeTextView) convertView.findViewById(R.id.new_item_time);
            holder.user = (TextView) convertView.findViewById(R.id.new_item_user);
            holder.txt = (TextView) convertView.findViewById(R.id.new_item_txt);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img, options);
        holder.title.setText("(第" + bean.getQishu() + "期)" + bean.getTitle());
        // Visibility is reset on every bind because recycled rows can switch between types.
        holder.time.setVisibility("0".equals(bean.getType()) ? View.VISIBLE : View.GONE);
        holder.user.setVisibility("1".equals(bean.getType()) ? View.VISIBLE : View.GONE);
        if ("0".equals(bean.getType())) {//倒计时
            holder.txt.setText("揭晓倒计时：");
            int waitTime = Integer.parseInt(bean.getWaittime());
            // A wait of zero or less stops any countdown left over from a previous bean.
            if (waitTime <= 0) {
                holder.time.setRun(false);
            } else if (!holder.time.isRun() || holder.time.getTag() != bean) {
                holder.time.setTag(bean);
                // Stopping clears pending ticks. run() then sees run as false, so it only marks
                // the view running and schedules the first tick. That tick fires 10 ms later,
                // after setTimes below has stored the values.
                holder.time.setRun(false);
                holder.time.run();
                // Splits the wait in seconds into minutes and seconds and starts the hundredths at
                // 10. For example, 125 gives 02:05:10.
                long[] SpecialFrom = {waitTime / 60, waitTime % 60, 10};
                holder.time.setTimes(SpecialFrom);
            }
        } else if ("1".equals(bean.getType())) {//获得者
            holder.user.setText("获得者：" + bean.getUsername());
            // mListener is read at click time, so a listener set after binding still receives the
            // call.
            holder.user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnToUserCenter(position);
                    }
                }
            });
            holder.txt.setText("幸运号码：" + bean.getQ_user_code());
        } else {
            holder.txt.setText(bean.getTishi());
        }
    }

    private class ViewHolder {
        ImageView img;
        TextView title, user, txt;
        TimeTextView time;
    }

    public void setOnNewListListener(OnNewListListener listener) {
        mListener = listener;
    }

    public interface OnNewListListener {
        void OnToUserCenter(int i);
    }
}

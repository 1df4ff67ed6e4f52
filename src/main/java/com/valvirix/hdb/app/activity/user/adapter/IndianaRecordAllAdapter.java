/*
 * Binds one purchase-record row per bean and passes three row clicks (view numbers, winner name,
 * buy again) to a listener by row position. Rows whose jiexiao_time is "0" show how many slots
 * remain; other rows show the winner and lucky number. Views are cached in a ViewHolder stored as
 * the row's tag.
 */
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.IndianaRecordBean;
import com.valvirix.hdb.app.adapter.ItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 夺宝记录列表：查看号码、获得者、再次购买
 */
public class IndianaRecordAllAdapter extends ItemAdapter<IndianaRecordBean> {
    /**
     * Must be set by the owner before any row is clicked, since the click handlers call it
     * directly.
     */
    private IndianaRecordAllListener mListener;

    public IndianaRecordAllAdapter(Context context, List<IndianaRecordBean> data) {
        super(context, data, R.layout.item_indiana_record);
    }

    public void setOnIndianaRecordAllListener(IndianaRecordAllListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void bind(View convertView, IndianaRecordBean bean, final int position) {
        // The tag is null only for a newly inflated row, so view lookups run once per row view and
        // recycled rows reuse them.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_record_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_record_title);
            holder.info = (TextView) convertView.findViewById(R.id.item_record_info);
            holder.gonumber = (TextView) convertView.findViewById(R.id.item_record_gonumber);
            holder.winnerLayout = convertView.findViewById(R.id.item_record_winner_layout);
            holder.winner = (TextView) convertView.findViewById(R.id.item_record_winner);
            holder.lucky = (TextView) convertView.findViewById(R.id.item_record_lucky);
            holder.look = (TextView) convertView.findViewById(R.id.item_record_look);
            holder.add = (TextView) convertView.findViewById(R.id.item_record_add);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img);
        holder.title.setText(bean.getTitle());
        holder.gonumber.setText("本期参与：" + bean.getGonumber() + "人次");
        // The remaining count is zongrenshu minus canyurenshu, both parsed as integers; e.g. 100
        // needed and 37 joined shows 63 left. The winner block is hidden here and shown in the
        // other branch, so a recycled row never keeps stale visibility.
        if ("0".equals(bean.getJiexiao_time())) {
            holder.info.setText("第" + bean.getQishu() + "期  总需" + bean.getZongrenshu() + "人次  剩余"
                    + (Integer.valueOf(bean.getZongrenshu()) - Integer.valueOf(bean.getCanyurenshu())) + "人次");
            holder.winnerLayout.setVisibility(View.GONE);
        } else {
            holder.info.setText("第" + bean.getQishu() + "期  已揭晓");
            holder.winnerLayout.setVisibility(View.VISIBLE);
            holder.winner.setText(bean.getUsername());
            holder.lucky.setText("幸运号码：" + bean.getQ_user_code());
        }
        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        holder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLookMyNum(position);
            }
        });
        holder.winner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGetterInfo(position);
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAddTo(position);
            }
        });
    }

    /**
     * Each callback gets the adapter position; the owner maps it back to the same list it passed
     * in.
     */
    public interface IndianaRecordAllListener {
        void onLookMyNum(int position);

        void onGetterInfo(int position);

        void onAddTo(int position);
    }

    private class ViewHolder {
        ImageView img;
        TextView title, info, gonumber, winner, lucky, look, add;
        View winnerLayout;
    }
}

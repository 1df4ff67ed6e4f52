package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.IndianaRecordBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 夺宝记录列表：查看号码、获得者、再次购买
 */
public class IndianaRecordAllAdapter extends BaseAdapter {
    private Context mContext;
    private List<IndianaRecordBean> mData;
    private IndianaRecordAllListener mListener;

    public IndianaRecordAllAdapter(Context context, List<IndianaRecordBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnIndianaRecordAllListener(IndianaRecordAllListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_indiana_record, null);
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
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndianaRecordBean bean = mData.get(position);
        ImageLoader.getInstance().displayImage(bean.getThumb(), holder.img);
        holder.title.setText(bean.getTitle());
        holder.gonumber.setText("本期参与：" + bean.getGonumber() + "人次");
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
        return convertView;
    }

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

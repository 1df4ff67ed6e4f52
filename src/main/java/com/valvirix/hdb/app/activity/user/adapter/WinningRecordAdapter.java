package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.WinningRecordBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 中奖记录列表
 */
public class WinningRecordAdapter extends BaseAdapter {
    //配送状态 0 待提交收货信息，1 待收货，2 已完成
    public static final String[] STATUS = {"待提交收货信息", "待收货", "已完成"};

    private List<WinningRecordBean> mData;
    private Context mContext;

    public WinningRecordAdapter(List<WinningRecordBean> data, Context context) {
        this.mData = data;
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_winning_record, null);
        }
        WinningRecordBean bean = mData.get(position);
        ImageLoader.getInstance().displayImage(bean.getThumb(), (ImageView) convertView.findViewById(R.id.item_win_img));
        ((TextView) convertView.findViewById(R.id.item_win_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.item_win_qishu)).setText("第" + bean.getQishu() + "期");
        ((TextView) convertView.findViewById(R.id.item_win_lucky)).setText("幸运号码：" + bean.getQ_user_code());
        ((TextView) convertView.findViewById(R.id.item_win_status)).setText(STATUS[Integer.valueOf(bean.getStatus())]);
        return convertView;
    }
}

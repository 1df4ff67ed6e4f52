/*
 * Binds winning record rows: a thumbnail loaded through Universal Image Loader, the title, the
 * issue number, the lucky code, and a delivery status label looked up by index.
 */
package com.valvirix.hdb.app.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.WinningRecordBean;
import com.valvirix.hdb.app.adapter.ItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 中奖记录列表
 */
public class WinningRecordAdapter extends ItemAdapter<WinningRecordBean> {
    //配送状态 0 待提交收货信息，1 待收货，2 已完成
    public static final String[] STATUS = {"待提交收货信息", "待收货", "已完成"};

    /**
     * The list comes first and the context second here, unlike the other adapters in this package.
     */
    public WinningRecordAdapter(List<WinningRecordBean> data, Context context) {
        super(context, data, R.layout.item_winning_record);
    }

    @Override
    protected void bind(View view, WinningRecordBean bean, int position) {
        ImageLoader.getInstance().displayImage(bean.getThumb(), (ImageView) view.findViewById(R.id.item_win_img));
        setText(view, R.id.item_win_title, bean.getTitle());
        setText(view, R.id.item_win_qishu, "第" + bean.getQishu() + "期");
        setText(view, R.id.item_win_lucky, "幸运号码：" + bean.getQ_user_code());
        // The status string is parsed as an index into STATUS, so it must be "0", "1" or "2". A
        // non-numeric value throws NumberFormatException, and any other number throws
        // ArrayIndexOutOfBoundsException.
        setText(view, R.id.item_win_status, STATUS[Integer.valueOf(bean.getStatus())]);
    }
}

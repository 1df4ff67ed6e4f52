/*
 * Casts the root view to ImgRollView and gives it a fixed banner height. updateData passes
 * FocusAdBean items on to the banner, and taps on it reach mListener.onAd with the position.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.view.View;
import android.widget.AbsListView;

import com.valvirix.hdb.app.bean.FocusAdBean;
import com.valvirix.hdb.app.widget.imgrollview.ImgRollView;

import java.util.List;

public class FocusadViewHolder extends HomeViewHolder implements ImgRollView.OnItemClickLisener {
    public ImgRollView view;

    public FocusadViewHolder(View view) {
        super(view);

        this.view = (ImgRollView) view;

        // This is integer math that makes h two fifths of the inherited w, so a w of 1080 gives
        // 432.
        int h = w * 2 / 5;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
        view.setLayoutParams(lp);

    }

    @Override
    public View getView() {
        // The click listener is attached here, so taps only reach onAd after getView has run once.
        view.setOnItemClickLisener(this);
        return super.getView();

    }

    public void updateData(List<FocusAdBean> mData) {

        view.updateData(mData);

    }

    @Override
    public void onItemClick(int position) {
        if (mListener != null)
            mListener.onAd(position);
    }
}

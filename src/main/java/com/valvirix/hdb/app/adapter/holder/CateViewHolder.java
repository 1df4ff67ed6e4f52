/*
 * Makes the holder's root view, cast to NoScrollGridView, a four-column grid of CateBean items
 * shown through HomeDtCateAdapter. Taps go to the inherited mListener as onCate with a fixed first
 * argument of 0 and the tapped position. updateData refills the grid.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.valvirix.hdb.app.adapter.HomeDtCateAdapter;
import com.valvirix.hdb.app.bean.CateBean;
import com.valvirix.hdb.app.widget.noscrollgridview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class CateViewHolder extends HomeViewHolder {

    public NoScrollGridView gridView;
    /**
     * This is the same list instance handed to the adapter in the constructor, so updateData edits
     * it in place instead of replacing it.
     */
    private List<CateBean> dtCateData = new ArrayList<CateBean>();
    public HomeDtCateAdapter dtCateAdapter;

    public CateViewHolder(View view) {
        super(view);

        gridView = (NoScrollGridView) view;
        gridView.setNumColumns(4);
        gridView.setCacheColorHint(android.R.color.transparent);
        gridView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps made before a listener is set are dropped.
                if (mListener != null)
                    mListener.onCate(0, position);

            }
        });

        dtCateAdapter = new HomeDtCateAdapter(mContext, dtCateData);
        gridView.setAdapter(dtCateAdapter);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    public void updateData(List<CateBean> mData){

        // Clearing before addAll replaces the rows instead of appending to them. A null argument
        // makes addAll throw NullPointerException.
        dtCateData.clear();
        dtCateData.addAll(mData);
        dtCateAdapter.notifyDataSetChanged();

    }
}

/*
 * Base for list adapters that use a single row layout: it holds the list, reuses or inflates the
 * row view, and calls the subclass's bind for each position.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 列表适配器：一种条目布局，子类只填条目
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Protected so that subclasses can swap the list directly, as VipAdapter does.
     */
    protected List<T> mData;
    private int layout;

    public ItemAdapter(Context context, List<T> data, int layout) {
        mContext = context;
        mData = data;
        this.layout = layout;
    }

    /**
     * Swaps the list reference and redraws; the list passed in is kept as is, so later changes to
     * it show up on the next refresh.
     */
    public void updata(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; otherwise the old row is bound
        // again, so bind must set every field it shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
        }
        bind(convertView, mData.get(position), position);
        return convertView;
    }

    protected abstract void bind(View view, T bean, int position);

    /**
     * The id must name a TextView inside the row, or the cast or the setText call fails.
     */
    protected static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}

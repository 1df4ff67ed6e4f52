/*
 * Shows a fixed three-row detail screen: row 0 is an image header, row 1 the prize details and row
 * 2 the record list. Each row's holder is built once, on the first getView for that position, and
 * cached in a map keyed by position; later calls reuse it and ignore convertView. The update
 * methods push data straight into a cached holder, so they only take effect after that row has
 * been built. Focus ads and record data are also stored, and stored record data is applied when
 * row 2 is first created. The listener is handed to each holder when it is built, so
 * setOnPkShopDetailsListener must be called before the rows are first laid out.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.shop.adapter.PKShopImgViewHolder;
import com.valvirix.hdb.app.activity.shop.adapter.ShopImgViewHolder;
import com.valvirix.hdb.app.activity.shop.adapter.ShopViewHolder;
import com.valvirix.hdb.app.activity.shop.bean.JoinBean;
import com.valvirix.hdb.app.adapter.holder.PKDetailsAHolder;
import com.valvirix.hdb.app.adapter.holder.PKRecodeHolder;
import com.valvirix.hdb.app.bean.FocusAdBean;
import com.valvirix.hdb.app.bean.PKRecodeBean;
import com.valvirix.hdb.app.bean.PKShopBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PKShopDetailsAdapter extends BaseAdapter {
    /**
     * getCount adds one to this, giving the three rows at positions 0, 1 and 2.
     */
    public static final int DEFCOUNT = 2;
    /**
     * Maps each row position to its single holder, so each row keeps the same view for as long as
     * the adapter lives.
     */
    private Map<Integer, ShopViewHolder> mHolder = new HashMap<Integer, ShopViewHolder>();
    private List<JoinBean> mData;
    private List<FocusAdBean> focusData;
    private List<PKRecodeBean> recodeData;
    private OnPkShopDetailsListener mListener;
    private Context mContext;
    /**
     * Set only by the three-argument constructor and stays 0 otherwise.
     */
    private int sp_type = 0;


    public PKShopDetailsAdapter(Context mContext, List<JoinBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    public PKShopDetailsAdapter(Context mContext, List<JoinBean> mData, int sp_type) {
        this.sp_type = sp_type;
        this.mContext = mContext;
        this.mData = mData;
    }


    @Override
    public int getCount() {
        // Always 3, whatever the size of mData.
        return DEFCOUNT + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null because rows are fixed sections rather than items in the data lists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder m_holder = null;
        // convertView is ignored: the view returned always comes from the cached holder for that
        // position.
        if (position == 0) {
            if (!mHolder.containsKey(position)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_imageview, null);
                // Receives mListener as it is at this moment; a listener set later does not reach
                // a holder that already exists.
                m_holder = new PKShopImgViewHolder(convertView, mListener);
                mHolder.put(position, m_holder);
            } else {
                m_holder = mHolder.get(position);
            }
        } else if (position == 1) {
            if (!mHolder.containsKey(position)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pk_shop_details_prize, null);
                m_holder = new PKDetailsAHolder(convertView, mListener);
                mHolder.put(position, m_holder);
            } else {
                m_holder = mHolder.get(position);
            }
        } else {
            // With getCount at 3, this branch handles only position 2.
            if (!mHolder.containsKey(position)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pk_recode, null);
                m_holder = new PKRecodeHolder(convertView, mListener);
                mHolder.put(position, m_holder);
                // Applies record data that arrived through updatePKRecode before this row existed.
                if (recodeData != null) {
                    ((PKRecodeHolder) m_holder).updatePKRecodeData(recodeData);
                }
            } else {
                m_holder = mHolder.get(position);
            }
        }
        return m_holder.getView();
    }


    /**
     * Stores the ads and passes them on straight away if the header row has been built.
     */
    public void updateFocusAds(List<FocusAdBean> focusData) {
        this.focusData = focusData;
        if (mHolder.containsKey(0)) {
            PKShopImgViewHolder holder = (PKShopImgViewHolder) mHolder.get(0);
            holder.updateData(focusData);
        }
    }


    /**
     * The bean is not stored, so a call made before row 1 is built has no effect on that row.
     */
    public void update(PKShopBean data) {
        if (mHolder.containsKey(1)) {
            PKDetailsAHolder holder = (PKDetailsAHolder) mHolder.get(1);
            holder.updatePKData(data);
        }
    }

    /**
     * Stored so that row 2 can be filled when it is created later, as well as pushed now if it
     * already exists.
     */
    public void updatePKRecode(List<PKRecodeBean> data) {
        recodeData = data;
        if (mHolder.containsKey(2)) {
            PKRecodeHolder holder = (PKRecodeHolder) mHolder.get(2);
            holder.updatePKRecodeData(data);
        }
    }

    /**
     * Passes the stored focus ads to the header holder again, for example after its image needs
     * reloading.
     */
    public void updatePKShopPic() {
        if (mHolder.containsKey(0)) {
            ShopImgViewHolder holder = (ShopImgViewHolder) mHolder.get(0);
            holder.updateData(focusData);
        }
    }


    /**
     * Returns null until row 0 has been built; otherwise returns whatever the header holder
     * reports.
     */
    public Drawable getDrawable() {
        Drawable drawable = null;
        if (mHolder.containsKey(0)) {
            ShopImgViewHolder holder = (ShopImgViewHolder) mHolder.get(0);
            drawable = holder.getDrawble();
        }

        return drawable;
    }

    /**
     * Returns null until row 0 has been built; otherwise returns the array from the header
     * holder's getint.
     */
    public int[] getint() {
        int[] location = null;
        if (mHolder.containsKey(0)) {
            ShopImgViewHolder holder = (ShopImgViewHolder) mHolder.get(0);
            location = holder.getint();
        }
        return location;
    }


    public void setOnPkShopDetailsListener(OnPkShopDetailsListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callbacks that the row holders receive; onPerson and toPay carry a row position and a team
     * string.
     */
    public interface OnPkShopDetailsListener {
        void onShare();

        void onAd();

        void onLookCountDesc();

        void onPerson(int position, String team);

        void toPay(int position, String team);
    }

}

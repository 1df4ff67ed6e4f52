/*
 * Hosts a list of records inside one row of the detail screen. The constructor builds a
 * PKRecodeAdapter from the holder's context and the same detail listener and attaches it to an
 * AutoListView. updatePKRecodeData hands each new record list to that adapter.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.view.View;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.shop.adapter.ShopViewHolder;
import com.valvirix.hdb.app.adapter.PKRecodeAdapter;
import com.valvirix.hdb.app.adapter.PKShopDetailsAdapter;
import com.valvirix.hdb.app.bean.PKRecodeBean;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.widget.autolistview.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class PKRecodeHolder extends ShopViewHolder {

    private PKShopDetailsAdapter.OnPkShopDetailsListener mListener;
    private AutoListView pk_recode;
    private PKRecodeAdapter adapter;
    private List<PKShopBean> mData;

    public PKRecodeHolder(View v, PKShopDetailsAdapter.OnPkShopDetailsListener listener) {
        super(v);
        mListener = listener;
        mData =new ArrayList<PKShopBean>();
        pk_recode=(AutoListView) v.findViewById(R.id.pk_recode);
        // One adapter per holder; every later update goes through this same instance rather than
        // replacing the list's adapter.
        adapter=new PKRecodeAdapter(mContext,mListener);
        pk_recode.setAdapter(adapter);


    }

    @Override
    public View getView() {
        return super.getView();
    }

    public void updatePKRecodeData(List<PKRecodeBean> data){
        // The list is passed to the adapter unchanged; the holder keeps no copy of it.
        adapter.updatePKRecode(data);
    }
}

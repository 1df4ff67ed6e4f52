/*
 * Builds the home page list from seven fixed section holders, in this order: rolling ad images,
 * guide, messages, category grid, new items, new item recommendations and the shop grid. Each
 * position maps to one holder, and each holder owns one view created up front, so rows are never
 * recycled across sections. Data arrives through the update methods, which forward to the matching
 * holder, and setOnHomeListener hands one OnHomeListener to all of them.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.Bean.NewBean;
import com.valvirix.hdb.app.adapter.holder.CateViewHolder;
import com.valvirix.hdb.app.adapter.holder.FocusadViewHolder;
import com.valvirix.hdb.app.adapter.holder.GuideHolder;
import com.valvirix.hdb.app.adapter.holder.HomeNewShopViewHolder;
import com.valvirix.hdb.app.adapter.holder.HomeNewViewHolder;
import com.valvirix.hdb.app.adapter.holder.HomeShopViewHolder;
import com.valvirix.hdb.app.adapter.holder.HomeViewHolder;
import com.valvirix.hdb.app.adapter.holder.MessageViewHolder;
import com.valvirix.hdb.app.bean.CateBean;
import com.valvirix.hdb.app.bean.FocusAdBean;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.valvirix.hdb.app.bean.MsgBean;
import com.valvirix.hdb.app.widget.imgrollview.ImgRollView;
import com.valvirix.hdb.app.widget.noscrollgridview.NoScrollGridView;

import java.util.List;
import java.util.Map;

/**
 * 首页列表：轮播图、新手引导、公告、分类、最新揭晓、新品推荐、商品
 */
public class HomeAdapter extends BaseAdapter {

    private FocusadViewHolder focusHolder;
    private GuideHolder guideHolder;
    private MessageViewHolder msgHolder;
    private CateViewHolder cateHolder;
    private HomeNewViewHolder newHolder;
    private HomeNewShopViewHolder newShopHolder;
    private HomeShopViewHolder shopHolder;
    /**
     * The order of this array is the row order; getCount, getItem, getView and the view types all
     * index into it.
     */
    private HomeViewHolder[] holders;

    public HomeAdapter(Context context, List<HomeShopBean> list) {
        LayoutInflater inflater = LayoutInflater.from(context);
        focusHolder = new FocusadViewHolder(new ImgRollView(context));
        guideHolder = new GuideHolder(inflater.inflate(R.layout.view_home_guide, null), context);
        msgHolder = new MessageViewHolder(inflater.inflate(R.layout.view_home_msg, null));
        cateHolder = new CateViewHolder(new NoScrollGridView(context));
        newHolder = new HomeNewViewHolder(inflater.inflate(R.layout.view_home_new_shop, null));
        newShopHolder = new HomeNewShopViewHolder(inflater.inflate(R.layout.view_home_newshop_recommend, null));
        shopHolder = new HomeShopViewHolder(inflater.inflate(R.layout.view_home_shop, null));
        // The shop grid is the only section filled at construction; the other sections wait for
        // their update calls.
        shopHolder.updateData(list);
        holders = new HomeViewHolder[]{focusHolder, guideHolder, msgHolder, cateHolder, newHolder, newShopHolder, shopHolder};
    }

    @Override
    public int getCount() {
        return holders.length;
    }

    @Override
    public Object getItem(int position) {
        return holders[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per section, so ListView never offers one section's view as convertView
        // for another.
        return holders.length;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each position always returns the holder's own view.
        return holders[position].getView();
    }

    public void setOnHomeListener(OnHomeListener listener) {
        // Call this after construction; every holder receives the same listener instance.
        for (HomeViewHolder holder : holders) {
            holder.setOnHomeListener(listener);
        }
    }

    /**
     * ChangeTab1 through ChangeTab5 only forward to the shop holder.
     */
    public void ChangeTab1() {
        shopHolder.ChangeTab1();
    }

    public void ChangeTab2() {
        shopHolder.ChangeTab2();
    }

    public void ChangeTab3() {
        shopHolder.ChangeTab3();
    }

    public void ChangeTab4() {
        shopHolder.ChangeTab4();
    }

    public void ChangeTab5() {
        shopHolder.ChangeTab5();
    }

    /**
     * None of these update methods calls notifyDataSetChanged; the row count stays seven, and
     * refreshing each section is left to its holder.
     */
    public void updateGuide(List<Map<String, String>> data) {
        guideHolder.updateGuide(data);
    }

    public void updateFocusAds(List<FocusAdBean> data) {
        focusHolder.updateData(data);
    }

    public void updateCate(List<CateBean> data) {
        cateHolder.updateData(data);
    }

    public void updateMsg(List<MsgBean> data) {
        msgHolder.updateData(data);
    }

    public void updataNewShop(List<NewBean> data) {
        newHolder.updateData(data);
    }

    public void updataNewShopRecommend(List<NewBean> data) {
        newShopHolder.updateData(data);
    }

    public void updata(List<HomeShopBean> data) {
        shopHolder.updateData(data);
    }

    /**
     * Callback shared by all home sections; which holder calls which method is decided in the
     * holder classes.
     */
    public interface OnHomeListener {
        void onCate(int where, int i);

        void onAd(int i);

        void onMsg(int i);

        void onShopTab(int i);

        void onShopDeatils(int i);

        void onAddShop(Drawable drawable, int i, int[] start_location);

        void onNewShop(int where, int i);

        void onNewShopRecommend(int where, int i);
    }
}

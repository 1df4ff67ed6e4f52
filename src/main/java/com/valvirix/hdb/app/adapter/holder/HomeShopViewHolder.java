/*
 * Drives the home product section: a grid of HomeShopBean items fed through HomeShopAdapter, and a
 * row of five tabs, each paired with a divider. Grid taps, add-to-list events from the adapter and
 * tab taps all go to the inherited mListener. A tab tap also highlights that tab through
 * changeTab, which colours one tab, shows its divider and resets the others. updateData passes a
 * new list to the adapter.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.adapter.HomeShopAdapter;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.valvirix.hdb.app.widget.autogridview.AutoGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeShopViewHolder extends HomeViewHolder {

    /**
     * Tabs and dividers pair by number, and each ChangeTabN passes tabN together with dividerN.
     */
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    private TextView tab5;

    private TextView divider1;
    private TextView divider2;
    private TextView divider3;
    private TextView divider4;
    private TextView divider5;

    private LinearLayout Nav_buy;

    /**
     * This empty list is the one given to the adapter at construction. updateData later points the
     * field at the caller's list instead.
     */
    public List<HomeShopBean> mHomeShopData = new ArrayList<HomeShopBean>();
    private HomeShopAdapter mAdapter;

    public HomeShopViewHolder(View view) {
        super(view);

        tab1 = (TextView) view.findViewById(R.id.home_shop_tab1);
        tab2 = (TextView) view.findViewById(R.id.home_shop_tab2);
        tab3 = (TextView) view.findViewById(R.id.home_shop_tab3);
        tab4 = (TextView) view.findViewById(R.id.home_shop_tab4);
        tab5 = (TextView) view.findViewById(R.id.home_shop_tab5);

        divider1 = (TextView) view.findViewById(R.id.tab_divider_1);
        divider2 = (TextView) view.findViewById(R.id.tab_divider_2);
        divider3 = (TextView) view.findViewById(R.id.tab_divider_3);
        divider4 = (TextView) view.findViewById(R.id.tab_divider_4);
        divider5 = (TextView) view.findViewById(R.id.tab_divider_5);

        AutoGridView gridView = (AutoGridView) view.findViewById(R.id.home_gridView);
        mAdapter = new HomeShopAdapter(mContext, mHomeShopData);
        gridView.setAdapter(mAdapter);
        // Passes the adapter's drawable, id and start location unchanged to onAddShop. Events are
        // dropped while mListener is null.
        mAdapter.setOnHomeShopListener(new HomeShopAdapter.OnHomeShopListener() {
            @Override
            public void onAddList(Drawable drawable, int id, int[] start_location) {

                if (mListener != null)
                    mListener.onAddShop(drawable, id, start_location);

            }
        });

        Nav_buy = (LinearLayout) view.findViewById(R.id.Nav_buy);
        // Nav_buy is forced visible in code, whatever its visibility in the layout.
        Nav_buy.setVisibility(View.VISIBLE);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onShopDeatils receives the grid position, not the item id.
                if (mListener != null)
                    mListener.onShopDeatils(position);

            }
        });

        // The highlight only changes when a listener is set, so without mListener a tab tap
        // changes nothing on screen.
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShopTab(1);
                    ChangeTab1();
                }
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShopTab(2);
                    ChangeTab2();
                }
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShopTab(3);
                    ChangeTab3();
                }
            }
        });
        tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShopTab(4);
                    ChangeTab4();
                }
            }
        });
        tab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShopTab(5);
                    ChangeTab5();
                }
            }
        });
    }

    /**
     * These methods are public, so callers can move the highlight without a tap and without
     * notifying mListener.
     */
    public void ChangeTab1() {
        changeTab(tab1, divider1);
    }

    public void ChangeTab2() {
        changeTab(tab2, divider2);
    }

    public void ChangeTab3() {
        changeTab(tab3, divider3);
    }

    public void ChangeTab4() {
        changeTab(tab4, divider4);
    }

    public void ChangeTab5() {
        changeTab(tab5, divider5);
    }

    /**
     * Resets all five tabs to the gray colour and hides every divider before highlighting the
     * given pair, so exactly one tab is highlighted after each call. INVISIBLE keeps the dividers'
     * space, so the tab row does not shift when the selection changes.
     */
    private void changeTab(TextView tab, TextView dividerView) {

        tab1.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        tab2.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        tab3.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        tab4.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        tab5.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));

        divider1.setVisibility(View.INVISIBLE);
        divider2.setVisibility(View.INVISIBLE);
        divider3.setVisibility(View.INVISIBLE);
        divider4.setVisibility(View.INVISIBLE);
        divider5.setVisibility(View.INVISIBLE);

        tab.setTextColor(mContext.getResources().getColor(R.color.nav_bg_color));
        dividerView.setVisibility(View.VISIBLE);

    }

    @Override
    public View getView() {
        return super.getView();
    }

    public void updateData(List<HomeShopBean> mList) {

        // The field now refers to the caller's list, and that list is passed to mAdapter.updata.
        // The field no longer refers to the list instance the adapter received at construction.
        mHomeShopData = mList;
        mAdapter.updata(mHomeShopData);

    }
}

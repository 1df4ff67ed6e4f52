/*
 * Rebuilds a horizontal strip of newest items on each updateData call, with one inflated view per
 * NewBean. Each item shows an image, a title and an optional mark. It also shows one extra element
 * chosen by getType: a TimeTextView countdown for "0", the user name for "1", or the hint text for
 * "2". Item taps report onNewShop(1, index) to the inherited mListener, and the "all" button
 * reports onNewShop(2, 0). The section is hidden when the list is empty.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.Bean.NewBean;
import com.valvirix.hdb.app.activity.newest.TimeTextView;
import com.valvirix.hdb.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeNewViewHolder extends HomeViewHolder {

	private LinearLayout layout_newShop;
	private LinearLayout layout_newShop_list;
	private TextView btn_newShop_all;
	public List<NewBean> mNewShopData = new ArrayList<NewBean>();

	public HomeNewViewHolder(View view) {
		super(view);
		layout_newShop = (LinearLayout) view.findViewById(R.id.layout_newShop);
		layout_newShop_list = (LinearLayout) view.findViewById(R.id.layout_newShop_list);
		btn_newShop_all = (TextView) view.findViewById(R.id.btn_newShop_all);
		btn_newShop_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onNewShop(2, 0);
			}
		});
	}

	public View getView() {
		return super.getView();
	}

	public void updateData(final List<NewBean> mData) {

		mNewShopData = mData;
		// Removing the old item views first makes each call a full replacement.
		layout_newShop_list.removeAllViews();
		final LinearLayout[] layout_newShop_tiem = new LinearLayout[mNewShopData.size()];
		ImageView[] img_mark = new ImageView[mNewShopData.size()];
		ImageView[] img_img = new ImageView[mNewShopData.size()];
		TextView[] tv_title = new TextView[mNewShopData.size()];
		TimeTextView[] daojishi = new TimeTextView[mNewShopData.size()];
		TextView[] tv_txt = new TextView[mNewShopData.size()];
		if (mNewShopData.size() > 0) {
			layout_newShop.setVisibility(View.VISIBLE);
		}else{
			layout_newShop.setVisibility(View.GONE);
		}
		for (int i = 0; i < mNewShopData.size(); i++) {
			// Each click listener captures its own index through this final copy.
			final int n = i;
			View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_new_shop_item,null);
			view.setPadding(0, 10, 0, 10);
			// Items are one third of the screen width, so a 1080 px screen gives 360 px each.
			int wh = ScreenUtil.getScreenWidth(mContext) / 3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(wh,AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			layout_newShop_list.addView(view);
			layout_newShop_tiem[i] = (LinearLayout) view.findViewById(R.id.layout_newShop);
			img_mark[i] = (ImageView) view.findViewById(R.id.home_newShop_item_mark);
			img_img[i] = (ImageView) view.findViewById(R.id.home_newShop_item_img);
			tv_title[i] = (TextView) view.findViewById(R.id.home_newShop_item_title);
			daojishi[i] = (TimeTextView) view.findViewById(R.id.home_newShop_item_daojishi);
			tv_txt[i] = (TextView) view.findViewById(R.id.home_newShop_item_txt);
			layout_newShop_tiem[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mListener != null) {
						mListener.onNewShop(1, n);
					}
				}
			});
			int w = ScreenUtil.getScreenWidth(mContext) * 1 / 4
					- ScreenUtil.getPixel(mContext, 5);
			int h = w;
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, h);
			img_img[i].setLayoutParams(lp2);
			String path = mNewShopData.get(i).getThumb();
			ImageLoader.getInstance().displayImage(path, img_img[i], options);
			img_mark[i].setVisibility(View.GONE);
			// getXiangou must be non-null here, because equals on null throws. Any value other
			// than "0" shows the mark.
			if (!mNewShopData.get(i).getXiangou().equals("0")) {
				img_mark[i].setVisibility(View.VISIBLE);
				img_mark[i].setBackgroundResource(R.drawable.icon_mark2);
			}
			tv_title[i].setText(mNewShopData.get(i).getTitle());
			// getType must be non-null. Types other than "0", "1" and "2" leave tv_txt and
			// daojishi as inflated.
			if (mNewShopData.get(i).getType().equals("0")) {//倒计时
				tv_txt[i].setVisibility(View.GONE);
				daojishi[i].setVisibility(View.VISIBLE);
				if(mNewShopData.get(i).getWaittime()!=null){
					// Values under 3600 are split by 60 into mMin and mSecond, so "125" gives 2
					// and 5. A value of 3600 or more shows fixed text instead of a countdown. A
					// non-numeric value makes parseInt throw NumberFormatException.
					if(Integer.parseInt(mNewShopData.get(i).getWaittime()) < 3600){
						int waitTime = Integer.parseInt(mNewShopData.get(i).getWaittime());
						int mMin = waitTime / 60;
						int mSecond = waitTime % 60;
						// Zero or negative values stop the countdown instead of starting it.
						if(waitTime <= 0){
							daojishi[i].setRun(false);
						}else{
							// The isRun guard keeps a running countdown from being restarted with
							// new times.
							if(!daojishi[i].isRun()){
								daojishi[i].setRun(false);
								daojishi[i].run();
								long[] SpecialFrom = { mMin,mSecond,10 };
								daojishi[i].setTimes(SpecialFrom);
							}
						}
					}else{
						daojishi[i].setText("时间大于1小时");
					}
				}
			} else if (mNewShopData.get(i).getType().equals("1")){	//用户名	
				tv_txt[i].setText(mNewShopData.get(i).getUsername());
				tv_txt[i].setVisibility(View.VISIBLE);
				daojishi[i].setVisibility(View.GONE);
			}else if (mNewShopData.get(i).getType().equals("2")){	//提示
				tv_txt[i].setText(mNewShopData.get(i).getTishi());
				tv_txt[i].setVisibility(View.VISIBLE);
				daojishi[i].setVisibility(View.GONE);
			}
		}

	}
}

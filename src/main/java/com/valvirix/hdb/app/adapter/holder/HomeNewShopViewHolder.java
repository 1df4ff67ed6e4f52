/*
 * Rebuilds a horizontal strip of recommended products each time updateData runs, inflating one
 * item view per NewBean. The whole section is hidden when the list is empty. The "all" button
 * reports onNewShopRecommend(2, 0) to the inherited mListener, and each item reports
 * onNewShopRecommend(1, index).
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
import com.valvirix.hdb.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeNewShopViewHolder extends HomeViewHolder {
	private LinearLayout layout_newShop_recommend_item;
	private LinearLayout layout_newShop_recommend_list;
	private TextView btn_newShop_recommend_all;
	public List<NewBean> mNewData = new ArrayList<NewBean>();

	public HomeNewShopViewHolder(View view) {
		super(view);
		layout_newShop_recommend_item = (LinearLayout) view
				.findViewById(R.id.layout_newShop_recommend);
		layout_newShop_recommend_list = (LinearLayout) view
				.findViewById(R.id.layout_newShop_recommend_list);
		btn_newShop_recommend_all = (TextView) view
				.findViewById(R.id.btn_newShop_recommend_all);
		btn_newShop_recommend_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onNewShopRecommend(2, 0);
			}
		});
	}

	public View getView() {
		return super.getView();
	}

	public void updateData(final List<NewBean> mData) {

		// Keeps the caller's list reference. A null list throws at the first size() call.
		mNewData = mData;
		// Old item views are removed first, so repeated calls replace the strip instead of adding
		// to it.
		layout_newShop_recommend_list.removeAllViews();
		final LinearLayout[] layout_newShop_tiem = new LinearLayout[mNewData
				.size()];
		ImageView[] img_mark = new ImageView[mNewData.size()];
		ImageView[] img_img = new ImageView[mNewData.size()];
		TextView[] tv_title = new TextView[mNewData.size()];

		if (mNewData.size() > 0) {
			layout_newShop_recommend_item.setVisibility(View.VISIBLE);
		} else {
			layout_newShop_recommend_item.setVisibility(View.GONE);
		}
		for (int i = 0; i < mNewData.size(); i++) {
			// This is a final copy of the loop index, captured by the click listener so each item
			// reports its own position.
			final int n = i;
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.view_home_newshop_recommend_item, null);
			view.setPadding(0, 5, 0, 5);
			// Each item is one third of the screen width, so a 1080 px screen gives 360 px.
			int wh = ScreenUtil.getScreenWidth(mContext) / 3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					wh, AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			layout_newShop_recommend_list.addView(view);
			layout_newShop_tiem[i] = (LinearLayout) view
					.findViewById(R.id.layout_newShop);
			img_mark[i] = (ImageView) view
					.findViewById(R.id.home_newShop_item_mark);
			img_img[i] = (ImageView) view
					.findViewById(R.id.home_newShop_item_img);
			tv_title[i] = (TextView) view
					.findViewById(R.id.home_newShop_item_title);
			layout_newShop_tiem[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mListener != null) {
						mListener.onNewShopRecommend(1, n);
					}
				}
			});
			// The image is square, with a side of a quarter of the screen width minus
			// ScreenUtil.getPixel(mContext, 5). For example, a 1080 px screen with getPixel
			// returning 15 gives 270 - 15 = 255.
			int w = ScreenUtil.getScreenWidth(mContext) * 1 / 4
					- ScreenUtil.getPixel(mContext, 5);
			int h = w;
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, h);
			img_img[i].setLayoutParams(lp2);
			String path = mNewData.get(i).getThumb();
			ImageLoader.getInstance().displayImage(path, img_img[i], options);
			// The mark appears only when getXiangou is non-null and not "0". A null value keeps it
			// hidden.
			img_mark[i].setVisibility(View.GONE);
			if (mNewData.get(i).getXiangou() != null
					&& !mNewData.get(i).getXiangou().equals("0")) {
				img_mark[i].setVisibility(View.VISIBLE);
				img_mark[i].setBackgroundResource(R.drawable.icon_mark2);
			}
			tv_title[i].setText(mNewData.get(i).getTitle());
		}

	}
}

/*
 * Shows three onboarding pages in a ViewPager, with one dot indicator per page that follows the
 * selected page. onCreate must run initDatas first, because initIndicators and the page listener
 * use the indicators list and the dot sizes it creates. On the last page, a tap on the text page
 * opens the main screen and finishes this activity.
 */
package com.valvirix.hdb.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.adapter.SildAdapter;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 *
 */
public class SlideActivity extends BaseActivity {

	private SildAdapter mAdapter;
	private ViewPager mViewPager;
	private List<View> mData = new ArrayList<>();
	private LinearLayout mIndicatorView;
	private int padding;
	private List<View> indicators;
	/**
	 * currentIndex and preIndex both start at 0, so the first dot is selected at start and is the
	 * first one cleared on a page change.
	 */
	private int currentIndex;
	private int wh;
	private int preIndex;
	private int selectRes = R.drawable.img_select_icon;
	private int unSelectRes = R.drawable.img_unselect_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide);
		// This order matters: initDatas creates indicators and the sizes that initIndicators
		// needs.
		initDatas();
		initViews();
		initIndicators();
	}

	@Override
	protected void initViews() {
		mIndicatorView = (LinearLayout) findViewById(R.id.contanierIndicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		final View view1 = new View(mContext);
		final View view2 = new View(mContext);
		final TextView view3 = new TextView(mContext);
		view3.setText("立即体验");
		view3.setGravity(Gravity.CENTER);
		view1.setBackgroundResource(R.drawable.slide1_img);
		view2.setBackgroundResource(R.drawable.slide2_img);
		view3.setBackgroundResource(R.drawable.slide3_img);
		mData.add(view1);
		mData.add(view2);
		mData.add(view3);

		mAdapter = new SildAdapter(mData);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// The previous dot is cleared before the new one is marked. For example, moving
				// from page 0 to 1 sets dot 0 to unselected and dot 1 to selected, then preIndex
				// becomes 1.
				indicators.get(preIndex).setBackgroundResource(unSelectRes);
				preIndex = currentIndex;
				indicators.get(currentIndex).setBackgroundResource(selectRes);
				// The listener is attached only when the last page (index 2 of 3) is selected, so
				// the text page cannot be tapped through before it is reached.
				if (position == (mData.size() - 1)) {
					view3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = AppIntent
									.getMainActivity(mContext);
							startActivity(intent);
							finish();

						}
					});
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	protected void initDatas() {
		indicators = new ArrayList<View>();
		// Dot spacing and size come from ScreenUtil.getPixel with 1 and 5.
		padding = ScreenUtil.getPixel(mContext, 1);
		wh = ScreenUtil.getPixel(mContext, 5);
	}

	private void initIndicators() {
		mIndicatorView.removeAllViews();
		indicators.clear();
		for (int i = 0; i < mData.size(); i++) {
			View v = createIndicator();
			indicators.add(v);
			mIndicatorView.addView(v);
			v.setBackgroundResource(unSelectRes);
		}
		// The guard avoids get() on an empty list when there are no pages.
		if (indicators.size() > 0)
			indicators.get(currentIndex).setBackgroundResource(selectRes);
	}

	private View createIndicator() {
		TextView tv = new TextView(mContext);
		// Each dot is a square wh by wh, with a margin of padding on its left and right.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
		lp.leftMargin = padding;
		lp.rightMargin = padding;
		tv.setLayoutParams(lp);
		return tv;
	}
}

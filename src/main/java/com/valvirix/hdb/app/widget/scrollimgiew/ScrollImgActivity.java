/*
 * Full-screen viewer that pages through the ShopImageBean list passed in the KEY_IMG_ITEMS extra,
 * starting at KEY_IMG_POS, with a counter such as 3/5. onCreate must read the list and build the
 * image options before initViews and initDatas, because the page listener and the adapter both use
 * them. Tapping any image closes the activity.
 */
package com.valvirix.hdb.app.widget.scrollimgiew;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 左右滑动查看大图, 点击关闭
 */
public class ScrollImgActivity extends BaseActivity {
	private ViewPager pager;
	private TextView tv_num;
	private List<ShopImageBean> mData;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_img);
		// The extra must hold a serialized List of ShopImageBean; the unchecked cast takes it as
		// such.
		mData = (List<ShopImageBean>) getIntent().getSerializableExtra("KEY_IMG_ITEMS");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.cacheInMemory(true).cacheOnDisk(true).build();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		pager = (ViewPager) findViewById(R.id.scroll_img_pager);
		tv_num = (TextView) findViewById(R.id.scroll_img_num);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based, so the counter adds one: page index 2 of five images reads
				// 3/5.
				tv_num.setText((position + 1) + "/" + mData.size());
			}
		});
	}

	@Override
	protected void initDatas() {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(mContext);
				ImageLoader.getInstance().displayImage(mData.get(position).getImg(), iv, options);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Defaults to the first image. The counter is set directly here because moving to the page
		// the pager already shows, such as 0, fires no onPageSelected.
		int pos = getIntent().getIntExtra("KEY_IMG_POS", 0);
		pager.setCurrentItem(pos);
		tv_num.setText((pos + 1) + "/" + mData.size());
	}
}

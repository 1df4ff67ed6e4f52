/*
 * Binds maps with "thumb" and "title" keys to view_guide_item rows. It loads the thumb image
 * through Universal Image Loader and sets the title text through the base class.
 */
package com.valvirix.hdb.app.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.adapter.ItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 新手引导栏目：直播、活动、攻略、晒单
 */
public class GuideAdapter extends ItemAdapter<Map<String, String>> {

	private DisplayImageOptions options;

	public GuideAdapter(Context context, List<Map<String, String>> list) {
		super(context, list, R.layout.view_guide_item);
		// Built once per adapter. The options show image_loading until the image arrives and cache
		// results both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	protected void bind(View view, Map<String, String> map, int position) {
		ImageLoader.getInstance().displayImage(map.get("thumb"), (ImageView) view.findViewById(R.id.guide_item_img), options);
		setText(view, R.id.guide_item_title, map.get("title"));
	}
}

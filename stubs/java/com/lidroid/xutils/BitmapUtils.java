// Stand-in for xUtils' BitmapUtils: hands each picture on to universal-image-loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
	private int loadingImage, loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private boolean memoryCache, diskCache;

	/**
	 * The context is ignored, where xUtils keeps it for its caches; images go through
	 * universal-image-loader's singleton, which throws unless initialised before display runs.
	 */
	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCache = enabled;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCache = enabled;
	}

	public <T extends View> void display(final T container, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageOnFail(loadFailedImage).bitmapConfig(bitmapConfig).cacheInMemory(memoryCache)
				.cacheOnDisk(diskCache).build();
		if (container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container, options);
			return;
		}
		// 其他控件：图片作为背景
		container.setBackgroundResource(loadingImage);
		ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				container.setBackgroundResource(loadFailedImage);
			}
		});
	}
}

/*
 * List adapter for ZhiboBean rows whose layout depends on position: a banner at 0, video cards at
 * 1 to 3, a fixed section at 4 and title-only rows after that. Each position also maps to the list
 * entry at that index, so the banner reads its link from entry 0 and entry 4 is not shown. Banner
 * and video clicks open YKWebActivity with a title and a link. Images load through Universal Image
 * Loader for avatars and the shared BitmapUtils from SPUtils for backgrounds.
 */
package com.valvirix.hdb.app.MyFunction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.ZhiboBean;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ZbAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount returns 0 until setList is called.
	 */
	private List<ZhiboBean> list = new ArrayList<ZhiboBean>();
	/**
	 * Image URL for the banner at position 0; the banner's click link comes from list entry 0.
	 */
	private String banderUrl = "";
	LayoutInflater inflater;
	private Context mContext;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	BitmapUtils bmutils;

	/**
	 * These values are what getItemViewType returns and getView switches on.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;

	public ZbAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;

		// Avatars fade in over 300 ms; the three flags limit the fade to images loaded from the
		// network.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading) // 正在加载图片
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();
		imageLoader = ImageLoader.getInstance();
		
		// Shares the single BitmapUtils from SPUtils, which also configures it if this is the
		// first call.
		bmutils = SPUtils.getBitmapUtils(context);
	}

	public void setBanderUrl(String banderUrl) {
		this.banderUrl = banderUrl;
	}

	public void setList(List<ZhiboBean> list) {
		// Stores the caller's list reference as given; getCount and getView read it directly.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 gives TYPE_1, positions 1 to 3 give TYPE_2, 4 gives TYPE_3, and 5 or more
		// give TYPE_4.
		int type = TYPE_1;

		if (position == 0) {
			type = TYPE_1;
		} else if (position < 4 && position > 0) {
			type = TYPE_2;
		} else if (position == 4) {
			type = TYPE_3;
		} else if (position > 4) {
			type = TYPE_4;
		}
		return type;
	}

	/**
	 * Returns null for every position; rows read their data from list by index.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderI holder = null;
		ViewHolderII holderII = null;

		int type = getItemViewType(position);

		// Both branches inflate a new row and build a new holder, so convertView only decides
		// which branch runs and is never reused.
		if (convertView == null) {

			switch (type) {
			case TYPE_1:
				convertView = inflater.inflate(R.layout.item_bander, null);
				break;

			case TYPE_2:
				holder = new ViewHolderI();
				convertView = inflater.inflate(R.layout.item_zhibo, null);
				holder.rl_zb = (RelativeLayout) convertView.findViewById(R.id.rl_zb);
				holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
				holder.iv_avater = (RoundImageView) convertView.findViewById(R.id.iv_avater_1);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_1);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_1);
				holder.iv_play_img = (ImageView) convertView.findViewById(R.id.iv_play_img);
				holder.rl_background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
				break;

			case TYPE_3:
				convertView = inflater.inflate(R.layout.item_wqhg, null);
				break;

			case TYPE_4:
				holderII = new ViewHolderII();
				convertView = inflater.inflate(R.layout.item_other, null);
				holderII.tv_title = (TextView) convertView.findViewById(R.id.tv_title_2);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				convertView = inflater.inflate(R.layout.item_bander, null);
				break;

			case TYPE_2:
				holder = new ViewHolderI();
				convertView = inflater.inflate(R.layout.item_zhibo, null);
				holder.rl_zb = (RelativeLayout) convertView.findViewById(R.id.rl_zb);
				holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
				holder.iv_avater = (RoundImageView) convertView.findViewById(R.id.iv_avater_1);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_1);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_1);
				holder.iv_play_img = (ImageView) convertView.findViewById(R.id.iv_play_img);
				holder.rl_background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
				break;

			case TYPE_3:
				convertView = inflater.inflate(R.layout.item_wqhg, null);
				break;

			case TYPE_4:
				holderII = new ViewHolderII();
				convertView = inflater.inflate(R.layout.item_other, null);
				holderII.tv_title = (TextView) convertView.findViewById(R.id.tv_title_2);
				break;

			default:
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			final RelativeLayout bander = (RelativeLayout) convertView.findViewById(R.id.bander);
			bmutils.display(bander, banderUrl);
			bander.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads entry 0 at click time, so the banner link follows whatever list is set
					// then.
					ZhiboBean zb = list.get(0);
					Intent intent = new Intent(mContext, YKWebActivity.class);
					intent.putExtra("TITLE", "好夺宝直播间");
					intent.putExtra("YK", zb.getBanderLink());
					mContext.startActivity(intent);
				}
			});
			break;

		case TYPE_2:
			final ZhiboBean zb = list.get(position);
			// Background at 38% opacity, play icon at 80%.
			holder.rl_background.setAlpha(38/100f);
			holder.iv_play.setAlpha(80/100f);
			holder.tv_name.setText(zb.getUserName());
			holder.tv_title.setText("(第" + zb.getQishu() + "期)" + zb.getTitle());
			imageLoader.displayImage(zb.getAvater(), holder.iv_avater, options);
			// Each card entry needs at least one picture, as the first one becomes the card
			// background.
			bmutils.display(holder.rl_zb, zb.getPic().get(0));
			holder.iv_play_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, YKWebActivity.class);
					intent.putExtra("TITLE", "好夺宝获奖视频");
					intent.putExtra("YK", zb.getYklink());
					mContext.startActivity(intent);
				}
			});
			break;

		case TYPE_3:
			// The section at position 4 is a static layout with nothing to bind.
			break;

		case TYPE_4:
			final ZhiboBean zbi = list.get(position);
			// Title-only rows use the same "(第N期)title" format as the video cards.
			holderII.tv_title.setText("(第" + zbi.getQishu() + "期)" + zbi.getTitle());
			break;

		default:
			break;
		}
		return convertView;
	}

	public class ViewHolderI {
		ImageView iv_play, iv_play_img;
		RoundImageView iv_avater;
		TextView tv_name, tv_title;
		RelativeLayout rl_zb,rl_background;
	}

	public class ViewHolderII {
		TextView tv_title;
	}

	/**
	 * Finds the banner view and starts its image load on construction, using the outer adapter's
	 * bmutils.
	 */
	public class BanderHolder {

		RelativeLayout bander;

		public BanderHolder(View view,String banderUrl) {
			bander = (RelativeLayout) view.findViewById(R.id.bander);
			bmutils.display(bander, banderUrl);
		}
	}
}

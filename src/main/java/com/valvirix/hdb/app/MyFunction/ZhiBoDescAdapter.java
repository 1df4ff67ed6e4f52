/*
 * Binds a list of string maps, one per row, to rows of the item_zhibo_desc layout, and loads each
 * row's "img" URL through the BitmapUtils returned by SPUtils. The row's position alone decides
 * its look. Row 0 is a titled video tile and row 1 opens a titled picture section. The final row
 * shows a fixed drawable instead of a loaded image, and any other row is a plain picture. The
 * owner fills the rows with setList and then attaches or refreshes the adapter; tapping the video
 * tile opens YKWebActivity with that row's "link".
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
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZhiBoDescAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount returns zero before setList is called; setList keeps the caller's
	 * list object itself rather than a copy.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	LayoutInflater inflater;
	/**
	 * Reassigned to the current row's holder on every getView call, so it only refers to the right
	 * row inside a single getView.
	 */
	ViewHolder holder;
	BitmapUtils bitmapUtils;
	Context context; 
	RelativeLayout.LayoutParams lp;
	private String link;
	private DisplayImageOptions options; 

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	public ZhiBoDescAdapter(Context mContext) {
		inflater = LayoutInflater.from(mContext);
		context = mContext;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading) // 设置图片在下载期间显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.cacheInMemory(true).cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300, true, false, false)) // 是否图片加载好后渐入的动画时间
				.build(); // 构建完成

		bitmapUtils = SPUtils.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates and looks up child views only for a new row; a recycled convertView already
		// carries its ViewHolder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zhibo_desc, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.rl_background = (RelativeLayout) convertView
					.findViewById(R.id.rl_background_1);
			holder.iv_zb = (RelativeLayout) convertView.findViewById(R.id.iv_zb);
			holder.rl_player = (RelativeLayout) convertView.findViewById(R.id.rl_player);
			holder.rl_pic = (RelativeLayout) convertView.findViewById(R.id.rl_pic);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, String> map = list.get(position);

		// Branch order matters: in a two-entry list, position 1 matches this second branch before
		// the last-row check, so it still loads its image. With four entries (three photos plus
		// the blank row the activity appends), rows 0 and 1 get titles, row 2 is plain and row 3
		// takes the last-row branch.
		if (position == 0) {
			// Every branch sets the visibility of tv_title, iv_img, iv_zb, rl_player and rl_pic,
			// because a recycled row keeps whatever state its previous position left.
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText("提车视频");
			holder.iv_play.setVisibility(View.VISIBLE);
			holder.rl_player.setVisibility(View.VISIBLE);
			holder.iv_play.setAlpha(0.8f);
			holder.rl_background.setAlpha(0.38f);
			holder.iv_zb.setVisibility(View.VISIBLE);
			holder.iv_img.setVisibility(View.GONE);
			holder.rl_pic.setVisibility(View.GONE);
			// The first entry's image is drawn into the iv_zb container rather than into iv_img.
			bitmapUtils.display(holder.iv_zb, map.get("img"));

		} else if (position == 1) {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText("精彩瞬间");
			holder.iv_img.setVisibility(View.VISIBLE);
			holder.rl_pic.setVisibility(View.VISIBLE);
			holder.iv_zb.setVisibility(View.GONE);
			holder.rl_player.setVisibility(View.GONE);
			bitmapUtils.display(holder.iv_img, map.get("img"));

		} else if (position == list.size() - 1) {
			holder.tv_title.setVisibility(View.GONE);
			holder.iv_img.setVisibility(View.VISIBLE);
			holder.iv_zb.setVisibility(View.GONE);
			holder.rl_player.setVisibility(View.GONE);
			holder.rl_pic.setVisibility(View.VISIBLE);
			holder.iv_img.setBackgroundResource(R.drawable.bg_login_orange_btn);
		} else {
			holder.tv_title.setVisibility(View.GONE);
			holder.iv_img.setVisibility(View.VISIBLE);
			holder.iv_zb.setVisibility(View.GONE);
			holder.rl_player.setVisibility(View.GONE);
			holder.rl_pic.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.iv_img, map.get("img"));
		}
		// Attached on every row, but iv_zb is only visible in row 0; map is captured per call, so
		// the listener opens the link of the row it was bound with.
		holder.iv_zb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, YKWebActivity.class);
				intent.putExtra("YK", map.get("link"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, stored as that row view's tag.
	 */
	public static class ViewHolder {
		TextView tv_title;
		ImageView iv_img;
		ImageView iv_play;
		RelativeLayout rl_background;
		RelativeLayout iv_zb;
		RelativeLayout rl_player;
		RelativeLayout rl_pic;
	}

}

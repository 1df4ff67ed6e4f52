/*
 * Shows PK records, each row a match between a red and a blue member, with avatars, names, a
 * winner badge and a period/reveal-time line. For beans with two or more members, the reveal line
 * shows a formatted reveal time, a running countdown built from waittime, or a pending text, in
 * that order of preference. Beans with fewer members have every view cleared. Avatar clicks report
 * onPerson(position, uid) to a PKShopDetailsAdapter.OnPkShopDetailsListener. The list is swapped
 * with setList, or with updatePKRecode, which also refreshes.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.MyFunction.SPUtils;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.TimeTextView;
import com.valvirix.hdb.app.bean.PKRecodeBean;
import com.valvirix.hdb.app.util.DateTimeUtil;
import com.valvirix.hdb.app.util.TextUtil;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PKRecodeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<PKRecodeBean> data;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Context mContext;
	ViewHolder holder;
	 BitmapUtils bmutils;
	/**
	 * Scratch values overwritten on every bind; the click handlers capture copies of them, not
	 * these fields.
	 */
	String redUid = "";
	String blueUid = ""; 
	private PKShopDetailsAdapter.OnPkShopDetailsListener mListener;
	/**
	 * Scratch fields for the countdown of the row being bound.
	 */
	int waitTime = 0;
	int mMin = 0;
	int mSecond = 0;
     public PKRecodeAdapter(Context context, PKShopDetailsAdapter.OnPkShopDetailsListener listener){
 		inflater = LayoutInflater.from(context)	;	
 		this.mContext = context;
 		data = new ArrayList<PKRecodeBean>();
 		options = new DisplayImageOptions.Builder()
 		.showImageOnLoading(R.drawable.image_loading)
 		.imageScaleType(ImageScaleType.EXACTLY)
 		.bitmapConfig(Bitmap.Config.RGB_565)
 		.cacheInMemory(true)
 		.cacheOnDisk(true)
 		.displayer(new FadeInBitmapDisplayer(300,true,false,false))
 		.build();
 		imageLoader=ImageLoader.getInstance();
 		bmutils = SPUtils.getBitmapUtils(context);
 		mListener = listener;
 	}
     
     /**
      * Does not refresh the list; use updatePKRecode to replace and redraw.
      */
     public void setList(List<PKRecodeBean> mData) {
 		this.data = mData;
 	}
 	@Override
 	public int getCount() {
 		return data.size();
 	}

 	@Override
 	public Object getItem(int position) {
 		return data.get(position);
 	}

 	@Override
 	public long getItemId(int position) {
 		return position;
 	}
 	@Override
 	public View getView(final int position, View convertView, ViewGroup parent) {		
 		if (convertView == null) {
 			holder = new ViewHolder();
 			convertView = inflater.inflate(R.layout.item_record_pk, null);
 			holder.recode_title = (TimeTextView) convertView.findViewById(R.id.recode_title);
 			holder.red_win = (ImageView) convertView.findViewById(R.id.red_win);
 			holder.blue_win = (ImageView) convertView.findViewById(R.id.blue_win);
 			holder.red_avater = (RoundImageView) convertView.findViewById(R.id.red_avater);
 			holder.blue_avater = (RoundImageView) convertView.findViewById(R.id.blue_avater);
 			holder.red_name = (TextView) convertView.findViewById(R.id.red_name);
 			holder.blue_name = (TextView) convertView.findViewById(R.id.blue_name);
 			holder.tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
 			convertView.setTag(holder);
 		}else {
 			holder = (ViewHolder) convertView.getTag();
 		}
 		final PKRecodeBean bean = data.get(position);
 		final int itemPosition = position;
 		// Only the first two members are used; rows with fewer than two go to the clearing branch.
 		if (bean.getMemeber().size()>1) {
 			// A reveal time other than "0" is shown fixed, formatted through TextUtil.fomat and
 			// DateTimeUtil.getUnixLongDate, and the countdown is hidden.
 			if (!"0".equals(bean.getJiexiao_time())) {
 				holder.recode_title.setVisibility(View.GONE);// 设置倒计时不可见
 				holder.tv_left_content.setText("第"+bean.getQishu()+"期 |揭晓时间:"+DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.parseDouble(bean.getJiexiao_time()))));
			}else if (!"0".equals(bean.getWaittime())) {
				holder.recode_title.setVisibility(View.VISIBLE);//设置倒计时可见
			holder.tv_left_content.setText("第"+bean.getQishu()+"期 | 揭晓时间:");
				waitTime = Integer.parseInt(bean.getWaittime());
				// Splits seconds into minutes and seconds, e.g. 125 gives mMin 2 and mSecond 5.
				mMin = waitTime / 60;
				mSecond = waitTime % 60;
				// A non-positive wait, e.g. a negative string, stops the timer instead of starting
				// it.
				if (waitTime <= 0) {
					holder.recode_title.setRun(false);
				}else {
					// The timer restarts only when it is not running or the view was last tagged
					// with a different bean (identity compare), so rebinding the same bean while
					// scrolling keeps its countdown going.
					if (!holder.recode_title.isRun() || holder.recode_title.getTag() != bean) {
						holder.recode_title.setTag(bean);
						holder.recode_title.setRun(false);
						holder.recode_title.run();
						long[] SpecialFrom = {mMin,mSecond,10};
						holder.recode_title.setTimes(SpecialFrom);	
					}
				}
			}else {
				holder.recode_title.setVisibility(View.GONE);
				holder.tv_left_content.setText("第"+bean.getQishu()+"期 | 揭晓时间:敬请期待");
			}
 			// Member 0 goes on the red side when its team is "red"; otherwise member 1 is placed
 			// red and member 0 blue.
 			if ("red".equals(bean.getMemeber().get(0).getTeam())){
 				redUid = bean.getMemeber().get(0).getUid();
 				blueUid = bean.getMemeber().get(1).getUid();
 				ImageLoader.getInstance().displayImage(bean.getMemeber().get(0).getImg(), holder.red_avater,options);
 				ImageLoader.getInstance().displayImage(bean.getMemeber().get(1).getImg(), holder.blue_avater, options);
 				holder.red_name.setText(bean.getMemeber().get(0).getUsername());
 				holder.blue_name.setText(bean.getMemeber().get(1).getUsername());
			}else {
				redUid = bean.getMemeber().get(1).getUid();
 				blueUid = bean.getMemeber().get(0).getUid();
 				ImageLoader.getInstance().displayImage(bean.getMemeber().get(1).getImg(), holder.red_avater,options);
 				ImageLoader.getInstance().displayImage(bean.getMemeber().get(0).getImg(), holder.blue_avater, options);
				holder.red_name.setText(bean.getMemeber().get(1).getUsername());
 				holder.blue_name.setText(bean.getMemeber().get(0).getUsername());
			}
 			// Q_uid chooses the winner badge; when it matches neither side both badges are hidden,
 			// which also resets recycled rows.
 			if (redUid.equals(bean.getQ_uid())){
            	holder.red_win.setVisibility(View.VISIBLE);
            	holder.blue_win.setVisibility(View.GONE);
 			}else if (blueUid.equals(bean.getQ_uid())) {
 				holder.blue_win.setVisibility(View.VISIBLE);
         		holder.red_win.setVisibility(View.GONE);
 			}else {
 				holder.blue_win.setVisibility(View.GONE);
         		holder.red_win.setVisibility(View.GONE);
 			}
 			
 			// Final copies are needed because redUid and blueUid are overwritten by later binds.
 			final String redId = redUid;
 			final String blueId = blueUid;
 			holder.red_avater.setOnClickListener(new View.OnClickListener() {


 				@Override
 				public void onClick(View v) {
 					if (mListener != null) {
 						mListener.onPerson(itemPosition, redId);
 					}
 					
 				}
 			});
 			holder.blue_avater.setOnClickListener(new View.OnClickListener() {


 				@Override
 				public void onClick(View v) {
 					if (mListener != null) {
 						mListener.onPerson(itemPosition, blueId);
 					}
 				}
 			});
		}else {
			// Stops any countdown, clears text and images and removes click handlers so a recycled
			// row shows nothing from its previous bean.
			holder.recode_title.setRun(false);
			holder.recode_title.setVisibility(View.GONE);
			holder.tv_left_content.setText("");
			ImageLoader.getInstance().displayImage(null, holder.red_avater, options);
			ImageLoader.getInstance().displayImage(null, holder.blue_avater, options);
			holder.red_name.setText("");
			holder.blue_name.setText("");
			holder.red_win.setVisibility(View.GONE);
			holder.blue_win.setVisibility(View.GONE);
			holder.red_avater.setOnClickListener(null);
			holder.blue_avater.setOnClickListener(null);
		}
 		return convertView;
 	}
	public class ViewHolder {
		ImageView red_win,blue_win;
		RoundImageView red_avater,blue_avater;
		TextView red_name,blue_name;
		TimeTextView recode_title;
		TextView tv_left_content;
	}
	
	public void updatePKRecode(List<PKRecodeBean> data){
		setList(data);
		notifyDataSetChanged();
	}
	/**
	 * Treats strnow as seconds since the epoch, multiplies by 1000 for Date's milliseconds and
	 * formats in the default time zone; e.g. "60" gives 1970-01-01 00:01:00 in UTC. Non-numeric
	 * input throws NumberFormatException.
	 */
	public String getDate(String strnow) {		
        Long now = Long.parseLong(strnow);
        Date date = new Date(now * 1000); 
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}

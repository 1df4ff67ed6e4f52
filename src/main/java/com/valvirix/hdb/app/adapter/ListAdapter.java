/*
 * Binds ListBean items and a parallel list of CarBean cart entries into rows. Each row has a
 * thumbnail, a title, totals, a quantity field with down/up buttons, a select toggle and a baowei
 * button. getView reads both lists at the same position, so a non-empty mList must be at least as
 * long as mData. Row actions go to one OnListListener by position. The adapter itself only flips
 * isDel and baowei flags on the beans, and may clamp a cart quantity, saving it through
 * SharedPreferencesUtil.upCar. The static isUp flag decides whether quantity text changes are
 * reported; a touch sets it and only resetUp clears it.
 */
package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.CarBean;
import com.valvirix.hdb.app.bean.ListBean;
import com.valvirix.hdb.app.util.ScreenUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ListAdapter extends BaseAdapter {
	private Context mContext;

	private OnListListener mListener;

	private List<ListBean> mData;

	private List<CarBean> mList;
	/**
	 * Static, so it is shared by every ListAdapter instance: after a touch in any quantity field,
	 * all instances report text changes until resetUp is called.
	 */
	private static boolean isUp = false;
	/**
	 * Set on touch, and also overwritten for every row bound with cart data, so it usually holds
	 * the last bound position; it is only read by the focus logging.
	 */
	int selectedPosition = 0;
	private DisplayImageOptions options;
	/**
	 * Points at the holder of the row currently being bound and is reassigned on every getView,
	 * which is why the choose click handler copies mChoose into a final local instead of reading
	 * this field later.
	 */
	Holder holder;

	public ListAdapter(Context context, List<ListBean> data, List<CarBean> list) {
		this.mContext = context;
		this.mData = data;
		this.mList = list;

		// RGB_565 uses two bytes per pixel instead of four; FadeInBitmapDisplayer(300, true,
		// false, false) fades over 300 ms only for images loaded from the network, not from disk
		// or memory cache.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// View-holder pattern: find child views once per inflated row and reuse them through the
		// tag when the list recycles the row.
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_list_item, null);
			holder.layout_choose = (LinearLayout) convertView
					.findViewById(R.id.layout_choose);
			holder.mChoose = (TextView) convertView
					.findViewById(R.id.list_item_choose);
			holder.mMark = (ImageView) convertView
					.findViewById(R.id.list_item_mark);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.list_item_img);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.list_item_title);
			holder.mZongrenshu = (TextView) convertView
					.findViewById(R.id.list_item_zongrenshu);
			holder.mShenyu = (TextView) convertView
					.findViewById(R.id.list_item_shengyu);
			holder.btn_down = (TextView) convertView
					.findViewById(R.id.list_item_down);
			holder.btn_up = (TextView) convertView
					.findViewById(R.id.list_item_up);
			holder.mNum = (EditText) convertView
					.findViewById(R.id.list_item_num);
			holder.hint_10yuan = (TextView) convertView
					.findViewById(R.id.hint_10yuan);
			holder.tv_tishi_baowei = (TextView) convertView.findViewById(R.id.tv_tishi_baowei);
			holder.list_item_baowei = (TextView) convertView.findViewById(R.id.list_item_baowei);
			holder.layout_bottom = (LinearLayout) convertView.findViewById(R.id.layout_bottom);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		System.out.println("--------呵呵 :" + position);
		// Listeners are attached on every bind so the captured position always matches the content
		// the recycled row now shows.
		holder.list_item_baowei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onBaoWei(position);
				}
			}
		});

		// The previous watcher must be removed first, otherwise a recycled EditText would collect
		// one watcher per bind, each reporting its own stale position.
		holder.mNum.removeTextChangedListener(holder.watcher);
		holder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// setText during binding also reaches this watcher, so a change is forwarded only
				// while isUp is true.
				if (isUp) {
					if (mListener != null) {
						mListener.onEditTextChanger(position, s
								.toString().trim());
					}
				}
			}
		};
		holder.mNum.addTextChangedListener(holder.watcher);

		holder.mNum.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					selectedPosition = position;
					isUp = true;
				}
				// Returning false lets the EditText still handle the touch itself (focus, cursor).
				return false;
			}
		});
		holder.mNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					System.out.println("---------获得焦点："+selectedPosition);
				} else {
					System.out.println("---------失去焦点："+selectedPosition);
					if (mListener != null) {
						mListener.onLose(position);
					}
				}
			}
		});
		
		// The else branch is needed because a recycled row keeps whatever visibility it had for
		// its previous position.
		if (position == mData.size()-1) {
			holder.layout_bottom.setVisibility(View.VISIBLE);
		}else {
			holder.layout_bottom.setVisibility(View.GONE);
		}
		
		// Square thumbnail side is (screen width + getPixel(mContext, 30)) / 5; e.g. with a 1080
		// px screen and getPixel returning 90, the side is 1170 / 5 = 234 px.
		int w = (ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getPixel(
				mContext, 30)) * 1 / 5;
		int h = w;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.setMargins(0, 0, 0, 0);
		holder.mImg.setLayoutParams(lp);

		ImageLoader.getInstance().displayImage(mData.get(position).getThumb(),
				holder.mImg, options);
		// The period number is prefixed only when qishu is non-null and non-empty; otherwise the
		// plain title is shown.
		if (mData.get(position).getQishu() != null) {
			if (!mData.get(position).getQishu().equals("")) {
				holder.mTitle.setText("[第" + mData.get(position).getQishu()
						+ "期]" + mData.get(position).getTitle());
			} else {
				holder.mTitle.setText(mData.get(position).getTitle());
			}
		} else {
			holder.mTitle.setText(mData.get(position).getTitle());
		}
		holder.mZongrenshu.setText("总需" + mData.get(position).getZongrenshu()
				+ "人次");
		holder.mShenyu.setText(mData.get(position).getShengyurenshu());
		holder.mMark.setVisibility(View.GONE);
		// With cart data, the cap on the quantity depends on xiangou: "2" uses xg_number, "1" uses
		// 0 when xg_number is "0" and the remaining count otherwise, and any other value uses the
		// remaining count and shows the baowei button.
		if (mList.size() > 0) {
			int moneyNum = Integer.parseInt(mList.get(position).getNum());
			int shengyurenci;
			if (mData.get(position).getXiangou().equals("2")) {
				shengyurenci = Integer.parseInt(mData.get(position)
						.getXg_number());
				holder.list_item_baowei.setVisibility(View.GONE);
				holder.tv_tishi_baowei.setVisibility(View.GONE);
			}else if (!mData.get(position).getXiangou().equals("1")) {
				shengyurenci = Integer.parseInt(mData.get(position).getShengyurenshu());
				holder.list_item_baowei.setVisibility(View.VISIBLE);
				
				// Marks mData row i as baowei when cart entry i's num equals this row's remaining
				// count; it indexes mData by mList's indices, so mData must be at least as long as
				// mList.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getNum().equals(mData.get(position).getShengyurenshu())) {
						mData.get(i).setBaowei(true);
				}else {
					mData.get(i).setBaowei(false);
				}
					}
				if (mData.get(position).isBaowei()) {
					holder.list_item_baowei.setBackgroundResource(R.drawable.icon_baowei_2);
					holder.tv_tishi_baowei.setVisibility(View.VISIBLE);
				}else {
					holder.list_item_baowei.setBackgroundResource(R.drawable.icon_baowei_1);
					holder.tv_tishi_baowei.setVisibility(View.GONE);
				}
				
			}else {
				holder.list_item_baowei.setVisibility(View.GONE);
				holder.tv_tishi_baowei.setVisibility(View.GONE);
				if (mData.get(position).getXg_number().equals("0")) {
					shengyurenci = Integer.parseInt("0");
				}else {
					shengyurenci = Integer.parseInt(mData.get(position).getShengyurenshu());	
				}
			}
			// Clamp example: cart num "5" with a cap of 3 becomes "3", the cart list is saved and
			// onUpCar(position) is sent.
			if (moneyNum > shengyurenci) {
				moneyNum = shengyurenci;
				mList.get(position).setNum(String.valueOf(moneyNum));
				SharedPreferencesUtil.upCar(mContext, mList);
				if (mListener != null) {
					mListener.onUpCar(position);
				}
			}
			selectedPosition = position;
			holder.mNum.setText(String.valueOf(moneyNum));

			// For xiangou "1" and "2" the mark and a hint are shown, with xg_number filled into
			// the hint when it is non-null; for "0" both are hidden.
			if (mData.get(position).getXiangou().equals("0")) {
				holder.mMark.setVisibility(View.GONE);
				holder.hint_10yuan.setVisibility(View.GONE);
				// 限购 1期限购
			} else if (mData.get(position).getXiangou().equals("1")) {
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
				holder.hint_10yuan.setVisibility(View.GONE);
				holder.hint_10yuan.setVisibility(View.VISIBLE);
				if (mData.get(position).getXg_number() != null) {
					holder.hint_10yuan.setText("该商品为限购期数商品，您还能购买"
							+ mData.get(position).getXg_number() + "个期数");
				}
				// 限购 2人次限购
			} else if (mData.get(position).getXiangou().equals("2")) {
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark2);
				holder.hint_10yuan.setVisibility(View.GONE);
				holder.hint_10yuan.setVisibility(View.VISIBLE);
				if (mData.get(position).getXg_number() != null) {
					holder.hint_10yuan.setText("该商品为限购人次商品，您还能购买"
							+ mData.get(position).getXg_number() + "人次");
				}
			}

			// Cart state "10" overrides the mark chosen above with the icon_mark drawable.
			if (mList.get(position).getState().equals("10")) {
				holder.mMark.setVisibility(View.VISIBLE);
				holder.mMark.setBackgroundResource(R.drawable.icon_mark);
			}
		} else {
			// Without cart data the quantity simply shows 1.
			holder.mNum.setText("1");
		}

		// 是否显示选择框
		if (mData.get(position).getIsBianji().equals("0")) {
			holder.layout_choose.setVisibility(View.GONE);
		} else {
			holder.layout_choose.setVisibility(View.VISIBLE);
			holder.list_item_baowei.setVisibility(View.GONE);
		}

		if (mData.get(position).getIsDel().equals("0")) {
			holder.mChoose.setBackgroundResource(R.drawable.recharge_no_choose);
		} else {
			holder.mChoose.setBackgroundResource(R.drawable.recharge_choose);
		}

		holder.btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onDowm(position);
				}
			}
		});

		holder.btn_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onUp(position);
				}
			}
		});

		// Copied into a final local so the click handler updates this row's view, not whatever the
		// shared holder field points to later.
		final TextView mChoose = holder.mChoose;
		holder.layout_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {

					// Toggles isDel on the bean and updates the icon, then reports the new state;
					// with no listener set, a click changes nothing.
					if (mData.get(position).getIsDel().equals("0")) {
						mChoose
								.setBackgroundResource(R.drawable.recharge_choose);
						mData.get(position).setIsDel("1");
						mListener.onDel(position, "1");
					} else {
						mChoose
								.setBackgroundResource(R.drawable.recharge_no_choose);
						mData.get(position).setIsDel("0");
						mListener.onDel(position, "0");
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Stops text changes from being reported until the next touch in a quantity field.
	 */
	public void resetUp(){
		isUp = false;
	}
	
	/**
	 * Replaces both lists without refreshing; the caller must call notifyDataSetChanged, which
	 * updata2 does itself.
	 */
	public void updata(List<ListBean> listData, List<CarBean> carData) {
		this.mData = listData;
		this.mList = carData;
	}

	public void updata2(List<ListBean> listData, List<CarBean> carData) {
		this.mData = listData;
		this.mList = carData;
		notifyDataSetChanged();
	}

	/**
	 * Replaces only mData; mList is kept and must still line up with the new items by position.
	 */
	public void upMdata(List<ListBean> listData) {
		this.mData = listData;
		notifyDataSetChanged();
	}

	public void setOnListListener(OnListListener listener) {
		this.mListener = listener;
	}

	private class Holder {
		ImageView mImg, mMark;
		TextView mTitle, mZongrenshu, mShenyu;
		TextView mChoose;
		LinearLayout layout_choose, layout_bottom;
		TextView btn_up, btn_down, hint_10yuan;
		EditText mNum;
		/**
		 * The watcher currently attached to mNum, kept so the next bind can remove it.
		 */
		TextWatcher watcher;
		TextView tv_tishi_baowei, list_item_baowei;
	}

	/**
	 * Every callback is keyed by row position in mData.
	 */
	public interface OnListListener {
		public void onDel(int position, String state);

		public void onDowm(int position);

		public void onUp(int position);

		public void onView(int position);

		public void onUpCar(int position);

		public void onLose(int position);

		/**
		 * 编辑框值改变
		 * 
		 * @param position
		 * @param num
		 */
		public void onEditTextChanger(int position, String num);

		/**
		 * 保卫号码
		 * @param position
		 */
		public void onBaoWei(int position);
		
	}
}

package com.valvirix.hdb.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 首页商品格子（也用于空视图的猜你喜欢）
 */
public class HomeShopAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeShopBean> data;
    private DisplayImageOptions options;
    private OnHomeShopListener mListener;

    public HomeShopAdapter(Context context, List<HomeShopBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.data = list;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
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
            convertView = inflater.inflate(R.layout.view_pro_item, null);
        }
        final ImageView img = (ImageView) convertView.findViewById(R.id.home_shop_item_img);
        HomeShopBean bean = data.get(position);
        ImageLoader.getInstance().displayImage(bean.getThumb(), img, options);
        ((TextView) convertView.findViewById(R.id.home_shop_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.home_shop_item_zongrenshu)).setText("总需" + bean.getZongrenshu() + "人次");
        ((TextView) convertView.findViewById(R.id.home_shop_item_shengyu)).setText("剩余" + bean.getShengyurenshu());
        View add = convertView.findViewById(R.id.home_shop_item_add);
        add.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] start_location = new int[2];
                img.getLocationInWindow(start_location);
                Drawable drawable = img.getDrawable();
                mListener.onAddList(drawable, position, start_location);
            }
        });
        return convertView;
    }

    public void setOnHomeShopListener(OnHomeShopListener listener) {
        mListener = listener;
    }

    public void updata(List<HomeShopBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    public interface OnHomeShopListener {
        void onAddList(Drawable drawable, int id, int[] start_location);
    }
}

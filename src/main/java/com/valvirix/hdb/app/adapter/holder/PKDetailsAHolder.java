/*
 * Binds the header row of a two-sided (red/blue) detail screen from a PKShopBean: title, totals,
 * which sides are taken, and which of three panels is visible, chosen by the bean's status string.
 * Clicks go to the OnPkShopDetailsListener given at construction; toPay receives the holder's
 * position and the side clicked. updatePKData first resets both sides to the open state and then
 * overrides each side named in the bean's people list, so a reused view shows no leftover state.
 * The status also decides whether the countdown TimeTextView is started, stopped or shows a
 * message.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.TimeTextView;
import com.valvirix.hdb.app.activity.shop.adapter.ShopViewHolder;
import com.valvirix.hdb.app.adapter.PKShopDetailsAdapter;
import com.valvirix.hdb.app.bean.PKShopBean;
import com.valvirix.hdb.app.util.DateTimeUtil;
import com.valvirix.hdb.app.util.TextUtil;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PKDetailsAHolder extends ShopViewHolder {

    private PKShopDetailsAdapter.OnPkShopDetailsListener mListener;
    private TextView pk_det_title,countNum;
    private TextView img_share;
    private RoundImageView red_avater, blue_avater;
    private TextView tv_total, tv_ever;
    private ImageView iv_pb;
    private PKShopBean bean;
    private LinearLayout pk_layout, ing_layout, end_layout;
    private TextView shop_det_going;
    private TextView shop_det_count;
    private TextView shop_det_bask1;
    private ImageLoader imageLoader;
    private TextView wait_tishi, tv_wait;
    private TextView shop_det_countDet,shop_det_open_countDet;//计算规则
    private RoundImageView shop_det_prize_img;//获奖者头像
    private TextView shop_det_prize_name;//获奖者昵称
    private TextView shop_det_prize_address;//获奖者IP地址
    private TextView shop_det_prize_userID;//获奖UID
    private TextView shop_det_prize_pesNum;
    private TextView shop_det_prize_baskTime;
    private TimeTextView mTV;//中奖倒计时时间

    /**
     * All child views are looked up once here; updatePKData only sets their content and
     * visibility.
     */
    public PKDetailsAHolder(View v, PKShopDetailsAdapter.OnPkShopDetailsListener listener) {
        super(v);
        mListener = listener;
        pk_det_title = (TextView) v.findViewById(R.id.pk_det_title1);
        img_share = (TextView) v.findViewById(R.id.img_share1);
        red_avater = (RoundImageView) v.findViewById(R.id.red_avater1);
        blue_avater = (RoundImageView) v.findViewById(R.id.blue_avater1);
        tv_total = (TextView) v.findViewById(R.id.tv_total1);
        tv_ever = (TextView) v.findViewById(R.id.tv_ever1);
        iv_pb = (ImageView) v.findViewById(R.id.iv_pb1);
        shop_det_going = (TextView) v.findViewById(R.id.shop_det_going);
        shop_det_count = (TextView) v.findViewById(R.id.shop_det_count);
        shop_det_bask1 = (TextView) v.findViewById(R.id.shop_det_bask1);
        pk_layout = (LinearLayout) v.findViewById(R.id.pk_layout);
        ing_layout = (LinearLayout) v.findViewById(R.id.ing_layout);
        end_layout = (LinearLayout) v.findViewById(R.id.end_layout);
        wait_tishi = (TextView) v.findViewById(R.id.wait_tishi);
        tv_wait = (TextView) v.findViewById(R.id.tv_wait);
        shop_det_countDet = (TextView) v.findViewById(R.id.shop_det_countDet);
        shop_det_open_countDet = (TextView) v.findViewById(R.id.shop_det_open_countDet);
        shop_det_prize_img = (RoundImageView) v.findViewById(R.id.shop_det_prize_img);
        shop_det_prize_name = (TextView) v.findViewById(R.id.shop_det_prize_name);
        shop_det_prize_address = (TextView) v.findViewById(R.id.shop_det_prize_address);
        shop_det_prize_userID = (TextView) v.findViewById(R.id.shop_det_prize_userID);
        shop_det_prize_pesNum = (TextView) v.findViewById(R.id.shop_det_prize_pesNum);
        shop_det_prize_baskTime = (TextView) v.findViewById(R.id.shop_det_prize_baskTime);
        countNum= (TextView) v.findViewById(R.id.shop_det_countNum);
        mTV= (TimeTextView) v.findViewById(R.id.shop_det_countTime);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    public void updatePKData(PKShopBean bean) {
        pk_det_title.setText("(第" + bean.getQishu() + "期)" + bean.getTitle());
        // Zongrenshu must be a numeric string, otherwise parseInt throws NumberFormatException.
        int total = Integer.parseInt(bean.getZongrenshu());
        tv_total.setText("总需：" + total);
        // Each side pays half the total by integer division: 100 gives 50, 101 also gives 50.
        tv_ever.setText("每人：" + total/2);
        // Empty progress bar, placeholder avatars and pay listeners on both sides form the default
        // state; the people loop below overrides it side by side.
        iv_pb.setBackgroundResource(R.drawable.pb_none);
        blue_avater.setImageResource(R.drawable.pk_cart);
        red_avater.setImageResource(R.drawable.pk_cart);
        blue_avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.toPay(position,"blue");
                }
            }
        });
        red_avater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.toPay(position,"red");
                }
            }
        });
        // Each entry whose team is "red" or "blue" loads its image into that side, sets the
        // progress bar colour and swaps the pay click for a no-op; if both teams appear, the bar
        // keeps the colour of whichever entry comes later in the list.
        if (bean.getPeople()!=null) {
            for (int i = 0; i < bean.getPeople().size(); i++) {
                if ("red".equals(bean.getPeople().get(i).getTeam())) {
                    ImageLoader.getInstance().displayImage(bean.getPeople().get(i).getImg(), red_avater, options);
                    iv_pb.setBackgroundResource(R.drawable.pb_red);
                    // side already taken: clicks do nothing
                    red_avater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    });
                }
                if ("blue".equals(bean.getPeople().get(i).getTeam())) {
                    ImageLoader.getInstance().displayImage(bean.getPeople().get(i).getImg(), blue_avater, options);
                    iv_pb.setBackgroundResource(R.drawable.pb_blue);
                    // side already taken: clicks do nothing
                    blue_avater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    });
                }
            }
        }
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onShare();
            }
        });

        shop_det_countDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onLookCountDesc();
            }
        });
        shop_det_open_countDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onLookCountDesc();
            }
        });
        // All three stay 0 when waittime is null or at least 3600 seconds, which sends the
        // countdown case down its stop branch.
        int time=0,miao = 0,fen = 0;

        if (bean.getWaittime()!=null)
        if (Integer.parseInt(bean.getWaittime())< 3600) {
            time=Integer.parseInt(bean.getWaittime());
            miao = time % 60;
            fen = time / 60;
        } else {
            // An hour or more shows a fixed message instead, and time stays 0.
            mTV.setText("时间大于1小时");
        }
        // The status string picks the panel: one value shows pk_layout, the countdown value
        // ing_layout, the revealed value end_layout with winner details, and the fault value
        // ing_layout with a message; a null or any other value leaves all visibilities as they
        // were.
        if (bean.getType() != null) {
            if ("进行中".equals(bean.getType())) {
                shop_det_going.setVisibility(View.VISIBLE);
                shop_det_count.setVisibility(View.GONE);
                shop_det_bask1.setVisibility(View.GONE);
                pk_layout.setVisibility(View.VISIBLE);
                ing_layout.setVisibility(View.GONE);
                end_layout.setVisibility(View.GONE);
            } else if (bean.getType().equals("倒计时")) {

                shop_det_count.setVisibility(View.VISIBLE);
                shop_det_going.setVisibility(View.GONE);
                shop_det_bask1.setVisibility(View.GONE);
                pk_layout.setVisibility(View.GONE);
                ing_layout.setVisibility(View.VISIBLE);
                end_layout.setVisibility(View.GONE);

                // A zero time stops the timer; otherwise it is started only when not already
                // running, so rebinding the same row does not restart the countdown.
                if(time<=0){
                    mTV.setRun(false);
                }else if(!mTV.isRun()){
                    mTV.setRun(false);
                    mTV.run();
                    // The countdown starts from the minutes and seconds computed above.
                    long mSpecialFrom[] = {fen, miao, 10};
                    mTV.setTimes(mSpecialFrom);
                }

            } else if (bean.getType().equals("已揭晓")) {
                shop_det_bask1.setVisibility(View.VISIBLE);
                shop_det_count.setVisibility(View.GONE);
                shop_det_going.setVisibility(View.GONE);
                pk_layout.setVisibility(View.GONE);
                ing_layout.setVisibility(View.GONE);
                end_layout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getImg(), shop_det_prize_img, options);
                shop_det_prize_name.setText(bean.getUsername());
                // An empty IP string hides the address line instead of showing a blank one.
                if (bean.getIp().equals("")) {
                    shop_det_prize_address.setVisibility(View.GONE);
                } else {
                    shop_det_prize_address.setVisibility(View.VISIBLE);
                    shop_det_prize_address.setText(bean.getIp());
                }
                shop_det_prize_userID.setText(bean.getUid());
                shop_det_prize_pesNum.setText(bean.getZjgonumber());
                // jiexiao_time is parsed as a double, formatted by TextUtil.fomat, and the result
                // is turned into date text by DateTimeUtil; a non-numeric value makes
                // Double.valueOf throw.
                shop_det_prize_baskTime.setText(DateTimeUtil.getUnixLongDate(TextUtil.fomat(Double.valueOf( bean.getJiexiao_time()))));
                countNum.setText(bean.getQ_user_code());

            } else if (bean.getType().equals("故障中")) {
                shop_det_count.setVisibility(View.VISIBLE);
                pk_layout.setVisibility(View.GONE);
                ing_layout.setVisibility(View.VISIBLE);
                end_layout.setVisibility(View.GONE);
                // In the fault state the countdown view shows the bean's tishi text instead of a
                // running time, and the wait labels and the calculation-rule link are hidden.
                mTV.setText(bean.getTishi());
                shop_det_going.setVisibility(View.GONE);
                shop_det_count.setVisibility(View.VISIBLE);
                tv_wait.setVisibility(View.GONE);
                wait_tishi.setVisibility(View.GONE);
                shop_det_countDet.setVisibility(View.GONE);
            }
        }
    }

}

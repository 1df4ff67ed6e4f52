/*
 * Shows the user's red packets on two swipeable pages: one fragment for usable packets and one for
 * used ones. A tab header's underline and text colour follow the selected page. onCreate reads the
 * "Alert_Dialog" extra before initViews, because initViews uses it to decide whether to open a
 * promotion dialog. That dialog either closes or jumps back to the main screen through goShopping.
 * initNav wires the title bar, whose right-hand label opens the exchange screen. initDatas then
 * sends one request through the shared HTTP client and prints the reply.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.fragment.MyRedPacketEnableFragment;
import com.valvirix.hdb.app.activity.user.fragment.MyRedPacketHadUsedFragment;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.NewRedPacketDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包
 *
 */
public class MyRedPacketActivity extends BaseActivity {
	/**
	 * Only the selected tab's underline is VISIBLE; resetTabBtn sets both to INVISIBLE before
	 * onPageSelected shows one again.
	 */
	private View view_line_enable, view_hadused_line;// 分页布局的下标线
	private LinearLayout enable, hadused;// 分页布局
	private TextView enable_font, hadused_font;// 分页布局的字体
	private ViewPager viewpager;// viewpager
	/**
	 * Page order matters: index 0 is the usable page and index 1 the used page. The adapter,
	 * onPageSelected and both header click handlers all rely on these indexes.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>(); // 用于记录ViewPage的子页面
	// viewpager子页面
	private MyRedPacketEnableFragment EnableFragment;
	private MyRedPacketHadUsedFragment HandUsedFragment;
	// viewpager适配器
	private FragmentPagerAdapter mAdapter;
	/**
	 * Holds the raw "Alert_Dialog" extra; initViews shows the dialog only when it equals "1".
	 */
	private String isAlertDialog; // 判断是否弹出面板（1表示需要显示）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_packet);

		// Must be read before initViews, which reads this field.
		isAlertDialog = getIntent().getStringExtra("Alert_Dialog");

		// Passing true shows and wires the back button; the third argument becomes the right-hand
		// label.
		initNav(true, "我的红包", "兑换红包");

		initViews();
		initDatas();
	}

	protected void initViews() {
		// 判断显示dialog的情况
		if (isAlertDialog.equals("1")) {

			// Declared final so the anonymous listeners below can reach the dialog to dismiss it.
			final NewRedPacketDialog newRedPaket = new NewRedPacketDialog(this);
			newRedPaket.show();

			newRedPaket.setOnTurnOffClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					newRedPaket.dismiss();
					
				}
			});

			newRedPaket.setQuDuoBaoClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    goShopping();
                }
            });
		}

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		enable = (LinearLayout) findViewById(R.id.ll_my_red_packet_enable);
		hadused = (LinearLayout) findViewById(R.id.ll_my_red_packet_hadused);

		enable_font = (TextView) findViewById(R.id.tv_my_red_packet_enable_font);
		hadused_font = (TextView) findViewById(R.id.tv_my_red_packet_hadused_font);

		view_line_enable = findViewById(R.id.view_my_red_packet_enable_line);
		view_hadused_line = findViewById(R.id.view_my_red_packet_hadused_line);
		// New fragment instances are built on every onCreate and added in the order the page
		// indexes expect.
		EnableFragment = new MyRedPacketEnableFragment();
		HandUsedFragment = new MyRedPacketHadUsedFragment();
		mFragments.add(EnableFragment);
		mFragments.add(HandUsedFragment);

		// viewPager适配器
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		};

		// A limit of 3 is more than the two pages, so both fragments stay attached once created
		// instead of being rebuilt when swiping.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(mAdapter);
		// The page listener is attached only further down, so the first tab's highlight is set
		// here by hand rather than through onPageSelected.
		viewpager.setCurrentItem(0);
		view_line_enable.setVisibility(View.VISIBLE);
		enable_font.setTextColor(this.getResources().getColor(
				R.color.nav_bg_color));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clear first, then highlight. For example, swiping to position 1 hides both lines
				// and greys both labels, then shows the used-page line and colours its label with
				// nav_bg_color.
				resetTabBtn();
				switch (position) {
				case 0:
					view_line_enable.setVisibility(View.VISIBLE);
					enable_font.setTextColor(MyRedPacketActivity.this
							.getResources()
							.getColor(R.color.nav_bg_color));
					break;
				case 1:
					view_hadused_line.setVisibility(View.VISIBLE);
					hadused_font.setTextColor(MyRedPacketActivity.this
							.getResources()
							.getColor(R.color.nav_bg_color));
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Header taps only change the page; the highlight update then comes from onPageSelected.
		enable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});
		hadused.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewpager.setCurrentItem(1);
			}
		});
	}

	protected void initDatas() {
	    loadGetHongbao();
	}

	/**
	 * #444444 is the unselected label colour, and an INVISIBLE underline still keeps its layout
	 * space.
	 */
	protected void resetTabBtn() {
		view_line_enable.setVisibility(View.INVISIBLE);
		view_hadused_line.setVisibility(View.INVISIBLE);
		enable_font.setTextColor(Color.parseColor("#444444"));
		hadused_font.setTextColor(Color.parseColor("#444444"));
	}

	/**
	 * When leftBtnIsShow is false, no click listener is set and the back button is hidden but
	 * keeps its space.
	 */
	protected void initNav(boolean leftBtnIsShow, String title, String info) {
		// 中间标题
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);

		// 右上角的提示字段
		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setText(info);

		// 右上角跳转兑换红包
		findViewById(R.id.tv_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    RightFunction();
			}
		});

		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyRedPacketActivity.this.finish();
				}
			});
		}

		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Reached from the right-hand title label; builds the exchange screen intent with the
	 * application context.
	 */
	protected void RightFunction() {
		Intent intent = AppIntent.getExchangeRedPaketActivity(getApplicationContext());
		startActivity(intent);
	}

	public void goShopping()
	{
		// KEY_ACTION 0 is handed to the main screen. CLEAR_TOP plus SINGLE_TOP finishes the
		// activities above an existing main screen and delivers the intent to that instance
		// instead of creating a new one.
		Intent intent = AppIntent.getMainActivity(getApplicationContext());
		intent.putExtra("KEY_ACTION", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		startActivity(intent);
	}
	
	
	/**
	 * Called once from initDatas. The callback's super.onSuccess runs first, then the reply is
	 * printed and parsed.
	 */
	private void loadGetHongbao()
	{
	    AsyncHttpClientUtil.getInstance(MyRedPacketActivity.this).loadGetHongbao(new DefaultAsyncCallback(this) {
	        
	        @Override
	        public void onSuccess(String s) {
	            super.onSuccess(s);
	            
	            System.out.println("-------领取红包:"+s);
	            
	            try {
                    JSONObject json = new JSONObject(s);
                    // A missing "code" or, on success, a missing "data" object throws
                    // JSONException, which is caught and printed below.
                    if(json.getInt("code")==AppCode.CODE_SUCCESS)
                    {
                        json.getJSONObject("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
	        }
	    });
	}
}

/*
 * Shows the user's records in three ViewPager pages (all, in progress, finished) under a tab
 * header whose underline and text colour follow the selected page, with a common/PK switch above
 * it. Each switch tap sets the public static isPK flag, reloads the counts through the matching
 * request and calls onResume on all three fragments directly. Both requests pass their response to
 * doRes, which either writes the three counts into the tab labels or sends the user to login.
 * doRes dismisses the loading dialog on every path.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.IndianaCountBean;
import com.valvirix.hdb.app.activity.user.fragment.IndianaRecordAllFragment;
import com.valvirix.hdb.app.activity.user.fragment.IndianaRecordHadFragment;
import com.valvirix.hdb.app.activity.user.fragment.IndianaRecordIngFragment;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心---夺宝记录 类
 *
 */
public class IndianaRecordActivity extends BaseActivity {

    private ViewPager viewpager;
    //标签布局
    private LinearLayout all, ing, had;
    private TextView all_number, ing_number, had_number, all_number_font,
            ing_number_font, had_number_font, tv_common, tv_pk;
    private View view_line_all, view_line_ing, view_line_had;
    //Fragment集合
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private IndianaRecordAllFragment allFragment;
    private IndianaRecordIngFragment ingFragment;
    private IndianaRecordHadFragment hadFragment;
    private FragmentPagerAdapter mAdapter;
    private RelativeLayout choose_common, choose_pk, Nav_left;
    private LinearLayout choose_top;
    //PK模式标记
    public static boolean isPK = false;
    private Context mContext;
    private LoadingDialog mLoadingDlg;
    /**
     * Sent as the first argument of both count requests; nothing in this class changes it from
     * "1".
     */
    private String type = "1";
    /**
     * Never assigned in this class, so both requests send the int default 0.
     */
    private int pgnm;//分页编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_record);
        mContext = this;
        initViews();
        // initViews must run first, because initDatas shows mLoadingDlg, which initViews creates,
        // and doRes writes to the count TextViews that initViews looks up.
        initDatas();
    }

    protected void initViews() {
        isPK = false;
        mLoadingDlg = new LoadingDialog(mContext);
        Nav_left = (RelativeLayout) findViewById(R.id.Nav_left);
        Nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        choose_top = (LinearLayout) findViewById(R.id.choose_top);
        choose_common = (RelativeLayout) findViewById(R.id.choose_common);
        choose_pk = (RelativeLayout) findViewById(R.id.choose_pk);
        tv_common = (TextView) findViewById(R.id.tv_common);
        tv_pk = (TextView) findViewById(R.id.tv_pk);
        // The starting colours match common mode: the common label uses the highlight colour and
        // the PK label is white.
        tv_common.setTextColor(Color.parseColor("#DE2F51"));
        tv_pk.setTextColor(Color.parseColor("#FFFFFF"));
        choose_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_top.setBackgroundResource(R.drawable.xuanxiang_zuo);
                tv_common.setTextColor(Color.parseColor("#DE2F51"));
                tv_pk.setTextColor(Color.parseColor("#FFFFFF"));
                isPK = false;
                // Switching to common mode reloads the counts with the common request and puts
                // each fragment through onResume so it can reload its list; the fragments are
                // created further down in initViews, before either listener can fire.
                initDatas();
                allFragment.onResume();
                ingFragment.onResume();
                hadFragment.onResume();

            }
        });
        choose_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_top.setBackgroundResource(R.drawable.xuanxiang_you);
                tv_common.setTextColor(Color.parseColor("#FFFFFF"));
                tv_pk.setTextColor(Color.parseColor("#DE2F51"));
                isPK = true;
                // Works like the common branch but uses the PK request; isPK is set before these
                // calls, so anything that reads it during onResume already sees true.
                initPKDatas();
                allFragment.onResume();
                ingFragment.onResume();
                hadFragment.onResume();
            }
        });
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        all = (LinearLayout) findViewById(R.id.ll_indiana_record_all);
        ing = (LinearLayout) findViewById(R.id.ll_indiana_record_ing);
        had = (LinearLayout) findViewById(R.id.ll_indiana_record_had);
        all_number = (TextView) findViewById(R.id.tv_indiana_record_all_number);
        ing_number = (TextView) findViewById(R.id.tv_indiana_record_ing_number);
        had_number = (TextView) findViewById(R.id.tv_indiana_record_had_number);
        all_number_font = (TextView) findViewById(R.id.tv_indiana_record_all_number_font);
        ing_number_font = (TextView) findViewById(R.id.tv_indiana_record_ing_number_font);
        had_number_font = (TextView) findViewById(R.id.tv_indiana_record_had_number_font);
        view_line_all = findViewById(R.id.view_indiana_record_all_line);
        view_line_ing = findViewById(R.id.view_indiana_record_ing_line);
        view_line_had = findViewById(R.id.view_indiana_record_had_line);
        allFragment = new IndianaRecordAllFragment();
        ingFragment = new IndianaRecordIngFragment();
        hadFragment = new IndianaRecordHadFragment();
        mFragments.add(allFragment);
        mFragments.add(ingFragment);
        mFragments.add(hadFragment);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions follow insertion order: 0 is all, 1 is in progress and 2 is finished,
                // matching the tab click handlers and the onPageSelected cases.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        // Three pages can have at most two neighbours, so a limit of 3 keeps every page loaded
        // once it is created, even while the user swipes.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);
        // 设置初始标签
        view_line_all.setVisibility(View.VISIBLE);
        all_number_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
        all_number.setTextColor(getResources().getColor(R.color.nav_bg_color));

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                // Every tab is cleared to grey with no underline first, so only the tab for the
                // newly selected page ends up highlighted.
                resetTabBtn();
                switch (arg0) {
                    case 0:
                        view_line_all.setVisibility(View.VISIBLE);
                        all_number_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        all_number.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        break;
                    case 1:
                        view_line_ing.setVisibility(View.VISIBLE);
                        ing_number_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        ing_number.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        break;
                    case 2:
                        view_line_had.setVisibility(View.VISIBLE);
                        had_number_font.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        had_number.setTextColor(getResources().getColor(R.color.nav_bg_color));
                        break;

                    default:
                        break;
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);

            }
        });
        ing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });
        had.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(2);
            }
        });
    }

    protected void initDatas() {
        mLoadingDlg.show();
        // The callback also receives mLoadingDlg; doRes dismisses the dialog in its finally block
        // once parsing ends.
        AsyncHttpClientUtil.getInstance(IndianaRecordActivity.this).IndianaList(type, pgnm, new DefaultAsyncCallback(IndianaRecordActivity.this, mLoadingDlg) {
            public void onSuccess(String content) {
                super.onSuccess(content);
                doRes(content);
            }
        });
    }

    protected void initPKDatas() {
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(IndianaRecordActivity.this).PKIndianaList(type, pgnm, new DefaultAsyncCallback(IndianaRecordActivity.this, mLoadingDlg) {
            public void onSuccess(String content) {
                super.onSuccess(content);
                doRes(content);
            }
        });
    }

    private void doRes(String content) {
        JSONObject json = null;
        try {
            // A body that is not valid JSON, or that has no code field, throws JSONException, and
            // the counts then stay as they were.
            json = new JSONObject(content);
            int code = json.getInt("code");
            if (code == AppCode.CODE_SUCCESS) {
                // getString returns the text of count whether the server sent it as a nested
                // object or as a string, and Gson then parses that text into the bean. For
                // example, a bean whose all value is 5 makes the first tab show "(5)".
                String count = json.getJSONObject("data").getString("count");
                // This local type shadows the type field and holds only the reflective Type used
                // for IndianaCountBean.
                Type type = new TypeToken<IndianaCountBean>() {
                }.getType();
                IndianaCountBean countBean = new Gson().fromJson(count, type);
                all_number.setText("(" + countBean.getAll() + ")");
                ing_number.setText("(" + countBean.getJinxing() + ")");
                had_number.setText("(" + countBean.getJiexiao() + ")");
            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                // On an expired session, the in-memory uid and the saved user are cleared and then
                // the login screen opens; this activity is not finished and stays on the stack.
                MyApp.uid = null;
                SharedPreferencesUtil.clearUser(mContext);
                Intent intent = AppIntent.getLoginActivity(mContext);
                startActivity(intent);
            } else {
                // Any other code shows zero on all three tabs, so counts from the previous mode
                // are not left on screen.
                all_number.setText("(" + 0 + ")");
                ing_number.setText("(" + 0 + ")");
                had_number.setText("(" + 0 + ")");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including a JSON failure, so the dialog shown by initDatas or
            // initPKDatas is closed once a response reaches doRes.
            mLoadingDlg.dismiss();
        }
    }

    /**
     * Gives all three tabs the unselected look, with no underline and grey #444444 text;
     * onPageSelected then restyles one of them.
     */
    protected void resetTabBtn() {
        view_line_all.setVisibility(View.INVISIBLE);
        view_line_ing.setVisibility(View.INVISIBLE);
        view_line_had.setVisibility(View.INVISIBLE);
        all_number_font.setTextColor(Color.parseColor("#444444"));
        ing_number_font.setTextColor(Color.parseColor("#444444"));
        had_number_font.setTextColor(Color.parseColor("#444444"));
        all_number.setTextColor(Color.parseColor("#444444"));
        ing_number.setTextColor(Color.parseColor("#444444"));
        had_number.setTextColor(Color.parseColor("#444444"));
    }

    /**
     * Sets the title in R.id.Nav_title and shows or hides Nav_left. The finish listener is
     * attached only when the button is shown, and hiding uses INVISIBLE, so the layout keeps the
     * button's space.
     */
    protected void initNav(boolean leftBtnIsShow, String title) {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);
        if (leftBtnIsShow) {
            findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
        findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
    }
}

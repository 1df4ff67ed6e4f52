/*
 * Hosts the five bottom tabs and swaps their fragments into main_content. On first launch it only
 * records FIRST_START and forwards to the guide screen, so no views are built in that pass. The
 * tab comes from the KEY_ACTION extra, both on creation and when mainIntent brings this screen
 * back through onNewIntent. Fragments are created lazily from AppConfig.MAIN_TAB_FRAGMENTS and
 * cached per index, and the cart badge is re-read from preferences on each onResume.
 */
package com.valvirix.hdb.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;

/**
 * 主界面：首页、最新揭晓、PK场、清单、我的
 */
public class MainActivity extends BaseActivity {

    private TextView[] tabs;
    private TextView main_car_num;
    /**
     * Parallel to AppConfig.MAIN_TAB_FRAGMENTS. A slot stays null until its tab is first shown,
     * and the indexes must match the order of ids in initViews.
     */
    private Fragment[] fragments = new Fragment[AppConfig.MAIN_TAB_FRAGMENTS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 第一次启动先看引导页
        if (SharedPreferencesUtil.read(mContext, "FIRST_START") == null) {
            SharedPreferencesUtil.write(mContext, "FIRST_START", "1");
            startActivity(AppIntent.getSlideActivity(mContext));
            finish();
            // Finishing inside onCreate skips onStart and onResume, so upCarnum does not run
            // against the unset main_car_num.
            return;
        }
        setContentView(R.layout.activity_main);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        main_car_num = (TextView) findViewById(R.id.main_car_num);
        int[] ids = {R.id.main_tab_home, R.id.main_tab_new, R.id.main_tab_pk, R.id.main_tab_list, R.id.main_tab_user};
        tabs = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local so each listener captures its own index.
            final int index = i;
            tabs[i] = (TextView) findViewById(ids[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
    }

    @Override
    protected void initDatas() {
        showTab(getIntent().getIntExtra("KEY_ACTION", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // If the new intent lacks KEY_ACTION, it defaults to current, which showTab ignores, so
        // the present tab stays.
        showTab(intent.getIntExtra("KEY_ACTION", current));
    }

    @Override
    protected void onResume() {
        super.onResume();
        upCarnum();
    }

    private void showTab(int index) {
        if (index == current) {
            return; // 再次替换成同一个fragment会把它移除
        }
        if (fragments[index] == null) {
            try {
                // newInstance needs a public no-argument constructor; any failure is rethrown
                // unchecked.
                fragments[index] = AppConfig.MAIN_TAB_FRAGMENTS[index].newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragments[index])
                .commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets nav_bg_color and the others get txt_homegray_color.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.nav_bg_color : R.color.txt_homegray_color));
        }
        current = index;
    }

    /**
     * 清单标签上的商品数
     */
    public void upCarnum() {
        int num = SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0);
        main_car_num.setText(String.valueOf(num));
        main_car_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shared app constants: refresh and load modes numbered 0 to 2, a config file name, string keys,
 * the main tab fragment classes and one mutable scroll value.
 */
package com.valvirix.hdb.app.constants;

import android.support.v4.app.Fragment;

import com.valvirix.hdb.app.fragment.BaskFragment;
import com.valvirix.hdb.app.fragment.HomeFragment;
import com.valvirix.hdb.app.fragment.ListFragment;
import com.valvirix.hdb.app.fragment.NewFragment;
import com.valvirix.hdb.app.fragment.UserFragment;

public class AppConfig {

    public static final String CODE = "CODE";
    public static final int ON_FIRST_REFRESH = 0;
    public static final int ON_REFRESH = 1;
    public static final int ON_LOAD = 2;
    public static final String CONFIG_TXT = "hdb.cfg";
    public static final String TID = "TID";
    public static final String UID = "UID";
    public static final String UMONEY = "UMONEY";
    // 用户昵称(手机号)
    public static final String UNAME = "UNAME";
    public static final String TIMER = "time";
    /**
     * Java forbids generic array creation, so a raw Class array is assigned unchecked; it has five
     * entries, HomeFragment first and UserFragment last.
     */
    public static final Class<Fragment>[] MAIN_TAB_FRAGMENTS = new Class[]{
            HomeFragment.class,
            NewFragment.class,
            BaskFragment.class,
            ListFragment.class,
            UserFragment.class
    };
    /**
     * Not final: a single process-wide value that any code can change, starting at 0.
     */
    public static int SCROLL_Y = 0;
    public static final String COUNTDOWN = "countdown";
}

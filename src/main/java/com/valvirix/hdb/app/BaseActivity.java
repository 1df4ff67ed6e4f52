/*
 * Shared base for the app's screens. It keeps the activity as a context, wires the common title
 * bar (back, title, right text or icon, refresh, cart badge) and builds response callbacks that
 * parse the server's JSON envelope of code, msg and data. Subclasses call super.onCreate first so
 * mContext is set, and set their layout before any initNav or goShopping call, because those look
 * views up by id. Helpers return to the main screen through mainIntent, whose KEY_ACTION extra
 * picks the tab to show. loginAgain clears the stored user and MyApp's static session fields
 * before opening login.
 */
package com.valvirix.hdb.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.adapter.HomeShopAdapter;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.valvirix.hdb.app.util.DateTimeUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set in onCreate to this activity, so it is null until super.onCreate has run.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Looks up views and attaches listeners; the base class does not call it, so each subclass
     * calls it from its own onCreate.
     */
    protected abstract void initViews();

    /**
     * Loads the screen's data; the list screens here call it again for each further page.
     */
    protected abstract void initDatas();

    /**
     * 标题栏：返回和标题
     */
    protected void initNav(String title) {
        ((TextView) findViewById(R.id.Nav_title)).setText(title);
        // The back button goes through leftNavBack, which finishes by default and can be
        // overridden.
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftNavBack();
            }
        });
    }

    /**
     * 标题栏：右上角文字
     */
    protected void initNav(boolean leftBtnIsShow, String title, String rightText) {
        // Delegates with the right view shown and icon resource 0, which means no drawable.
        initNav(leftBtnIsShow, true, title, rightText, 0);
    }

    /**
     * 标题栏：右上角文字和图标
     */
    protected void initNav(boolean leftBtnIsShow, boolean rightBtnIsShow, String title, String rightText, int rightIcon) {
        initNav(title);
        findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
        TextView right = (TextView) findViewById(R.id.Nav_right_txt);
        right.setText(rightText);
        // The icon sits left of the right-side text; 0 clears it.
        right.setCompoundDrawablesWithIntrinsicBounds(rightIcon, 0, 0, 0);
        // The right view uses GONE so it takes no space when hidden, while the left button uses
        // INVISIBLE and keeps its slot.
        right.setVisibility(rightBtnIsShow ? View.VISIBLE : View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightFunction();
            }
        });
    }

    /**
     * 标题栏：右上角刷新
     */
    protected void initNav2(String title) {
        initNav(title);
        // The refresh view is made visible only here; its clicks go to NavRefresh, which is empty
        // by default.
        View refresh = findViewById(R.id.Nav_refresh);
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavRefresh();
            }
        });
    }

    /**
     * 商品详情的标题栏
     */
    protected void initNav4(String title) {
        initNav(title);
    }

    /**
     * 标题栏：右上角购物车及数量
     */
    protected void initNavCar(String title) {
        initNav(title);
        // The count comes from the CAR_NUM preference, defaulting to 0. It is read once when the
        // bar is built and is not refreshed here later.
        int num = SharedPreferencesUtil.readInt(mContext, "CAR_NUM", 0);
        TextView carNum = (TextView) findViewById(R.id.Nav_car_num);
        carNum.setText(String.valueOf(num));
        // For example, 3 shows "3" with the badge visible; 0 or a negative count hides it.
        carNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.Nav_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavCar();
            }
        });
    }

    /**
     * 打开购物车
     */
    protected void NavCar() {
        // Index 3 is the main_tab_list tab in MainActivity, whose badge shows the same CAR_NUM
        // count.
        startActivity(mainIntent(3));
    }

    /**
     * Empty hook for screens that call initNav2.
     */
    protected void NavRefresh() {
    }

    protected void leftNavBack() {
        finish();
    }

    /**
     * Empty hook for clicks on the right-side title view.
     */
    protected void RightFunction() {
    }

    public void collapseSoftInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard opened for this field's window; flag 0 sets no extra condition.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 登录失效：清除用户并重新登录
     */
    public void loginAgain() {
        // The saved user is cleared first, then the static fields are nulled, because
        // BaskCommentActivity tests MyApp.uid == null to decide whether to post or open login.
        SharedPreferencesUtil.clearUser(mContext);
        MyApp.uid = null;
        MyApp.code = null;
        MyApp.tid = null;
        // The current screen stays open; callers such as closeOnOk decide whether to finish it.
        startActivity(AppIntent.getLoginActivity(mContext));
    }

    protected void goShopping() {
        // android.R.id.content is the root of whatever layout was set, so the empty-view button is
        // found in any screen's layout.
        goShopping(findViewById(android.R.id.content));
    }

    /**
     * 空视图的“去夺宝”回到首页
     */
    public void goShopping(View root) {
        // root must contain view_empty_btn_goShopping; otherwise findViewById returns null and
        // this call throws.
        root.findViewById(R.id.view_empty_btn_goShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the home tab.
                startActivity(mainIntent(0));
            }
        });
    }

    protected void doguess() {
        doguess(findViewById(android.R.id.content));
    }

    /**
     * 空视图的“猜你喜欢”
     */
    public void doguess(View root) {
        // The grid stays empty until the request succeeds.
        final GridView gridView = (GridView) root.findViewById(R.id.view_empty_guess);
        AsyncHttpClientUtil.getInstance(mContext).LoadGuess(new DefaultAsyncCallbackShare(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only a success code fills the grid. Other codes and parse errors leave it
                    // unchanged and show no message.
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        // data is parsed as a JSON array of HomeShopBean; the TypeToken carries
                        // the generic list type to Gson.
                        final List<HomeShopBean> list = new Gson().fromJson(json.getString("data"),
                                new TypeToken<List<HomeShopBean>>() {
                                }.getType());
                        gridView.setAdapter(new HomeShopAdapter(mContext, list));
                        // position indexes the list directly, since the grid adds no header rows.
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = AppIntent.getShopDetailsActivity(mContext);
                                intent.putExtra("SHOP_ID", list.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 应答的data为网页地址，在内部网页中打开
     */
    protected DefaultAsyncCallback openPage(final String title, Dialog dialog) {
        // On a non-success code, msg is shown as a toast; a malformed body is only logged.
        return new DefaultAsyncCallback(mContext, dialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        Intent intent = AppIntent.getInnerWebActivity(mContext);
                        intent.putExtra("KEY_TITLE", title);
                        intent.putExtra("KEY_URL", json.getString("data"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 提交的应答：提示msg，成功后关闭页面；登录失效时重新登录，close为真时也关闭页面
     */
    protected DefaultAsyncCallback closeOnOk(Dialog dialog, final boolean close) {
        // Unlike openPage, this override does not call super.onSuccess.
        return new DefaultAsyncCallback(mContext, dialog) {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // msg is shown for every code before it is acted on, so it still appears as
                    // the screen closes.
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (code == AppCode.CODE_SUCCESS) {
                        // Codes other than success and relogin only show the toast and keep the
                        // page open.
                        finish();
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                        // With close false, this screen stays in the back stack behind the login
                        // screen.
                        if (close) {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * state names the gesture that started the load. ON_REFRESH stops the pull-down header and
     * ON_FIRST_REFRESH calls updateBack; both stamp the current time. Any other value, such as
     * ON_LOAD, stops the load-more footer.
     */
    public void onComplete(XListView lv, int state) {
        if (state == AppConfig.ON_REFRESH) {
            lv.stopRefresh();
            lv.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else if (state == AppConfig.ON_FIRST_REFRESH) {
            lv.updateBack();
            lv.setRefreshTime(DateTimeUtil.getCurrentTime());
        } else {
            lv.stopLoadMore();
        }
    }

    private Intent mainIntent(int action) {
        Intent intent = AppIntent.getMainActivity(mContext);
        intent.putExtra("KEY_ACTION", action);
        // CLEAR_TOP with SINGLE_TOP removes the screens above an existing MainActivity and
        // delivers the intent to its onNewIntent instead of creating a new instance; that is where
        // KEY_ACTION selects the tab.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}

/*
 * Shows a paged list of bask (shared order) posts, fetched with loadBaskList one page at a time,
 * and lets the user refresh, load more, praise, comment, open the product or view a post's photos.
 * onCreate builds the views and adapter in initViews and then calls initDatas, which runs
 * loadBask. Pages are appended to mData, which the adapter holds, and pgnm moves forward only
 * after a successful page. The state field records whether a refresh or a load-more started the
 * request so the list can be closed properly when it ends. Praise goes through doParise, which
 * edits the tapped entry in place and redraws it.
 */
package com.valvirix.hdb.app.MyFunction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.bask.adapter.BaskListAdapter;
import com.valvirix.hdb.app.activity.bask.bean.BaskListBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.widget.scrollimgiew.ShopImageBean;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的  --晒单
 */
public class MyBaskActivity extends BaseActivity {

    private XListView xlistview;

    private TextView view_empty_txt;

    /**
     * Backing list passed to BaskListAdapter's constructor and later to updata, so clearing or
     * appending here changes what the adapter shows; positions in adapter callbacks index into it
     * directly.
     */
    private List<BaskListBean> mData;

    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh or retry, and rises by one
     * after each successful page, so after two good pages it is 3.
     */
    private int pgnm = 1;// 页码
    /**
     * Holds AppConfig.ON_REFRESH or ON_LOAD for the request in flight, handed to onComplete when
     * the request ends.
     */
    private int state;// 上拉下拉标记

    private BaskListAdapter mAdapter;
    /**
     * Reused photo list for the image viewer; onImg clears it before each use so photos from
     * earlier taps do not pile up.
     */
    private List<ShopImageBean> list;

    private boolean isMore = true;

    private LoadingDialog mLoadingDlg;
    private Animation animation;
    private LinearLayout layout_more;
    private RelativeLayout layout_car;
    private LinearLayout layout_home;
    private TextView tv_carNum;

    public static final String SHOP_SID = "SHOP_SID";//商品sid
    private String sid ;

    TextView nav_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTop and initViews, because both look up views with
        // findViewById.
        setContentView(R.layout.fragment_bask);

        mContext = this;

        initNav(true, true, "晒单", "", R.drawable.icon_bask_add);

        initTop();
        // initViews must run before initDatas: it creates mLoadingDlg and mAdapter, which the load
        // callback uses.
        initViews();
        initDatas();
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    /**
     * Wires the navigation bar: the right text opens the user's own bask list, and the left area
     * closes the screen.
     */
    public void initTop() {
        TextView Nav_right_txt = (TextView) findViewById(R.id.Nav_right_txt);
        Nav_right_txt.setText("我的晒单");
        LinearLayout Nav_left = (LinearLayout) findViewById(R.id.Nav_left);
        Nav_right_txt.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 Intent intent;
                                                 // A null MyApp.uid is taken as logged out, so the
                                                 // user is sent to login instead of the personal
                                                 // list.
                                                 if (MyApp.uid != null) {
                                                     intent = AppIntent.getMyBaskListActivity(mContext);
                                                 } else {
                                                     intent = AppIntent.getLoginActivity(mContext);
                                                 }
                                                 startActivity(intent);
                                             }
                                         }
        );

        Nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {

        mLoadingDlg = new LoadingDialog(mContext);
        // The dialog is shown here and handed to the request callback, so it is up while the first
        // page loads.
        mLoadingDlg.show();
        list = new ArrayList<ShopImageBean>();

        animation = AnimationUtils.loadAnimation(mContext, R.anim.parise);
        view_empty_txt = (TextView) findViewById(R.id.view_empty_txt_1);
        view_empty_txt.setText("还没有晒单记录哦");
        mData = new ArrayList<>();

        xlistview = (XListView) findViewById(R.id.xlistview);
        layout_more = (LinearLayout) findViewById(R.id.layout_more);

        layout_car = (RelativeLayout) findViewById(R.id.layout_bask_list_car);
        layout_home = (LinearLayout) findViewById(R.id.layout_bask_list_home);
        tv_carNum = (TextView) findViewById(R.id.bask_list_car_num);

        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getBaskDetailsActivity(mContext);
                // If mData is empty, the detail screen is opened with no BASK_ID or BASK_USER_IMG
                // extras.
                if (mData.size() > 0) {
                    // The list position is lowered by one before indexing mData, so position 1
                    // reads mData index 0.
                    intent.putExtra("BASK_ID", mData.get(position - 1).getSd_id());
                    intent.putExtra("BASK_USER_IMG", mData.get(position - 1).getImg());
                }
                startActivity(intent);
            }
        });

        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                // Clearing mData and notifying the adapter before the request empties the list at
                // once; with pgnm back at 1 the reply fills it from the first page.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                pgnm = 1;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the current mData and pgnm, so the next page is appended after
                // the rows already shown.
                state = AppConfig.ON_LOAD;
                initDatas();
            }
        });

        mAdapter = new BaskListAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
        mAdapter.setOnBaskListListener(new BaskListAdapter.OnBaskListListener() {

            @Override
            public void onPraise(int i) {
                //点赞判断
                doParise(mData.get(i).getSd_id(), i);

            }

            @Override
            public void onComment(int i) {

                Intent intent = AppIntent.getBaskCommentActivity(mContext);
                intent.putExtra("SD_ID", mData.get(i).getSd_id());
                startActivity(intent);
            }

            @Override
            public void onTry(int i) {
                // An empty shopid means the product is off the shelf, so a toast is shown and no
                // product screen opens; a null shopid is not checked here.
                if (mData.get(i).getShopid().equals("")) {
                    Toast.makeText(mContext, "此商品已下架", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = AppIntent.getShopDetailsActivity(mContext);
                    intent.putExtra("SHOP_ID", mData.get(i).getShopid());
                    startActivity(intent);
                }

            }

            @Override
            public void onImg(int i) {
                list.clear();

                // Each photo string is trimmed and wrapped in a ShopImageBean, keeping the post's
                // photo order.
                for (int j = 0; j < mData.get(i).getSd_photolist().size(); j++) {
                    ShopImageBean shopImage = new ShopImageBean();

                    shopImage.setImg(mData.get(i).getSd_photolist().get(j).trim());
                    list.add(shopImage);
                }
                Intent intent = AppIntent.getScrollImgActivity(mContext);
                // Position 0 opens the viewer on the first photo.
                intent.putExtra("KEY_IMG_POS", 0);
                // The list is an ArrayList, which is Serializable, so it can be passed as an
                // intent extra.
                intent.putExtra("KEY_IMG_ITEMS", (Serializable) list);
                startActivity(intent);
            }
        });

        findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-network retry resets paging like a refresh but leaves state unchanged.
                mData.clear();
                pgnm = 1;
                initDatas();
            }
        });
    }
    @Override
    protected void initDatas() {

        loadBask();

    }

    private void loadBask() {
        // Requests page pgnm together with sid. The callback appends the page on success and
        // switches between the empty, no-network and list views.
        AsyncHttpClientUtil.getInstance(mContext).loadBaskList(pgnm, sid, new DefaultAsyncCallback(mContext, mLoadingDlg) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                System.out.println("------------晒单分享数据：" + t);

                try {
                    // Any reply that reaches onSuccess hides the no-network view before the body
                    // is parsed.
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), false);
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        Type typeOfT = new TypeToken<List<BaskListBean>>() {
                        }.getType();
                        List<BaskListBean> list = new Gson().fromJson(response.getString("data"), typeOfT);
                        mData.addAll(list);

                        // count is the server's total. With count "25" and pages of 10, a size of
                        // 20 keeps load-more enabled, while 25 disables it and shows the bottom
                        // marker. An empty count leaves load-more enabled.
                        if ((response.getString("count") != null) && !response.getString("count").equals("")) {
                            String count = response.getString("count");

                            if (mData.size() < Integer.parseInt(count)) {
                                xlistview.setPullLoadEnable(true);
                            } else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        } else {
                            xlistview.setPullLoadEnable(true);
                        }

                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
                        // pgnm advances only on this success branch, so a failed page is requested
                        // again on the next load-more.
                        pgnm++;
                        mAdapter.updata(mData);
                    } else {
                        // On a non-success code, the empty view and goShopping are used only when
                        // nothing has loaded yet; otherwise the rows already shown stay and only
                        // the bottom marker appears.
                        if (mData.size() <= 0) {
                            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                            goShopping();
                            ((TextView) findViewById(R.id.view_empty_txt_1)).setText("还没有分享晒单记录");
                            xlistview.BottomVisible(false);
                        } else {
                            xlistview.BottomVisible(true);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply, such as one missing code, data or count, ends the
                    // handler, but the finally block still calls onComplete.
                    return;
                } finally {
                    // Runs on every path through onSuccess so the refresh header or load-more
                    // footer for this state is always finished.
                    onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int code, String s) {
                super.onFail(code, s);
                onComplete(xlistview, state);
                // The no-network view replaces the empty view only when no rows are loaded; with
                // rows loaded the failure leaves the list as it is.
                if (mData == null || mData.size() <= 0) {
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), true);
                }
            }
        });
    }


    /**
     * 点赞
     */
    private void doParise(String sd_id, final int i) {
        // Sends the praise request for one post. On success it updates entry i locally instead of
        // reloading the page.
        AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(sd_id, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    System.out.println("----------点赞数据：" + t);
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");

                    if (code == AppCode.CODE_SUCCESS) {
                        // sd_type "0" marks a post not yet praised. Setting it to "1" below means
                        // a later success on the same entry does not add to the count again.
                        if (mData.get(i).getSd_type().equals("0")) {
                            mData.get(i).setParise(true);
                            // The count is kept as a string, so it is parsed, raised by one and
                            // stored back, for example "12" becomes "13".
                            mData.get(i).setZan_number(String.valueOf(Integer.parseInt(mData.get(i).getZan_number()) + 1));
                            mData.get(i).setSd_type("1");
                            mAdapter.doPariseVisible(mData);

                            // The praise flag is cleared after 1000 ms and the adapter is told
                            // again, so the praise highlight lasts about one second.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    mData.get(i).setParise(false);
                                    mAdapter.doPariseVisible(mData);
                                }
                            }, 1000);
                        }
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        // This code means the session is no longer valid, so the user is asked to
                        // log in again.
                        loginAgain();
                    } else {
                        // Any other code shows the server's msg text; a reply with no msg falls
                        // into the JSONException handler and shows nothing.
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

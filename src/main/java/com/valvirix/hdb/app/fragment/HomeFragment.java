/*
 * Drives the shop home screen: one pull-to-refresh list whose HomeAdapter shows an ad carousel,
 * category entries, a message strip, new-product and recommended-product previews, and a paged
 * product list sorted by one of five tabs. onActivityCreated builds the views and listeners, and
 * every onResume clears the product list and calls initDatas, which starts six HTTP loaders. Each
 * loader parses its JSON with Gson into its own field and passes the result to the adapter. pgnm,
 * order, state and mData are shared by the tab handlers, the refresh and load-more callbacks and
 * loadShopList. Clicks reported by the adapter through OnHomeListener become Activity intents.
 */
package com.valvirix.hdb.app.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.MainActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.newest.Bean.NewBean;
import com.valvirix.hdb.app.adapter.HomeAdapter;
import com.valvirix.hdb.app.adapter.holder.HomeShopViewHolder;
import com.valvirix.hdb.app.bean.CateBean;
import com.valvirix.hdb.app.bean.FocusAdBean;
import com.valvirix.hdb.app.bean.HomeShopBean;
import com.valvirix.hdb.app.bean.MsgBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.valvirix.hdb.app.util.AddCartAnimationUtil;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Floating buy bar. It stays GONE until the list scrolls past its sixth row, and then
     * troggleBuyNav shows it.
     */
    private LinearLayout Nav_buy;
    /**
     * Target view where the add-to-cart animation in onAddShop ends.
     */
    private View cartEndLoacition;
    /**
     * The five sort tabs. changTab colours one of them as selected and greys the rest.
     */
    private TextView home_shop_tab1;
    private TextView home_shop_tab2;
    private TextView home_shop_tab3;
    private TextView home_shop_tab4;
    private TextView home_shop_tab5;
    /**
     * Underline views paired with the tabs by number. Only the selected tab's divider is VISIBLE.
     */
    private TextView Tab_divider_1;
    private TextView Tab_divider_2;
    private TextView Tab_divider_3;
    private TextView Tab_divider_4;
    private TextView Tab_divider_5;


    private XListView xlistview;
    /**
     * Products gathered across pages. It is cleared before page 1 is requested and appended to by
     * each successful loadShopList. The adapter receives this same list when it is built and again
     * through updata.
     */
    private List<HomeShopBean> mData;
    private List<MsgBean> mMsgData;
    private List<FocusAdBean> mFocusAdData;
    private List<CateBean> mCateData;//首页分类
    private HomeAdapter mAdapter;

    private LoadingDialog mLoadingDlg;

    private List<NewBean> mNewData;//最新数据
    private List<NewBean> mNewRecommendData;//最新数据

    /**
     * pgnm is the 1-based page sent to the server. state is AppConfig.ON_REFRESH or ON_LOAD, is
     * passed to onComplete, and tells onFail whether to roll back pgnm.
     */
    private int pgnm = 1, state;
    /**
     * Sort code sent with loadShopList. Tab 1 uses "10", tab 2 "30", tab 3 "20", tab 4 "40" and
     * tab 5 "50".
     */
    private String order = "10";
    /**
     * Category id passed to LoadNew by loadHomeNewShopData.
     */
    private String cateID = "0";
    private String questionUrl = "";

    /**
     * Set to true by every tab switch and to false by pull-to-refresh and load-more.
     */
    private boolean isShowBeanWhere = false;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set before any other work, because initViews, every loader and every intent
        // below read it.
        mContext = getActivity();
        View v = inflater.inflate(R.layout.fragment_home, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNav(true, "");
        // initViews runs here and not in onCreateView, because it calls getView(), which returns
        // the inflated root only after onCreateView has returned.
        initViews();
    }


    @Override
    public void onResume() {
        // Every resume reloads the screen from page 1. The tab stored in NUMBER_PAGE is restored
        // first, so order matches the highlighted tab before any request is sent. mData is cleared
        // so the first page does not append to old items.
        super.onResume();
        ChooseCurrentPage();
        xlistview.BottomHintVisible(false);
        xlistview.setPullLoadEnable(true);
        state = AppConfig.ON_REFRESH;
        pgnm = 1;
        mData.clear();
        initDatas();
    }

    /**
     * Zero-based index of the selected tab, so it equals the tab number minus one. The tab
     * handlers set it, and ChooseCurrentPage maps it back on resume.
     */
    int NUMBER_PAGE = 0;

    /**
     * Reapplies the tab stored in NUMBER_PAGE: highlight, adapter tab and sort code. For example,
     * NUMBER_PAGE 2 highlights tab 3, calls ChangeTab3 and sets order to "20". Values outside 0 to
     * 4 change nothing.
     */
    public void ChooseCurrentPage() {
        switch (NUMBER_PAGE) {
            case 0:
                ChangeTabColor(1);
                mAdapter.ChangeTab1();
                order = "10";
                break;
            case 1:
                ChangeTabColor(2);
                mAdapter.ChangeTab2();
                order = "30";

                break;
            case 2:
                ChangeTabColor(3);
                mAdapter.ChangeTab3();
                order = "20";

                break;
            case 3:
                ChangeTabColor(4);
                mAdapter.ChangeTab4();
                order = "40";


                break;
            case 4:
                ChangeTabColor(5);
                mAdapter.ChangeTab5();
                order = "50";

            default:
                break;
        }
    }

    HomeShopViewHolder shopHolder;

    @Override
    protected void initViews() {
        // The dialog is shown at once for the first load. loadShopList dismisses it in its finally
        // block.
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        cartEndLoacition = findViewById(R.id.cartEndLoacition);
        Nav_buy = (LinearLayout) findViewById(R.id.Nav_buy);
        home_shop_tab1 = (TextView) findViewById(R.id.home_shop_tab1);
        home_shop_tab2 = (TextView) findViewById(R.id.home_shop_tab2);
        home_shop_tab3 = (TextView) findViewById(R.id.home_shop_tab3);
        home_shop_tab4 = (TextView) findViewById(R.id.home_shop_tab4);
        home_shop_tab5 = (TextView) findViewById(R.id.home_shop_tab5);

        Tab_divider_1 = (TextView) findViewById(R.id.tab_divider_1);
        Tab_divider_2 = (TextView) findViewById(R.id.tab_divider_2);
        Tab_divider_3 = (TextView) findViewById(R.id.tab_divider_3);
        Tab_divider_4 = (TextView) findViewById(R.id.tab_divider_4);
        Tab_divider_5 = (TextView) findViewById(R.id.tab_divider_5);

        LayoutInflater.from(mContext).inflate(R.layout.view_pro_item, null);

        // Each tab click stores its index for onResume, highlights the tab and resets paging:
        // mData is cleared and pgnm set to 1 before loadShopList, so the new sort order starts at
        // its first page. Only the product list reloads; ads, categories and messages are left as
        // they are.
        home_shop_tab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NUMBER_PAGE = 0;
                ChangeTabColor(1);
                mData.clear();
                order = "10";
                pgnm = 1;
                isShowBeanWhere = true;
                mAdapter.ChangeTab1();
                loadShopList();
            }
        });
        home_shop_tab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NUMBER_PAGE = 1;
                ChangeTabColor(2);
                mData.clear();
                order = "30";
                pgnm = 1;
                isShowBeanWhere = true;
                mAdapter.ChangeTab2();
                loadShopList();
            }
        });
        home_shop_tab3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NUMBER_PAGE = 2;
                ChangeTabColor(3);
                mData.clear();
                order = "20";
                pgnm = 1;
                isShowBeanWhere = true;
                mAdapter.ChangeTab3();
                loadShopList();
            }
        });
        home_shop_tab4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NUMBER_PAGE = 3;
                ChangeTabColor(4);
                mData.clear();
                order = "40";
                pgnm = 1;
                isShowBeanWhere = true;
                mAdapter.ChangeTab4();
                loadShopList();
            }
        });
        home_shop_tab5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NUMBER_PAGE = 4;
                ChangeTabColor(5);
                mData.clear();
                order = "50";
                pgnm = 1;
                isShowBeanWhere = true;
                mAdapter.ChangeTab5();
                loadShopList();
            }
        });

        // The buy bar starts hidden. The scroll listener below decides when it appears.
        Nav_buy.setVisibility(View.GONE);

        // mData must exist before HomeAdapter is built below, because the adapter is given this
        // list. The tab handlers that clear it can only fire after initViews returns.
        mData = new ArrayList<HomeShopBean>();
        mMsgData = new ArrayList<MsgBean>();
        findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getClassifyActivity(mContext);
                startActivity(intent);
            }
        });
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getMessageCentreActivity(mContext);
                startActivity(intent);
            }
        });
        // Taken from getView(), which is why initViews must not run before onCreateView has
        // returned.
        xlistview = (XListView) getView().findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(true);
        xlistview.setxListViewItemNum(6);
        // Pull-to-refresh returns to tab 1 and sort "10" and reloads every section through
        // initDatas. Load-more fetches only the next product page.
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                ChangeTabColor(1);
                state = AppConfig.ON_REFRESH;
                order = "10";
                pgnm = 1;
                isShowBeanWhere = false;
                mData.clear();
                initDatas();
                mAdapter.ChangeTab1();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                pgnm++;
                System.out.println("---pgnm==" + pgnm);
                isShowBeanWhere = false;
                loadShopList();
            }
        });
        // The adapter is created after the XListView listener, but before any loader callback can
        // call mAdapter.
        mAdapter = new HomeAdapter(getActivity(), mData);
        xlistview.setAdapter(mAdapter);

        mAdapter.setOnHomeListener(new HomeAdapter.OnHomeListener() {
            @Override
            public void onCate(int where, int i) {
                Intent intent = null;
                int type = Integer.parseInt(mCateData.get(i).getType());
                switch (type) {
                    case 1:
                        intent = AppIntent.getClassifyActivity(getActivity());
                        startActivity(intent);
                        break;
                    case 2:
                        if (MyApp.uid == null) {
                            intent = AppIntent.getLoginActivity(mContext);
                            startActivity(intent);
                        } else {
                            intent = AppIntent.getClassifyListActivity(mContext);
                            intent.putExtra("CLASSIFY_CATE_ID", mCateData.get(i).getCateid());
                            intent.putExtra("CLASSIFY_TITLE", mCateData.get(i).getTitle());
                            intent.putExtra("CLASSIFY_CATE_TYPE", "3");
                            startActivity(intent);
                        }
                        break;
                    case 3:
                        if (MyApp.uid != null) {
                            intent = AppIntent.getNewRedEnvelopeActivity(mContext);
                            startActivity(intent);
                        } else {
                            intent = AppIntent.getLoginActivity(mContext);
                            startActivity(intent);
                        }
                        break;
                    case 4:
                        if (MyApp.uid != null) {
                            intent = AppIntent.getRecruitApprenticeActivity(mContext);
                            startActivity(intent);
                        } else {
                            intent = AppIntent.getLoginActivity(mContext);
                            startActivity(intent);
                        }
                        break;
                }
            }

            @Override
            public void onAd(int i) {
                Intent intent;
                if (mFocusAdData.get(i).getType().equals("3")) {
                    intent = AppIntent.getShopDetailsActivity(mContext);
                    intent.putExtra("SHOP_ID", mFocusAdData.get(i).getVal());
                    startActivity(intent);
                } else if (mFocusAdData.get(i).getType().equals("4")) {
                    intent = AppIntent.getSearchResultListActivity(mContext);
                    intent.putExtra("SEARCH_INFO", mFocusAdData.get(i).getVal());
                    startActivity(intent);
                } else {
                    intent = AppIntent.getInnerWebActivity(mContext);
                    intent.putExtra("KEY_URL", mFocusAdData.get(i).getVal());
                    intent.putExtra("KEY_TITLE", mFocusAdData.get(i).getTitle());
                    startActivity(intent);
                }
            }

            @Override
            public void onMsg(int i) {
                if (mMsgData.size() > 0) {
                    Intent intent = AppIntent.getShopDetailsActivity(mContext);
                    if (i < 0) {
                        intent.putExtra("SHOP_ID", mMsgData.get(0).getId());
                    } else {
                        intent.putExtra("SHOP_ID", mMsgData.get(i).getId());
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onShopTab(int position) {
                switch (position) {
                    case 1:
                        NUMBER_PAGE = 0;
                        ChangeTabColor(1);
                        mData.clear();
                        order = "10";
                        pgnm = 1;
                        isShowBeanWhere = true;
                        loadShopList();
                        break;
                    case 2:
                        NUMBER_PAGE = 1;
                        ChangeTabColor(2);
                        mData.clear();
                        order = "30";
                        pgnm = 1;
                        isShowBeanWhere = true;
                        loadShopList();
                        break;
                    case 3:
                        NUMBER_PAGE = 2;
                        ChangeTabColor(3);
                        mData.clear();
                        order = "20";
                        pgnm = 1;
                        isShowBeanWhere = true;
                        loadShopList();
                        break;
                    case 4:
                        NUMBER_PAGE = 3;
                        ChangeTabColor(4);
                        mData.clear();
                        order = "40";
                        pgnm = 1;
                        isShowBeanWhere = true;
                        loadShopList();
                        break;
                    case 5:
                        NUMBER_PAGE = 4;
                        ChangeTabColor(5);
                        mData.clear();
                        order = "50";
                        pgnm = 1;
                        isShowBeanWhere = true;
                        loadShopList();
                        break;
                }

            }

            @Override
            public void onShopDeatils(int i) {
                Intent intent = AppIntent.getShopDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", mData.get(i).getId());
                if (mData.get(i).getXiangou().equals("1")) {
                    intent.putExtra("SHOP_TYPE", "2");
                }
                if (mData.get(i).getYunjiage().equals("10")) {
                    intent.putExtra("SHOP_TYPE", "1");
                }
                startActivity(intent);
            }

            @Override
            public void onAddShop(Drawable drawable, int i, int[] start_locaion) {
                AddCartAnimationUtil.doAnim(mContext, drawable, start_locaion, cartEndLoacition, getActivity());

                if (mData.get(i).getXiangou().equals("1")) {
                    SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(), mData.get(i).getZongrenshu(), mData.get(i).getZongrenshu());
                } else if (mData.get(i).getXiangou().equals("2")) {
                    SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(), mData.get(i).getMinNumber(), mData.get(i).getYunjiage());
                } else {
                    SharedPreferencesUtil.writeCar(mContext, mData.get(i).getId(), mData.get(i).getMinNumber(), mData.get(i).getYunjiage());
                }
                // upCarnum runs after writeCar, so the cart count it shows already includes this
                // item.
                MainActivity ma = (MainActivity) getActivity();
                ma.upCarnum();

            }

            @Override
            public void onNewShop(int where, int i) {
                if (where == 1) {
                    //新品上市，跳入对应商品详情
                    Intent intent = AppIntent.getShopDetailsActivity(mContext);
                    intent.putExtra("SHOP_ID", mNewData.get(i).getId());
                    startActivity(intent);
                } else {
                    toNewFragment();
                }
            }

            @Override
            public void onNewShopRecommend(int where, int i) {
                if (where == 1) {
                    //新品推荐，跳入对应商品详情
                    Intent intent = AppIntent.getShopDetailsActivity(mContext);
                    intent.putExtra("SHOP_ID", mNewRecommendData.get(i).getId());
                    startActivity(intent);
                } else {
                    Intent intent = AppIntent.getClassifyListActivity(mContext);
                    intent.putExtra("CLASSIFY_TITLE", "新品推荐");
                    intent.putExtra("CLASSIFY_CATE_ID", "999");
                    startActivity(intent);
                }
            }

        });

        // The bar appears once the first visible row index exceeds 5, that is from the seventh row
        // on, and hides again above it. troggleBuyNav acts only when visibility actually changes,
        // so the stream of onScroll calls does not restart the animation.
        xlistview.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {


            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 5) {
                    troggleBuyNav(true);
                } else {
                    troggleBuyNav(false);
                }
            }
        });
        // Retry button on the no-internet view. It makes the list visible again and reloads every
        // section from page 1.
        findViewById(R.id.view_NoInternet_txt_goingSeting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                xlistview.setVisibility(View.VISIBLE);
                mData.clear();
                pgnm = 1;
                initDatas();
            }
        });

    }

    /**
     * A tab change restarts paging, so the footer is reset first: the bottom hint is hidden and
     * load-more is re-enabled. For example, a tab that had reached its last page can load more
     * again. Numbers outside 1 to 5 leave the tab colours unchanged.
     */
    public void ChangeTabColor(int num) {
        xlistview.BottomHintVisible(false);
        xlistview.setPullLoadEnable(true);
        if (num == 1) {
            changTab(home_shop_tab1, Tab_divider_1);
        } else if (num == 2) {
            changTab(home_shop_tab2, Tab_divider_2);
        } else if (num == 3) {
            changTab(home_shop_tab3, Tab_divider_3);
        } else if (num == 4) {
            changTab(home_shop_tab4, Tab_divider_4);
        } else if (num == 5) {
            changTab(home_shop_tab5, Tab_divider_5);
        }


    }

    /**
     * All five tabs are greyed and all dividers hidden before the chosen pair is highlighted.
     * Running these steps in the other order would grey the chosen tab again.
     */
    private void changTab(TextView tab, TextView dividerView) {
        home_shop_tab1.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        home_shop_tab2.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        home_shop_tab3.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        home_shop_tab4.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));
        home_shop_tab5.setTextColor(mContext.getResources().getColor(R.color.txt_homegray_color));

        Tab_divider_1.setVisibility(View.INVISIBLE);
        Tab_divider_2.setVisibility(View.INVISIBLE);
        Tab_divider_3.setVisibility(View.INVISIBLE);
        Tab_divider_4.setVisibility(View.INVISIBLE);
        Tab_divider_5.setVisibility(View.INVISIBLE);

        tab.setTextColor(getResources().getColor(R.color.nav_bg_color));
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses a 1 ms alpha animation in each direction. When hiding, the bar is set to GONE in
     * onAnimationEnd, so the fade plays on a view that is still visible. The visibility checks
     * make repeated calls with the same argument do nothing.
     */
    public void troggleBuyNav(boolean show) {
        if (show && Nav_buy.getVisibility() == View.GONE) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            Nav_buy.setVisibility(View.VISIBLE);
            anim.setDuration(1);
            Nav_buy.startAnimation(anim);
        } else if (!show && Nav_buy.getVisibility() == View.VISIBLE) {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(1);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Nav_buy.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            Nav_buy.startAnimation(anim);
        }
    }

    @Override
    protected void initDatas() {
        state = AppConfig.ON_REFRESH;
        loadListFocusAd();
        loadHomeNewShopData();
        loadShopList();
        firstLoad();
    }

    /**
     * Starts the message, category and recommended-product requests.
     */
    private void firstLoad() {
        loadMsg();
        loadCate();
        loadHomeNewShopRecommendData();
    }

    /**
     * 获取导航页数据
     */
    List<Map<String, String>> guideData = new ArrayList<Map<String, String>>();

    /**
     * Each entry of the response's data array becomes a map with title, thumb and type, added to
     * guideData. updateGuide runs in finally, so after a JSON error the adapter still receives the
     * entries parsed before it.
     */
    public void loadGuideTab() {
        AsyncHttpClientUtil.getInstance(mContext).loadGuideTab(new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject responseRoot = new JSONObject(result);
                    JSONArray items = responseRoot.getJSONArray("data");
                    JSONObject item = null;
                    for (int i = 0; i < items.length(); i++) {
                        item = (JSONObject) items.get(i);
                        String title = item.getString("title");
                        String thumb = item.getString("thumb");
                        String type = item.getString("type");

                        map = new HashMap<String, String>();
                        map.put("title", title);
                        map.put("thumb", thumb);
                        map.put("type", type);

                        guideData.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    mAdapter.updateGuide(guideData);
                }
            }
        });
    }

    /**
     * Holds the last map built by loadGuideTab. A new HashMap is assigned on each loop pass, so
     * the maps added to guideData are separate objects.
     */
    Map<String, String> map;

    /**
     * 首页轮播图数据
     */
    private void loadListFocusAd() {
        // Any success response hides the no-internet view, even when its code is not CODE_SUCCESS.
        // onComplete is reached only when the code is CODE_SUCCESS.
        AsyncHttpClientUtil.getInstance(mContext).loadAds(new DefaultAsyncCallback(getActivity(), mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    System.out.println("轮播数据" + result);
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), false);
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                        String data = response.getString("data");
                        Type typeOfT = new TypeToken<List<FocusAdBean>>() {
                        }.getType();
                        mFocusAdData = new Gson().fromJson(data, typeOfT);
                        mAdapter.updateFocusAds(mFocusAdData);
                        HomeFragment.this.onComplete(xlistview, state);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                if (mFocusAdData == null || mFocusAdData.size() <= 0) {
                    xlistview.setVisibility(View.GONE);
                    AnimationUtil.toggleEmptyView(findViewById(R.id.contanierNoInternet), true);
                }
            }
        });
    }

    /**
     * 首页分类
     */
    private void loadCate() {
        // onComplete is in finally, so the refresh indicator stops even when the code is not
        // CODE_SUCCESS or the JSON cannot be parsed.
        AsyncHttpClientUtil.getInstance(mContext).loadCates(new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                        System.out.println("分类数据：" + result);
                        Type typeOfCateBean = new TypeToken<List<CateBean>>() {
                        }.getType();
                        mCateData = new Gson().fromJson(response.getString("data"), typeOfCateBean);
                        mAdapter.updateCate(mCateData);
                    }
                } catch (JSONException e) {
                    ;
                } finally {
                    HomeFragment.this.onComplete(xlistview, state);
                }
            }
        });
    }

    /**
     * 首页公洞字幕
     */
    private void loadMsg() {
        AsyncHttpClientUtil.getInstance(mContext).loadMsg(new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    System.out.println("公洞字幕：" + result);
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                        Type typeOfT = new TypeToken<List<MsgBean>>() {
                        }.getType();
                        mMsgData = new Gson().fromJson(response.getString("data"), typeOfT);
                    }
                    // This call sits outside the code check. A non-success response passes the
                    // previous mMsgData to the adapter, which is the empty list from initViews if
                    // no messages have loaded yet.
                    mAdapter.updateMsg(mMsgData);
                } catch (JSONException e) {
                    ;
                }
            }
        });
    }

    /**
     * 首页新品上市
     */
    private void loadHomeNewShopData() {

        // Sends the current pgnm and cateID. On the calls from onResume, refresh and retry, pgnm
        // has been reset to 1 beforehand. Only a preview of at most three items reaches the
        // adapter.
        AsyncHttpClientUtil.getInstance(mContext).LoadNew(String.valueOf(pgnm), cateID, new DefaultAsyncCallbackShare(
                mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                System.out.println("首页即将揭晓：" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        String data = json.getString("data");
                        java.lang.reflect.Type typeOfT = new TypeToken<List<NewBean>>() {
                        }.getType();
                        mNewData = new Gson().fromJson(data, typeOfT);
                        List<NewBean> dataNew = new ArrayList<>();
                        // Picks the preview size: one item gives one, two give two, and zero leave
                        // the empty list. For example, five items give the first three.
                        if (mNewData.size() == 1) {
                            dataNew = mNewData.subList(0, 1);
                        } else if (mNewData.size() == 2) {
                            dataNew = mNewData.subList(0, 2);
                        } else if (mNewData.size() >= 2) {
                            dataNew = mNewData.subList(0, 3);
                        }
                        mAdapter.updataNewShop(dataNew);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 首页新品推荐
     */
    private void loadHomeNewShopRecommendData() {

        // Same three-item trimming as loadHomeNewShopData, applied to the recommended-product
        // list.
        AsyncHttpClientUtil.getInstance(mContext).LoadNewShopRecommend(new DefaultAsyncCallbackShare(mContext,
                mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        String data = json.getString("data");
                        java.lang.reflect.Type typeOfT = new TypeToken<List<NewBean>>() {
                        }.getType();
                        mNewRecommendData = new Gson().fromJson(data, typeOfT);
                        List<NewBean> dataNewRecommend = new ArrayList<>();
                        if (mNewRecommendData.size() == 1) {
                            dataNewRecommend = mNewRecommendData.subList(0, 1);
                        } else if (mNewRecommendData.size() == 2) {
                            dataNewRecommend = mNewRecommendData.subList(0, 2);
                        } else if (mNewRecommendData.size() >= 2) {
                            dataNewRecommend = mNewRecommendData.subList(0, 3);
                        }
                        mAdapter.updataNewShopRecommend(dataNewRecommend);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 首页商品列表
     */
    private void loadShopList() {
        // Requests page pgnm with the current sort order. The dialog shown here is dismissed in
        // finally.
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).loadShopList(order, String.valueOf(pgnm), new DefaultAsyncCallback(
                mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.getInt("code");
                    System.out.println("首页商品列表" + result);
                    if (code == AppCode.CODE_SUCCESS) {
                        Type typeOfT = new TypeToken<List<HomeShopBean>>() {
                        }.getType();
                        List<HomeShopBean> shopList = new Gson().fromJson(response.getString(
                                "data"), typeOfT);

                        // New items are appended, not replaced. This relies on mData being cleared
                        // before any page-1 request.
                        mData.addAll(shopList);
                        // count is the server's total number of products. Load-more stays enabled
                        // while fewer have been loaded. For example, with count "25", 20 loaded
                        // items keep it on, and 25 show the bottom footer and turn it off. An
                        // empty count leaves the footer as it was.
                        if (!(response.getString("count") == null || response.getString("count").equals(""))) {

                            String count = response.getString("count");
                            if (mData.size() < Integer.valueOf(count)) {
                                xlistview.setPullLoadEnable(true);
                            } else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // On a non-success code, the bottom footer is shown only if earlier pages
                        // already filled the list.
                        if (mData.size() > 0) {
                            xlistview.BottomVisible(true);
                        } else {
                            xlistview.BottomVisible(false);
                        }
                    }
                    mAdapter.updata(mData);
                } catch (JSONException e) {
                    ;
                } finally {
                    mLoadingDlg.dismiss();
                    HomeFragment.this.onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                if (state == AppConfig.ON_LOAD) {
                    pgnm--;
                }
                HomeFragment.this.onComplete(xlistview, state);
            }
        });
    }

    /**
     * 获取常见问题Url
     */
    private void loadQuestion() {
        AsyncHttpClientUtil.getInstance(mContext).loadQuestion(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                        questionUrl = response.getString("data");
                        Intent intent = AppIntent.getInnerWebActivity(mContext);
                        intent.putExtra("KEY_TITLE", "常见问题");
                        intent.putExtra("KEY_URL", questionUrl);
                        startActivity(intent);

                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ;
                }
            }
        });
    }

    /**
     * Same pattern as loadQuestion. The returned URL opens in the in-app web screen under the
     * message-centre title.
     */
    private void loadInfor() {
        AsyncHttpClientUtil.getInstance(mContext).loadInfo(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                        String infoUrl = response.getString("data");
                        Intent intent = AppIntent.getInnerWebActivity(mContext);
                        intent.putExtra("KEY_TITLE", "消息中心");
                        intent.putExtra("KEY_URL", infoUrl);
                        startActivity(intent);

                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    ;
                }

            }

        });
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity in the task to the front,
     * closing the activities above it. That instance receives the intent with KEY_ACTION 1 instead
     * of a new one being created.
     */
    private void toNewFragment() {
        Intent intent = AppIntent.getMainActivity(mContext);
        intent.putExtra("KEY_ACTION", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}

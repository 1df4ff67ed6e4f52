/*
 * Lists the posts for one product, from the SHOP_SID extra, in a paged XListView with like,
 * comment, go-to-product and photo actions per row. initList builds the list, dialog and
 * listeners. initList and showList are protected so a subclass can reuse them with its own title,
 * request and empty text. Each page result goes through showList, which appends rows, advances
 * pgnm, toggles load-more against the server count and shows the empty view with a shopping link
 * when nothing loaded. state records the gesture so onComplete ends the right indicator.
 */
package com.valvirix.hdb.app.activity.bask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品的晒单
 */
public class BaskListActivity extends BaseActivity {

    private XListView xlistview;
    private List<BaskListBean> mData = new ArrayList<BaskListBean>();
    private BaskListAdapter mAdapter;
    /**
     * Protected so subclasses issuing their own requests can pass this dialog and read the page
     * number.
     */
    protected LoadingDialog mLoadingDlg;
    private String sid;
    protected int pgnm = 1;
    /**
     * Set before each list-triggered load; the first load from onCreate uses the default of 0.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bask);
        sid = getIntent().getStringExtra("SHOP_SID");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Must run first, because it creates mAdapter, on which the listener below is set.
        initList("晒单分享");
        mAdapter.setOnBaskListListener(new BaskListAdapter.OnBaskListListener() {
            @Override
            public void onPraise(final int i) {
                // i is the adapter position, which indexes mData directly, unlike item clicks,
                // which subtract one.
                AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(mData.get(i).getSd_id(), new DefaultAsyncCallback(mContext) {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject response = new JSONObject(t);
                            int code = response.getInt("code");
                            if (code == AppCode.CODE_SUCCESS) {
                                // Marks the row liked locally and takes the new count from data,
                                // then rebinds, so the row shows 已赞(n) without a reload.
                                mData.get(i).setSd_type("1");
                                mData.get(i).setZan_number(response.getString("data"));
                                mAdapter.updata(mData);
                            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                                loginAgain();
                            } else {
                                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
            }

            @Override
            public void onComment(int i) {
                Intent intent = AppIntent.getBaskCommentActivity(mContext);
                intent.putExtra("SD_ID", mData.get(i).getSd_id());
                startActivity(intent);
            }

            @Override
            public void onTry(int i) {
                // An empty shopid is treated as an item taken off sale, and no product screen
                // opens.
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
                // Wraps each photo URL in a ShopImageBean; the viewer opens at index 0, the row's
                // first photo.
                ArrayList<ShopImageBean> list = new ArrayList<ShopImageBean>();
                for (String img : mData.get(i).getSd_photolist()) {
                    ShopImageBean bean = new ShopImageBean();
                    bean.setImg(img);
                    list.add(bean);
                }
                Intent intent = AppIntent.getScrollImgActivity(mContext);
                intent.putExtra("KEY_IMG_POS", 0);
                intent.putExtra("KEY_IMG_ITEMS", list);
                startActivity(intent);
            }
        });
    }

    protected void initList(String title) {
        initNav(title);
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        xlistview = (XListView) findViewById(R.id.xlistview);
        mAdapter = new BaskListAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getBaskDetailsActivity(mContext);
                // Item positions count one header row before the data, so position - 1 indexes
                // mData.
                intent.putExtra("BASK_ID", mData.get(position - 1).getSd_id());
                intent.putExtra("BASK_USER_IMG", mData.get(position - 1).getImg());
                startActivity(intent);
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                // Rows are cleared before the request, but the adapter is only rebound in showList
                // once the response arrives.
                mData.clear();
                pgnm = 1;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
        AsyncHttpClientUtil.getInstance(mContext).loadBaskList(pgnm, sid, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                showList(t, "该商品还没有晒单");
            }

            @Override
            public void onFail(int code, String s) {
                // A failure still ends the indicator; mData and pgnm are left as they were.
                onComplete(xlistview, state);
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared result handler. emptyText is shown only when the code is neither success nor relogin
     * and no rows are held yet.
     */
    protected void showList(String t, String emptyText) {
        try {
            JSONObject response = new JSONObject(t);
            int code = response.getInt("code");
            if (code == AppCode.CODE_SUCCESS) {
                List<BaskListBean> list = new Gson().fromJson(response.getString("data"), new TypeToken<List<BaskListBean>>() {
                }.getType());
                mData.addAll(list);
                xlistview.setPullLoadEnable(mData.size() < response.getInt("count"));
                // Advances only on success, so a failed page is requested again.
                pgnm++;
            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                loginAgain();
                // An expired login opens login and also closes this list.
                finish();
            } else if (mData.isEmpty()) {
                ((TextView) findViewById(R.id.view_empty_txt_1)).setText(emptyText);
                // Wires the empty view's button to the home tab.
                goShopping();
            }
            // The empty view follows the resulting row count, so a successful empty page also
            // shows it, with the layout's own text.
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            mAdapter.updata(mData);
        } catch (JSONException e) {
        } finally {
            // Runs whatever the parse outcome, ending the pull or load-more indicator.
            onComplete(xlistview, state);
        }
    }
}

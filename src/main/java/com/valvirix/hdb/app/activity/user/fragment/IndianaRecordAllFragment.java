/*
 * Shows a paged, pull-to-refresh list of records, fetched from one of two list endpoints chosen by
 * the static IndianaRecordActivity.isPK flag. Every onResume resets to page 1 and reloads, and the
 * list's refresh and load-more callbacks reuse the same two loaders. The state field tells doRes
 * whether to replace or append rows. doRes advances pgnm only after a success code, so a failed
 * load-more retries the same page. Row taps and adapter button callbacks read mData by position
 * and open detail, user-centre or main screens.
 */
package com.valvirix.hdb.app.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.IndianaRecordActivity;
import com.valvirix.hdb.app.activity.user.adapter.IndianaRecordAllAdapter;
import com.valvirix.hdb.app.activity.user.bean.IndianaCountBean;
import com.valvirix.hdb.app.activity.user.bean.IndianaRecordBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.fragment.BaseFragment;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndianaRecordAllFragment extends BaseFragment {

    private XListView xlistview;
    private IndianaRecordAllAdapter mAdapter;
    private List<IndianaRecordBean> mData;
    private LoadingDialog mLoadingDlg;
    private int weizhi;

    /**
     * The next page to request. It starts at 1 and doRes advances it after each successful page,
     * so once page 1 succeeds a load-more sends 2.
     */
    private int pgnm = 1;
    private String type = "1";
    // 0 = first load, 1 = refresh, 2 = load more
    private int state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the root's layout_* attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_indiana_record_all, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list, adapter and mData are built here, before onResume calls firstLoad, which needs
        // all three to be non-null.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        xlistview.BottomHintVisible(false);
        xlistview.setPullLoadEnable(true);
        // This runs on every resume, so returning to the screen always drops the loaded pages and
        // starts again from page 1.
        firstLoad();
    }

    //第一次 page 1load
    private void firstLoad() {
        // The order matters. Resetting pgnm and state first makes doRes replace mData rather than
        // append. Emptying the list and notifying the adapter before the request keeps stale rows
        // from showing while it runs.
        pgnm = 1;
        state = AppConfig.ON_FIRST_REFRESH;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        // isPK is read at call time, so it picks the endpoint for each request separately.
        if (IndianaRecordActivity.isPK) {
            loadPKData();
        } else {
            loadData();
        }
    }

    @Override
    protected void initViews() {

        // The dialog is shown once here and then passed to each DefaultAsyncCallback. loadData
        // never calls show itself.
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        xlistview = (XListView) findViewById(R.id.xlistview);
        mData = new ArrayList<>();
        mAdapter = new IndianaRecordAllAdapter(mContext, mData);
        mAdapter.setOnIndianaRecordAllListener(new IndianaRecordAllAdapter.IndianaRecordAllListener() {
            @Override
            public void onLookMyNum(int position) {
                // position is used as a direct mData index here, unlike the row click listener
                // below, which subtracts one.
                String id = mData.get(position).getShopid();
                Intent intent = AppIntent.getIndianaDetailsActivity(mContext);
                intent.putExtra("SHOP_ID", id);
                intent.putExtra("TA", "0");
                startActivity(intent);
            }

            @Override
            public void onGetterInfo(int position) {
                Intent intent = AppIntent.getUserCenterActivity(mContext);
                intent.putExtra("USER_ID", mData.get(position).getQ_uid());
                startActivity(intent);
            }

            @Override
            public void onAddTo(int position) {
                Intent intent;
                if (IndianaRecordActivity.isPK) {
                    intent = AppIntent.getPKShopDescActivity(mContext);
                    intent.putExtra("SHOP_ID", mData.get(position).getShopid());
                    intent.putExtra("SHOP_QISHU", mData.get(position).getQishu());
                    intent.putExtra("SHOP_SID", mData.get(position).getSid());
                } else {
                    // Nothing happens when jiexiao_time is "0" and no places remain: zongrenshu
                    // "100" minus canyurenshu "100" gives 0. Integer.valueOf throws
                    // NumberFormatException if either field is not an integer string.
                    if (mData.get(position).getJiexiao_time().equals("0") && Integer.valueOf(mData.get(position).getZongrenshu()) - Integer.valueOf(mData.get(position).getCanyurenshu()) == 0) {
                        return;
                    }
                    // When xiangou is "1", zongrenshu is written as both cart amounts. For "2" and
                    // every other value, yunjiage is written, so those two branches behave the
                    // same.
                    if (mData.get(position).getXiangou().equals("1")) {
                        SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getZongrenshu(), mData.get(position).getZongrenshu());
                    } else if (mData.get(position).getXiangou().equals("2")) {
                        SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
                    } else {
                        SharedPreferencesUtil.writeCar(mContext, mData.get(position).getShopid(), mData.get(position).getYunjiage(), mData.get(position).getYunjiage());
                    }
                    intent = AppIntent.getMainActivity(mContext);
                    intent.putExtra("KEY_ACTION", 3);
                    // CLEAR_TOP finishes any activities above an existing main activity.
                    // SINGLE_TOP lets that instance receive this intent, carrying KEY_ACTION 3,
                    // instead of being recreated.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intent);
            }
        });
        xlistview.setAdapter(mAdapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (IndianaRecordActivity.isPK) {
                    intent = AppIntent.getPKShopDescActivity(mContext);
                    // The list position runs one ahead of mData, so tapping position 1 opens
                    // mData.get(0).
                    intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
                    intent.putExtra("SHOP_QISHU", mData.get(position - 1).getQishu());
                    intent.putExtra("SHOP_SID", mData.get(position - 1).getSid());
                } else {
                    intent = AppIntent.getShopDetailsActivity(mContext);
                    intent.putExtra("SHOP_ID", mData.get(position - 1).getShopid());
                    intent.putExtra("PRIZE_ID", mData.get(position - 1).getQ_uid());
                    // Both checks can match, and yunjiage "10" is tested second. So a record with
                    // xiangou "1" and yunjiage "10" ends with SHOP_TYPE "1". If neither matches,
                    // no SHOP_TYPE extra is sent.
                    if (mData.get(position - 1).getXiangou().equals("1")) {
                        intent.putExtra("SHOP_TYPE", "2");
                    }
                    if (mData.get(position - 1).getYunjiage().equals("10")) {
                        intent.putExtra("SHOP_TYPE", "1");
                    }
                }
                startActivity(intent);
            }
        });
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, and doRes then clears mData before adding the new
                // rows.
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                if (IndianaRecordActivity.isPK) {
                    loadPKData();
                } else {
                    loadData();
                }
            }

            @Override
            public void onLoadMore() {
                // pgnm is left unchanged here, because doRes already moved it past the last page
                // that loaded.
                state = AppConfig.ON_LOAD;
                if (IndianaRecordActivity.isPK) {
                    loadPKData();
                } else {
                    loadData();
                }
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    private void loadData() {
        // On both success and failure, the callback finishes the list's loading UI for the current
        // state. It then shows the empty view when mData holds no rows.
        AsyncHttpClientUtil.getInstance(mContext).IndianaList(type, pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                doRes(res);
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());

            }

            @Override
            public void onFail(int statusCode, String t) {
                super.onFail(statusCode, t);
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                // Only a first load sleeps for 1000 ms inside sendStartMessage. Refresh and
                // load-more go ahead at once.
                if (state == AppConfig.ON_FIRST_REFRESH) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadPKData() {
        // Unlike loadData, the PK loader shows the dialog on every request, including refresh and
        // load-more.
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).PKIndianaList(type, pgnm, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String res) {
                super.onSuccess(res);
                doRes(res);
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
                // The dialog is dismissed here on success. onFail has no matching dismiss call.
                mLoadingDlg.dismiss();
            }

            @Override
            public void onFail(int statusCode, String t) {
                super.onFail(statusCode, t);
                onComplete(xlistview, state);
                AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), mData.isEmpty());
            }

            @Override
            public void sendStartMessage() {
                super.sendStartMessage();
                if (state == AppConfig.ON_FIRST_REFRESH) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //解析数据
    @SuppressWarnings("unchecked")
    private void doRes(String res) {

        try {
            JSONObject json = new JSONObject(res);
            int code = json.getInt("code");
            String data = "";
            if (code == AppCode.CODE_SUCCESS) {
                System.out.println("夺宝记录" + res);
                String countData = "";
                // The rows come from data.list as a JSON string, and Gson deserializes them into
                // IndianaRecordBean objects using the TypeToken's generic list type.
                data = json.getJSONObject("data").getString("list");
                Type listType;


                listType = new TypeToken<List<IndianaRecordBean>>() {
                }.getType();
                List<IndianaRecordBean> records = new Gson().fromJson(data, listType);

                Type countType;

                countType = new TypeToken<IndianaCountBean>() {
                }.getType();
                IndianaCountBean bean = new Gson().fromJson(countData, countType);

                // A load-more appends to the existing rows. A first load or refresh replaces them
                // with this page.
                if (state != AppConfig.ON_LOAD) {
                    mData.clear();
                }
                mData.addAll(records);

                // pgnm is advanced only on a success code, so it counts pages actually received.
                pgnm = pgnm + 1;

                mAdapter.notifyDataSetChanged();

            } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                // The re-login code is handed to loginAgain, and mData and pgnm are left as they
                // were.
                loginAgain();
            } else {
                // For any other code, the footer is shown only if rows are already loaded. For
                // example, an error on a load-more over 20 rows keeps the footer visible.
                if (mData.size() > 0) {
                    xlistview.BottomVisible(true);
                } else {
                    xlistview.BottomVisible(false);
                }
            }

        } catch (JSONException e) {
            // Malformed JSON, or a missing code or data.list, is logged and swallowed, leaving
            // mData unchanged. The finally block below still runs.
            e.printStackTrace();
        } finally {
            // This runs after every parse, whatever the outcome. It sets both empty-state texts,
            // toggles the empty container with true, then calls doguess and goShopping.
            TextView empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
            TextView empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
            empty_txt1.setText("还没有夺宝记录哦");
            empty_txt2.setText("不如先去夺宝试试看");
            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
            doguess();//猜你喜欢
            goShopping();
        }

    }
}

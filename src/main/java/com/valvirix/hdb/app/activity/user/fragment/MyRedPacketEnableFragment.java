/*
 * Lists the user's usable red packets in a pull-to-refresh list filled from LoadMyPacketInfo.
 * onActivityCreated builds the views and marks the first-refresh state without sending a request.
 * The request comes from onResume, which empties mData and calls initDatas, so each visit reloads
 * from scratch. Every successful response is appended to mData, so each caller clears the list
 * beforehand. The server's count field then decides whether load-more stays enabled.
 */
package com.valvirix.hdb.app.activity.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.MyRedPacektEnableAdapter;
import com.valvirix.hdb.app.activity.user.bean.MyRedPacketBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.fragment.BaseFragment;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.AnimationUtil;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可用红包
 */
public class MyRedPacketEnableFragment extends BaseFragment {
    private XListView xlistview;
    private List<MyRedPacketBean> mData;
    private MyRedPacektEnableAdapter mAdapter;
    private int pgnm;
    private int state;

    private TextView empty_txt1, empty_txt2;
    private ImageView nodataimg;

    /**
     * Filter value passed to LoadMyPacketInfo.
     */
    private String type = "1";
    /**
     * Total reported by the last successful response, kept as a string.
     */
    private String count;
    private LoadingDialog mLoadingDlg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myredpacket_enable, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // firstLoad sends no request. It only sets state to ON_FIRST_REFRESH and runs onComplete,
        // leaving the fetch to onResume, which follows in the lifecycle.
        firstLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        xlistview.BottomHintVisible(false);
        xlistview.setPullLoadEnable(true);

        // Clearing is needed because LoadInfo only appends. Without it, each resume would add the
        // same packets again.
        mData.clear();
        pgnm = 1;
        mAdapter.notifyDataSetChanged();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        mData = new ArrayList<>();
        xlistview = (XListView) findViewById(R.id.xlistview);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                pgnm = 1;
                // Clears before reloading for the same reason as onResume, since the response is
                // appended.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                LoadInfo();
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                // Load-more calls the same endpoint with the same arguments as refresh, and the
                // result is appended to the rows already shown.
                LoadInfo();
            }
        });
        mAdapter = new MyRedPacektEnableAdapter(mContext, mData);
        xlistview.setAdapter(mAdapter);
    }


    private void firstLoad() {
        state = AppConfig.ON_FIRST_REFRESH;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        xlistview.fisrtRefresh();
        onComplete(xlistview, state);
    }

    @Override
    protected void initDatas() {
        LoadInfo();
    }
    //加载数据

    private void LoadInfo() {
        AsyncHttpClientUtil.getInstance(mContext).LoadMyPacketInfo(type, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("---------我的红包：" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                         String data = json.getString("data");
                        Type type = new TypeToken<List<MyRedPacketBean>>() {
                        }.getType();
                        List<MyRedPacketBean> packets = new Gson().fromJson(data, type);
                        // Appended without clearing, so the list is only reset by the clear done
                        // before the call.
                        mData.addAll(packets);
                        AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), false);
                        // json.getString throws when count is absent, which goes to the catch. An
                        // empty count skips the toggle. For example, with count "25", 20 rows keep
                        // load-more on, while 25 rows show the bottom area and turn load-more off.
                        if (null != json.getString("count") && !json.getString("count").equals("")) {
                            count = json.getString("count");
                            if (mData.size() < Integer.valueOf(count)) {
                                xlistview.setPullLoadEnable(true);
                            } else {
                                xlistview.BottomVisible(true);
                                xlistview.setPullLoadEnable(false);
                            }
                        }
                        pgnm++;
                        mAdapter.notifyDataSetChanged();
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                    } else {
                        // On a non-success code with rows present, only the bottom area is shown.
                        // With no rows, the empty view gets its texts and is displayed.
                        if (mData.size() > 0) {
                            xlistview.BottomVisible(true);
                        } else {
                            empty_txt1 = (TextView) findViewById(R.id.view_empty_txt_1);
                            empty_txt2 = (TextView) findViewById(R.id.view_empty_txt_2);
                            nodataimg = (ImageView) findViewById(R.id.NoDataImg);
                            empty_txt1.setText("还没有可使用的红包哦");
                            empty_txt2.setText("");
                            AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty), true);
                            doguess();
                            goShopping();
                            xlistview.BottomVisible(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                    // Redraws after the parse-failure toast. Any packets appended before the
                    // exception stay in mData.
                    mAdapter.notifyDataSetChanged();
                } finally {
                    // Runs on success, on every non-success code and on parse errors, so each
                    // response path completes the list's load cycle.
                    onComplete(xlistview, state);
                }
            }

            @Override
            public void onFail(int errorNo, String strMsg) {
                super.onFail(errorNo, strMsg);
                // Failure leaves mData and the empty view untouched and only completes the load
                // cycle.
                onComplete(xlistview, state);
            }
        });
    }
}

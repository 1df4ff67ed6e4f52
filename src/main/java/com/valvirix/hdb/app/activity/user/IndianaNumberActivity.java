/*
 * Shows the codes of one participation given by the ID extra. Like IndianaDetailsActivity, it
 * reads the static IndianaRecordActivity.isPK flag to choose the PK or normal endpoint, and one
 * callback fills title, time, count and code text from the data object.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次参与的夺宝号码
 */
public class IndianaNumberActivity extends BaseActivity {
    private TextView title, time, gonumber, codes;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_number);
        initNav("夺宝号码");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        title = (TextView) findViewById(R.id.number_title);
        time = (TextView) findViewById(R.id.number_time);
        gonumber = (TextView) findViewById(R.id.number_gonumber);
        codes = (TextView) findViewById(R.id.number_codes);
    }

    @Override
    protected void initDatas() {
        mLoadingDlg.show();
        DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    // A non-success code shows msg and leaves every text view as inflated.
                    if (json.getInt("code") != AppCode.CODE_SUCCESS) {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // For example, qishu 5 gives "(第5期)" followed directly by the title with no
                    // space.
                    title.setText("(第" + data.getString("qishu") + "期)" + data.getString("title"));
                    time.setText("夺宝时间：" + data.getString("time"));
                    gonumber.setText("本次参与：" + data.getString("gonumber") + "人次");
                    // Each comma in goucode becomes two spaces, so "10001,10002" shows as "10001
                    // 10002".
                    codes.setText(data.getString("goucode").replace(",", "  "));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The ID extra is passed as read, with no check, to whichever endpoint isPK selects at
        // this moment.
        String id = getIntent().getStringExtra("ID");
        if (IndianaRecordActivity.isPK) {
            AsyncHttpClientUtil.getInstance(mContext).LoadPKIndanaNumberData(id, callback);
        } else {
            AsyncHttpClientUtil.getInstance(mContext).LoadIndanaNumberData(id, callback);
        }
    }
}

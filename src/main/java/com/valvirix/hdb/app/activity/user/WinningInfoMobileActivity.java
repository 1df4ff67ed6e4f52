package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费奖品：填写充值手机号
 */
public class WinningInfoMobileActivity extends BaseActivity {
    private EditText et_mobile;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_info_mobile);
        initNav("填写充值信息");
        initViews();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        et_mobile = (EditText) findViewById(R.id.info_mobile);
        findViewById(R.id.info_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
    }

    @Override
    protected void initDatas() {
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadBeanShouHuoInfo(getIntent().getStringExtra("ID"), "", "", "", "",
                et_mobile.getText().toString().trim(), "", "0", "2", "", "", "", "", "", "", "",
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject json = new JSONObject(content);
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (json.getInt("code") == 200) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

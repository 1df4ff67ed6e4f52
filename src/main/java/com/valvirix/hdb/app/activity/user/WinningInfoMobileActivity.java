/*
 * Collects the top-up phone number for a phone prize, sends it as the prize's delivery info and
 * closes on success. Subclasses swap the layout in initViews and the fields in initDatas. Here
 * initDatas is the submit action, run on each press of the submit button.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * 话费奖品：填写充值手机号
 */
public class WinningInfoMobileActivity extends BaseActivity {
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must set the layout before info_submit is looked up below; the loading dialog
        // is created after it, so initViews must not use the dialog.
        initViews();
        mLoadingDlg = new LoadingDialog(mContext);
        findViewById(R.id.info_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatas();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_winning_info_mobile);
        initNav("填写充值信息");
    }

    @Override
    protected void initDatas() {
        submit(text(R.id.info_mobile), "2", "", "", "", "", "");
    }

    /**
     * Returns the trimmed text of the EditText with this id in the current layout.
     */
    protected String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    protected void submit(String mobile, String type, String qq, String name, String number, String zone, String nickname) {
        mLoadingDlg.show();
        // The record id comes from the ID extra; only the named parameters vary between callers,
        // and the other arguments are fixed empty strings and "0".
        AsyncHttpClientUtil.getInstance(mContext).LoadBeanShouHuoInfo(getIntent().getStringExtra("ID"), "", "", "", "",
                mobile, "", "0", type, "", qq, name, number, zone, nickname, "",
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject json = new JSONObject(content);
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                // Closing returns to the screen that opened this one; when that is
                                // the prize detail page, its onResume reloads the new status.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Two text fields and a submit button that sends both values through
 * AsyncHttpClientUtil.loadAddWish. onCreate only builds the views. The click handler calls
 * initDatas only when both trimmed fields are non-empty, so initDatas is the single path to the
 * network.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;

/**
 * 添加心愿
 */
public class AddWishActivity extends BaseActivity {

    private EditText et_title;
    private EditText et_content;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wish);
        initNav("添加心愿");
        initViews();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        et_title = (EditText) findViewById(R.id.add_wish_title);
        et_content = (EditText) findViewById(R.id.add_wish_content);
        // Whitespace-only input counts as empty because of trim, so "  " in either field shows the
        // toast and nothing is sent.
        findViewById(R.id.add_wish_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = et_title.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                if (title.equals("") || content.equals("")) {
                    Toast.makeText(mContext, "请填写心愿商品和描述", Toast.LENGTH_SHORT).show();
                } else {
                    initDatas();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        mLoadingDlg.show();
        // Both fields are read and trimmed again rather than reusing the values checked in
        // onClick; the loading dialog and false go to the inherited closeOnOk to build the
        // callback.
        AsyncHttpClientUtil.getInstance(mContext).loadAddWish(et_title.getText().toString().trim(), et_content.getText().toString().trim(),
                closeOnOk(mLoadingDlg, false));
    }
}

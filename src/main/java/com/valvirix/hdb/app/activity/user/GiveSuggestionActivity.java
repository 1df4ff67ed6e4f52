/*
 * Feedback form sent from the nav right button: content is required, a phone is optional, and a
 * numeric type comes from the checked radio button before loadFeedBack is called. The server msg
 * is shown for every reply, but the screen closes only on the success code.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class GiveSuggestionActivity extends BaseActivity {

    private RadioGroup rg_type;
    private EditText et_content, et_phone;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_suggestion);
        initNav(true, "意见反馈", "提交");
        initViews();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        et_content = (EditText) findViewById(R.id.et_content);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    /**
     * Nothing to preload; the form starts empty.
     */
    @Override
    protected void initDatas() {
    }

    @Override
    protected void RightFunction() {
        String content = et_content.getText().toString().trim();
        if (TextUtil.isEmpty(content)) {
            Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // 类型：1产品建议 2程序错误 3其他
        String type = String.valueOf(rg_type.indexOfChild(findViewById(rg_type.getCheckedRadioButtonId())) + 1);
        // The type just computed is the checked button's position among the group's children plus
        // one, so the third child gives index 2 and "3"; with nothing checked the id is -1,
        // findViewById returns null, indexOfChild gives -1 and "0" is sent. This depends on the
        // buttons being the group's direct children in that order.
        mLoadingDlg.show();
        // The phone is sent as typed after trim and may be empty.
        AsyncHttpClientUtil.getInstance(mContext).loadFeedBack(type, et_phone.getText().toString().trim(), content,
                new DefaultAsyncCallback(mContext, mLoadingDlg) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try {
                            JSONObject json = new JSONObject(s);
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Lets the user edit their nickname and save it to the server; on success it returns the new name
 * to the caller as the NICKNAME extra with RESULT_OK and closes.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息-修改昵称 类
 *
 */
public class ModifyNickNameActivity extends BaseActivity {

    private EditText et_nickname;
    private String nickname;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        initNav(true, "修改昵称", "保存");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // mContext comes from BaseActivity; this dialog is passed to DefaultAsyncCallback in
        // ModifyNickName.
        mLoadingDlg = new LoadingDialog(mContext);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        LinearLayout delete = (LinearLayout) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                et_nickname.setText("");
            }
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void RightFunction() {
        // Overrides the RightFunction hook from BaseActivity. The text is trimmed, so " abc " is
        // sent as "abc"; an empty or blank entry is sent as an empty string, because there is no
        // local check.
        nickname = et_nickname.getText().toString().trim();
        ModifyNickName(nickname);
    }

    private void ModifyNickName(String nickname) {
        AsyncHttpClientUtil.getInstance(mContext).modifyNickName(nickname,new DefaultAsyncCallback(ModifyNickNameActivity.this, mLoadingDlg){
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject json;
                try {
                    json = new JSONObject(content);
                    int code = json.getInt("code");
                    if(code ==AppCode.CODE_SUCCESS){
                        // The server's msg is shown on both success and plain failure, but only
                        // the success branch returns a result and finishes.
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        Intent intent = AppIntent.getPersonalInfoActivity(mContext);
                        // nickname here is the method parameter captured by the callback, that is,
                        // the trimmed text read when saving was triggered.
                        intent.putExtra("NICKNAME", nickname);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if(code ==AppCode.CODE_AGAIN_LOGIN){
                        // loginAgain is inherited from BaseActivity and handles the
                        // expired-session code.
                        loginAgain();
                    }else{
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged: no toast is shown, no result is set and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }


}

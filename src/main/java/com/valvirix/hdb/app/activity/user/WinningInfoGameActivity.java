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
 * 游戏奖品：填写游戏账号信息
 */
public class WinningInfoGameActivity extends BaseActivity {
    private EditText et_name, et_zone, et_number, et_nickname, et_qq;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_info_game);
        initNav("填写游戏信息");
        initViews();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        et_name = (EditText) findViewById(R.id.info_game_name);
        et_zone = (EditText) findViewById(R.id.info_game_zone);
        et_number = (EditText) findViewById(R.id.info_game_number);
        et_nickname = (EditText) findViewById(R.id.info_game_nickname);
        et_qq = (EditText) findViewById(R.id.info_qq);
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
        AsyncHttpClientUtil.getInstance(mContext).LoadBeanShouHuoInfo(getIntent().getStringExtra("ID"), "", "", "", "", "", "",
                "0", "3", "", et_qq.getText().toString().trim(), et_name.getText().toString().trim(),
                et_number.getText().toString().trim(), et_zone.getText().toString().trim(),
                et_nickname.getText().toString().trim(), "",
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

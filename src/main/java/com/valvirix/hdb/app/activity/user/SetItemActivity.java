/*
 * Settings menu where one click listener dispatches seven rows by view id: two open local screens,
 * three load a server page shown through the inherited openPage with a title, one checks the app
 * version, and one logs out. The logout row is shown only when MyApp.uid is set, which is decided
 * once in onCreate. Logout resets stored and in-memory session values before closing the screen.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.MyDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SetItemActivity extends BaseActivity implements View.OnClickListener {

    private LoadingDialog mLoadingDlg;
    private MyDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_item);
        initNav("设置");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        mDialog = new MyDialog(mContext);
        // Every id here needs a matching case in onClick; the switch has no default, so an
        // unmatched tap does nothing.
        int[] ids = {R.id.set_question, R.id.set_service, R.id.set_about, R.id.set_contact,
                R.id.set_suggestion, R.id.set_version, R.id.set_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initDatas() {
        // Checked only from onCreate, so a login change while this screen stays open is not
        // reflected.
        findViewById(R.id.set_logout).setVisibility(MyApp.uid == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_question:
                startActivity(AppIntent.getQuestionActivity(mContext));
                break;
            case R.id.set_suggestion:
                startActivity(AppIntent.getGiveSuggestionActivity(mContext));
                break;
            case R.id.set_service:
                // Each network row shows the loading dialog first and passes it to the callback
                // that handles the reply.
                mLoadingDlg.show();
                AsyncHttpClientUtil.getInstance(mContext).loadServiceContract(openPage("服务协议", mLoadingDlg));
                break;
            case R.id.set_about:
                mLoadingDlg.show();
                AsyncHttpClientUtil.getInstance(mContext).loadAbout(openPage("关于我们", mLoadingDlg));
                break;
            case R.id.set_contact:
                mLoadingDlg.show();
                AsyncHttpClientUtil.getInstance(mContext).loadSetInfo(openPage("联系客服", mLoadingDlg));
                break;
            case R.id.set_version:
                mLoadingDlg.show();
                LoadVersion();
                break;
            case R.id.set_logout:
                mLoadingDlg.show();
                logout();
                break;
        }
    }

    private void LoadVersion() {
        // Stays "" if the package lookup fails, and the request is still sent with it.
        String version = "";
        try {
            // versionName comes from the installed package's manifest.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClientUtil.getInstance(mContext).LoadVersion(version, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // A success code shows msg in a one-button dialog whose button only dismisses
                    // it; any other code shows msg as a toast.
                    if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                        mDialog.show();
                        mDialog.setBtns("确定");
                        mDialog.setMsg(json.getString("msg"));
                        mDialog.setOnOkClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void logout() {
        // Sends the current uid and code; the reply body is never parsed, so the local session is
        // cleared in onSuccess whatever its code.
        AsyncHttpClientUtil.getInstance(mContext).logout(MyApp.uid, MyApp.code, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Stored user data and the three static MyApp fields are reset together, before
                // the toast and finish.
                SharedPreferencesUtil.clearUser(mContext);
                MyApp.uid = null;
                MyApp.code = null;
                MyApp.tid = null;
                Toast.makeText(mContext, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}

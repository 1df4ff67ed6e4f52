/*
 * Lists the user's saved addresses and lets each row be edited or deleted. The list is fetched in
 * onResume, not onCreate, so it is rebuilt every time the screen comes back to the front, such as
 * after the editor started from here finishes. doAction inflates one row per array element and
 * hands each row to the protected doItem hook, which ChooseAddressActivity overrides.
 * DeleteAddress reloads the list through initDatas afterwards.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AddressManagerActivity extends BaseActivity {

    private LinearLayout layout_list;
    private TextView address_empty;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        initNav(true, "收货地址", "添加");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    /**
     * The right nav button opens the editor without ADDRESS_ID, which that screen treats as a new
     * address.
     */
    @Override
    protected void RightFunction() {
        startActivity(AppIntent.getAddressManagerInfoActivity(mContext));
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        layout_list = (LinearLayout) findViewById(R.id.layout_list);
        address_empty = (TextView) findViewById(R.id.address_empty);
    }

    @Override
    protected void initDatas() {
        // Here the first argument is empty and the whole data array is shown;
        // AddressManagerInfoActivity makes the same call with an address id and reads only the
        // first element.
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadAddress("", "1", new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // A missing or non-integer code, like any malformed body, raises JSONException
                    // and ends in the parse-failure toast.
                    int code = json.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        doAction(json.getJSONArray("data"));
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        // On the login-again code this screen closes after loginAgain, so no list
                        // is shown.
                        loginAgain();
                        finish();
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void doAction(JSONArray data) throws JSONException {
        // Clearing first keeps repeated onResume loads from stacking duplicate rows.
        layout_list.removeAllViews();
        // The empty-state text shows only for a zero-length array; otherwise it is removed from
        // the layout.
        address_empty.setVisibility(data.length() == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < data.length(); i++) {
            JSONObject address = data.getJSONObject(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
            ((TextView) view.findViewById(R.id.address_name)).setText(address.getString("shouhuoren") + "  " + address.getString("mobile"));
            ((TextView) view.findViewById(R.id.address_info)).setText(address.getString("sheng") + address.getString("shi") + address.getString("xian") + address.getString("jiedao"));
            // Only moren equal to "1" shows the default marker; INVISIBLE rather than GONE keeps
            // the marker's space so every row has the same layout.
            view.findViewById(R.id.address_default).setVisibility("1".equals(address.getString("moren")) ? View.VISIBLE : View.INVISIBLE);
            doItem(view, address.getString("id"));
            layout_list.addView(view);
        }
    }

    /**
     * 编辑、删除
     */
    protected void doItem(View view, final String id) {
        // The row's id goes in ADDRESS_ID, which puts AddressManagerInfoActivity into edit mode.
        view.findViewById(R.id.address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getAddressManagerInfoActivity(mContext);
                intent.putExtra("ADDRESS_ID", id);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.address_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request and passed into the delete callback.
                mLoadingDlg.show();
                DeleteAddress(id);
            }
        });
    }

    private void DeleteAddress(String id) {
        AsyncHttpClientUtil.getInstance(mContext).DeleteAddress(id, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // Any other code, success or not, shows the server msg and then reloads
                    // through initDatas, which shows the loading dialog again.
                    if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                        finish();
                        return;
                    }
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    initDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

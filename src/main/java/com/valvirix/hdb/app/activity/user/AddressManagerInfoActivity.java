/*
 * Form for one shipping address with two modes chosen by the ADDRESS_ID extra: without it the form
 * starts blank for a new entry, with it that address is first loaded into the fields. The nav
 * right button checks every field and sends all of them through SaveAddress together with the id,
 * which is null for a new entry.
 */
package com.valvirix.hdb.app.activity.user;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * 新增/编辑收货地址（ADDRESS_ID 为要编辑的地址）
 */
public class AddressManagerInfoActivity extends BaseActivity {

    private EditText et_name, et_phone, et_province, et_city, et_area, et_street;
    private CheckBox cb_default;
    private LoadingDialog mLoadingDlg;
    /**
     * Null in add mode; set once in onCreate and used by both the load and the save.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager_info);
        id = getIntent().getStringExtra("ADDRESS_ID");
        // The title depends on id, so id has to be read before initNav.
        initNav(true, id == null ? "新增收货地址" : "编辑收货地址", "保存");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_area = (EditText) findViewById(R.id.et_area);
        et_street = (EditText) findViewById(R.id.et_street);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
    }

    @Override
    protected void initDatas() {
        // Add mode has nothing to prefill.
        if (id == null) {
            return;
        }
        mLoadingDlg.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadAddress(id, "1", new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Fields are filled only when the call succeeds and returns at least one
                    // element; otherwise they stay empty with no message.
                    if (json.getInt("code") == AppCode.CODE_SUCCESS && json.getJSONArray("data").length() > 0) {
                        JSONObject address = json.getJSONArray("data").getJSONObject(0);
                        et_name.setText(address.getString("shouhuoren"));
                        et_phone.setText(address.getString("mobile"));
                        et_province.setText(address.getString("sheng"));
                        et_city.setText(address.getString("shi"));
                        et_area.setText(address.getString("xian"));
                        et_street.setText(address.getString("jiedao"));
                        // moren "1" checks the box, matching the "1"/"0" that the save sends back.
                        cb_default.setChecked("1".equals(address.getString("moren")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void RightFunction() {
        // Fields are checked in form order and only the first empty one is reported, using its
        // hint as the name in the prompt; the save is then skipped.
        EditText[] fields = {et_name, et_phone, et_province, et_city, et_area, et_street};
        for (EditText et : fields) {
            if (TextUtil.isEmpty(et.getText().toString())) {
                Toast.makeText(mContext, "请填写" + et.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mLoadingDlg.show();
        // Street is passed before province, city and area, unlike the form order; the following
        // positional values "", the default flag, "1", id and "1" must keep this order.
        AsyncHttpClientUtil.getInstance(mContext).SaveAddress(et_name.getText().toString().trim(), et_phone.getText().toString().trim(),
                et_street.getText().toString().trim(), et_province.getText().toString().trim(), et_city.getText().toString().trim(),
                et_area.getText().toString().trim(), "", cb_default.isChecked() ? "1" : "0", "1", id, "1",
                closeOnOk(mLoadingDlg, true));
    }
}

/*
 * Shows one period of an item for a given user: a header with image, title, period and total, a
 * winner line once drawn, and a list of each participation with its time and count. The request
 * uses the SHOP_ID, USER_ID and TA extras, and the static IndianaRecordActivity.isPK flag picks
 * the PK or normal endpoint at load time. Tapping a row opens IndianaNumberActivity with that
 * row's id.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 夺宝详情：本期的每次参与，点击查看号码
 */
public class IndianaDetailsActivity extends BaseActivity {
    private ImageView img;
    private TextView title, info, winner, gonumber;
    private ListView listView;
    /**
     * Starts empty and is replaced in doRes just before the adapter built from the new list is
     * set; the click handler reads this field, so row positions match the shown list.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indiana_details);
        initNav("夺宝详情");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        img = (ImageView) findViewById(R.id.details_img);
        title = (TextView) findViewById(R.id.details_title);
        info = (TextView) findViewById(R.id.details_info);
        winner = (TextView) findViewById(R.id.details_winner);
        gonumber = (TextView) findViewById(R.id.details_gonumber);
        listView = (ListView) findViewById(R.id.details_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = AppIntent.getIndianaNumberActivity(mContext);
                // The id key comes from the same parsed entry that fills the tapped row.
                intent.putExtra("ID", mData.get(position).get("id"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        mLoadingDlg.show();
        String shopId = getIntent().getStringExtra("SHOP_ID");
        String userId = getIntent().getStringExtra("USER_ID");
        String ta = getIntent().getStringExtra("TA");
        // One callback serves both endpoints, so both must return the same JSON shape.
        DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                doRes(content);
            }
        };
        // isPK is read each time initDatas runs, so its value at that moment decides the endpoint.
        if (IndianaRecordActivity.isPK) {
            AsyncHttpClientUtil.getInstance(mContext).LoadPKIndanaDetailData(shopId, userId, ta, callback);
        } else {
            AsyncHttpClientUtil.getInstance(mContext).LoadIndanaDetailData(shopId, userId, ta, callback);
        }
    }

    private void doRes(String content) {
        try {
            JSONObject json = new JSONObject(content);
            // Any non-success code shows msg and leaves the views as inflated.
            if (json.getInt("code") != AppCode.CODE_SUCCESS) {
                Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject data = json.getJSONObject("data");
            ImageLoader.getInstance().displayImage(data.getString("thumb"), img);
            title.setText(data.getString("title"));
            // For example, qishu 12 and zongrenshu 300 give "第12期  总需300人次".
            info.setText("第" + data.getString("qishu") + "期  总需" + data.getString("zongrenshu") + "人次");
            // jiexiao_time "0" leaves the winner view unchanged; any other value fills it with
            // username and q_user_code.
            if (!"0".equals(data.getString("jiexiao_time"))) {
                winner.setText("获得者：" + data.getString("username") + "  幸运号码：" + data.getString("q_user_code"));
            }
            gonumber.setText("本期参与：" + data.getString("gonumber") + "人次");
            // list is read with getString, so an array value arrives as its JSON text, and Gson
            // turns it into maps of strings with keys such as time, gonumber and id.
            mData = new Gson().fromJson(data.getString("list"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
            listView.setAdapter(new SimpleAdapter(mContext, mData, R.layout.item_indiana_details,
                    new String[]{"time", "gonumber"}, new int[]{R.id.item_details_time, R.id.item_details_gonumber}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows one post, identified by the BASK_ID extra. The poster's avatar URL arrives in
 * BASK_USER_IMG, so it can load before the details do. initViews shows a loading dialog and wires
 * the like and comment buttons. initDatas fetches the details with that dialog attached to its
 * callback, then fills the text fields and adds one ImageView per photo URL. A like posts through
 * doParise, and the counter is rewritten from the response data.
 */
package com.valvirix.hdb.app.activity.bask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单详情
 */
public class BaskDetailsActivity extends BaseActivity {

    private String baskId;
    private TextView tv_zan;
    private LoadingDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bask_details);
        initNav("晒单详情");
        baskId = getIntent().getStringExtra("BASK_ID");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // Must be created here, before initDatas, which passes it to the request callback.
        mLoadingDlg = new LoadingDialog(mContext);
        mLoadingDlg.show();
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("BASK_USER_IMG"), (ImageView) findViewById(R.id.bask_details_img));
        tv_zan = (TextView) findViewById(R.id.bask_details_zan);
        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doParise();
            }
        });
        findViewById(R.id.bask_details_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppIntent.getBaskCommentActivity(mContext);
                // The comment screen reads this id as SD_ID.
                intent.putExtra("SD_ID", baskId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        AsyncHttpClientUtil.getInstance(mContext).loadBaskDetails(baskId, new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject response = new JSONObject(t);
                    // A non-success code shows msg and leaves every field as laid out.
                    if (response.getInt("code") != AppCode.CODE_SUCCESS) {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject data = response.getJSONObject("data");
                    ((TextView) findViewById(R.id.bask_details_name)).setText(data.getString("username"));
                    ((TextView) findViewById(R.id.bask_details_time)).setText(data.getString("sd_time"));
                    ((TextView) findViewById(R.id.bask_details_shop)).setText("获得奖品：(第" + data.getString("qishu") + "期)" + data.getString("title"));
                    ((TextView) findViewById(R.id.bask_details_title)).setText(data.getString("sd_title"));
                    ((TextView) findViewById(R.id.bask_details_content)).setText(data.getString("sd_content"));
                    // sd_type "1" marks the post as liked. For example, zan_number 5 gives 已赞(5)
                    // with type 1 and 赞(5) otherwise.
                    tv_zan.setText(("1".equals(data.getString("sd_type")) ? "已赞(" : "赞(") + data.getString("zan_number") + ")");
                    LinearLayout photos = (LinearLayout) findViewById(R.id.bask_details_photos);
                    // Photo views are appended to the container, which is not cleared first.
                    JSONArray list = data.getJSONArray("sd_photolist");
                    for (int i = 0; i < list.length(); i++) {
                        ImageView img = new ImageView(mContext);
                        ImageLoader.getInstance().displayImage(list.getString(i), img);
                        photos.addView(img);
                    }
                } catch (JSONException e) {
                    // A missing key or non-JSON body stops filling at that point with a
                    // parse-failure toast; fields already set keep their values.
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void doParise() {
        AsyncHttpClientUtil.getInstance(mContext).loadBaskParise(baskId, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        // data holds the new like count, so the label switches to the liked form
                        // without refetching.
                        tv_zan.setText("已赞(" + response.getString("data") + ")");
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        // An expired login opens login but keeps this screen open.
                        loginAgain();
                    } else {
                        Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}

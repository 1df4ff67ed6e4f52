/*
 * Shows the paged comments on one post, identified by the SD_ID extra, and lets a logged-in user
 * add one. initDatas appends each page to mData, advances pgnm and keeps load-more enabled while
 * fewer rows are held than the server's count. reload clears the list and restarts at page 1; both
 * pull-down refresh and a successful post go through it. state tells onComplete which list gesture
 * to end.
 */
package com.valvirix.hdb.app.activity.bask;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.net.DefaultAsyncCallbackShare;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒单评论
 */
public class BaskCommentActivity extends BaseActivity {

    private XListView xlistview;
    private EditText et_content;
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
    private SimpleAdapter mAdapter;
    private String sdId;
    /**
     * The next page to request, starting at 1; it advances only after a successful page.
     */
    private int pgnm = 1;
    /**
     * Set before each list-triggered load; the first load from onCreate runs with the default of
     * 0.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bask_comment);
        initNav("评论");
        sdId = getIntent().getStringExtra("SD_ID");
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        et_content = (EditText) findViewById(R.id.bask_comment_content);
        xlistview = (XListView) findViewById(R.id.xlistview);
        // Maps each row map's username, time and content keys to the three text views. The adapter
        // holds mData by reference, so changes show after notifyDataSetChanged.
        mAdapter = new SimpleAdapter(mContext, mData, R.layout.item_bask_comment, new String[]{"username", "time", "content"},
                new int[]{R.id.comment_item_name, R.id.comment_item_time, R.id.comment_item_content});
        xlistview.setAdapter(mAdapter);
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                state = AppConfig.ON_REFRESH;
                reload();
            }

            @Override
            public void onLoadMore() {
                state = AppConfig.ON_LOAD;
                initDatas();
            }
        });
        findViewById(R.id.bask_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, login opens instead of posting; blank or
                // whitespace-only text is refused before any request.
                if (MyApp.uid == null) {
                    startActivity(AppIntent.getLoginActivity(mContext));
                } else if (et_content.getText().toString().trim().equals("")) {
                    Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    addComment();
                }
            }
        });
    }

    private void reload() {
        // Clearing and notifying before the request removes old rows at once; pgnm returns to 1 so
        // paging restarts.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        pgnm = 1;
        initDatas();
    }

    @Override
    protected void initDatas() {
        AsyncHttpClientUtil.getInstance(mContext).loadBaskComment(sdId, pgnm, new DefaultAsyncCallbackShare(mContext) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject response = new JSONObject(t);
                    if (response.getInt("code") == AppCode.CODE_SUCCESS) {
                        List<Map<String, String>> list = new Gson().fromJson(response.getString("data"), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        mData.addAll(list);
                        // For example, count 25 with 20 rows held keeps load-more on; at 25 rows
                        // it turns off.
                        xlistview.setPullLoadEnable(mData.size() < response.getInt("count"));
                        // A failed code leaves pgnm unchanged, so the same page is requested next
                        // time.
                        pgnm++;
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs whether parsing succeeds or throws, ending the refresh or load-more
                    // indicator.
                    onComplete(xlistview, state);
                }
            }
        });
    }

    private void addComment() {
        // The keyboard is hidden before sending, and the trimmed text is what is posted.
        collapseSoftInputMethod(et_content);
        AsyncHttpClientUtil.getInstance(mContext).loadBaskAddComment(sdId, et_content.getText().toString().trim(), new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject response = new JSONObject(t);
                    int code = response.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        et_content.setText("");
                        // On success the input is emptied and the list reloads from page 1, so the
                        // new comment appears.
                        reload();
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                    }
                    // msg is shown for any code, including after loginAgain has opened the login
                    // screen.
                    Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
            }
        });
    }
}

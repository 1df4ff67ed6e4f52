/*
 * Loads guide entries from the server when the holder is built, shows them in a grid, and opens a
 * different screen for each of the first four cells. The constructor copies MyApp's uid and code
 * into static fields and wires the grid clicks. It then starts loadGuideTab, whose callback parses
 * the data array into title/thumb/type maps in list and installs a GuideAdapter over them. The
 * click handlers read titles back from list by fixed index. They therefore depend on the server
 * returning entries in that order.
 */
package com.valvirix.hdb.app.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.home.adapter.GuideAdapter;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.dialog.MyDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：新手引导栏目
 */
public class GuideHolder extends HomeViewHolder {

    /**
     * Each JSON entry gets a new HashMap assigned here, so rows already added to list are not
     * overwritten.
     */
    private Map<String, String> map;
    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    /**
     * These are static, so each new GuideHolder overwrites the values seen by every other
     * instance.
     */
    public static String yhid;
    public static String code;
    private String infoUrl;

    private GuideAdapter adapter;
    private GridView gv;
    private Context context;
    private LoadingDialog mLoadingDialog;
    private MyDialog mLoginDialog;
    private MyDialog TwoBtnDialog;
    private MyDialog OneBtnDialog;

    public GuideHolder(View view, Context mcontext) {
        super(view);
        context = mcontext;
        MyApp.getInstance();
        mLoadingDialog = new LoadingDialog(context);
        yhid = MyApp.uid;
        code = MyApp.code;
        TwoBtnDialog = new MyDialog(mContext);
        OneBtnDialog = new MyDialog(mContext);
        gv = (GridView) view.findViewById(R.id.gv_guide);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent;
                // Positions 0, 1 and 3 pass the same-index entry's title as TITLE, so list must
                // hold at least that many rows. Otherwise get throws IndexOutOfBoundsException.
                // Position 2 opens the question screen with no title, and any other position does
                // nothing.
                switch (position) {
                    case 0:
                        String value = list.get(0).get("title");
                        intent = AppIntent.getZhiBoActivity(mContext);
                        intent.putExtra("TITLE", value);
                        context.startActivity(intent);
                        break;
                    case 1:
                        String value1 = list.get(1).get("title");
                        intent = AppIntent.getActionActivity(mContext);
                        intent.putExtra("TITLE", value1);
                        context.startActivity(intent);
                        break;
                    case 2:
                        context.startActivity(AppIntent.getQuestionActivity(mContext));
                        break;
                    case 3:
                        String value2 = list.get(3).get("title");
                        intent = AppIntent.getBaskActivity(mContext);
                        intent.putExtra("TITLE", value2);
                        context.startActivity(intent);
                    default:
                        break;
                }
            }
        });

        mLoginDialog = new MyDialog(mContext);

        // The request starts from the constructor, so each new holder sends another load. This
        // callback appends to list without clearing it.
        AsyncHttpClientUtil.getInstance(mContext).loadGuideTab(new DefaultAsyncCallback(mContext, mLoginDialog) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray data = object.getJSONArray("data");
                    // Each entry needs title, thumb and type keys. A missing key throws
                    // JSONException, which ends the loop and keeps the rows parsed so far.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jb = (JSONObject) data.get(i);
                        String title = jb.getString("title");
                        String thumb = jb.getString("thumb");
                        String type = jb.getString("type");
                        map = new HashMap<String, String>();
                        map.put("title", title);
                        map.put("thumb", thumb);
                        map.put("type", type);
                        list.add(map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {

                    // This runs in finally, so the grid gets an adapter even when parsing stops
                    // part-way, and it shows whatever rows were collected.
                    adapter = new GuideAdapter(context, list);
                    gv.setAdapter(adapter);

                }
            }
        });
    }

    /**
     * Builds a new adapter over data and leaves list unchanged, so the click handlers still read
     * titles from the loaded entries.
     */
    public void updateGuide(List<Map<String, String>> data) {
        adapter = new GuideAdapter(context, data);
        gv.setAdapter(adapter);
    }

    /**
     * On CODE_SUCCESS, the data string is opened as a URL in the inner web activity. Any other
     * code shows the server's msg as a toast. A JSONException is caught and ignored.
     */
    private void loadInfor() {
        AsyncHttpClientUtil.getInstance(mContext).loadQuestion(new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.getInt("code") == AppCode.CODE_SUCCESS) {

                        infoUrl = object.getString("data");

                        Intent intent = AppIntent.getInnerWebActivity(mContext);
                        intent.putExtra("KEY_TITLE", "夺宝攻略");
                        intent.putExtra("KEY_URL", infoUrl);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}

/*
 * Shows one won prize and drives it through its delivery steps with a single action button whose
 * meaning follows status and leixing from the server. initDatas runs on each onResume, so the page
 * reloads after returning from any screen the button opens. At step 0 the button collects an
 * address (through a result), a phone number or game data, depending on leixing; at step 1 it
 * confirms receipt; at step 2 it opens the show-off screen. The static WinningRecordActivity.isPK
 * picks PK or normal requests throughout, and done reloads the page after any successful change.
 */
package com.valvirix.hdb.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirix.hdb.app.BaseActivity;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.adapter.WinningRecordAdapter;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖详情：提交收货地址（或充值、游戏信息）、确认收货、晒单
 */
public class WinningDetailActivity extends BaseActivity {
    /**
     * Request code for the address picker, checked in onActivityResult.
     */
    private static final int CHOOSE_ADDRESS = 1;
    private ImageView img;
    private TextView title, info, lucky, tv_status, delivery;
    private Button action;
    private LoadingDialog mLoadingDlg;
    /**
     * address holds the text of an address picked on this page; while it is empty, the server's
     * address is shown.
     */
    private String id, shopId, address = "";
    //配送状态 0 待提交，1 待收货，2 已完成；奖品类型 1 实物，2 话费，3 游戏
    private String status, leixing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winning_detail);
        initNav("中奖详情");
        id = getIntent().getStringExtra("ID");
        shopId = getIntent().getStringExtra("SHOP_ID");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    protected void initViews() {
        mLoadingDlg = new LoadingDialog(mContext);
        img = (ImageView) findViewById(R.id.win_img);
        title = (TextView) findViewById(R.id.win_title);
        info = (TextView) findViewById(R.id.win_info);
        lucky = (TextView) findViewById(R.id.win_lucky);
        tv_status = (TextView) findViewById(R.id.win_status);
        delivery = (TextView) findViewById(R.id.win_delivery);
        action = (Button) findViewById(R.id.win_action);
        // Hidden until the first successful load; before doRes, status and leixing are null and a
        // click would fall through to the address picker.
        action.setVisibility(View.GONE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // status is tested before leixing, so leixing only decides the target while status
                // is neither "1" nor "2"; leixing "1" or any unknown value leads to the address
                // picker.
                if ("1".equals(status)) {
                    accomplish();
                    return;
                } else if ("2".equals(status)) {
                    intent = AppIntent.getSubmitBaskActivity(mContext);
                    intent.putExtra("SHOP_ID", shopId);
                    intent.putExtra("ID", id);
                    // The PK flag is passed on as IS_PK so the show-off screen uses the matching
                    // requests.
                    intent.putExtra("IS_PK", WinningRecordActivity.isPK);
                } else if ("2".equals(leixing)) {
                    intent = AppIntent.getWinningInfoMobileActivity(mContext);
                    intent.putExtra("ID", id);
                } else if ("3".equals(leixing)) {
                    intent = AppIntent.getWinningInfoGameActivity(mContext);
                    intent.putExtra("ID", id);
                } else {
                    startActivityForResult(AppIntent.getChooseAddressActivity(mContext), CHOOSE_ADDRESS);
                    return;
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDatas() {
        mLoadingDlg.show();
        DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject json = new JSONObject(content);
                    int code = json.getInt("code");
                    if (code == AppCode.CODE_SUCCESS) {
                        doRes(json.getJSONObject("data"));
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        // A re-login code calls loginAgain and closes this page instead of showing
                        // data.
                        loginAgain();
                        finish();
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (WinningRecordActivity.isPK) {
            AsyncHttpClientUtil.getInstance(mContext).LoadPKWinRecordDetails(id, callback);
        } else {
            AsyncHttpClientUtil.getInstance(mContext).LoadWinRecordDetails(id, callback);
        }
    }

    private void doRes(JSONObject data) throws JSONException {
        status = data.getString("status");
        leixing = data.getString("leixing");
        ImageLoader.getInstance().displayImage(data.getString("thumb"), img);
        title.setText(data.getString("title"));
        info.setText("第" + data.getString("qishu") + "期  本期参与：" + data.getString("zjgonumber") + "人次");
        lucky.setText("幸运号码：" + data.getString("q_user_code"));
        // status is parsed as an int and used as an index here and into texts below, whose three
        // entries cover 0, 1 and 2.
        tv_status.setText("状态：" + WinningRecordAdapter.STATUS[Integer.valueOf(status)]);
        if ("0".equals(status)) {
            delivery.setText("");
        } else if ("2".equals(leixing)) {
            delivery.setText("充值手机号：" + data.getString("mobile"));
        } else if ("3".equals(leixing)) {
            delivery.setText("游戏：" + data.getString("game_name") + "  " + data.getString("game_zone") + "  账号："
                    + data.getString("game_number") + "  昵称：" + data.getString("game_nickname"));
        } else {
            // After a pick, the locally kept address text is shown over the server's field; e.g.
            // picking a new address shows it even if a reload still returns the old one.
            delivery.setText("收货地址：" + (address.isEmpty() ? data.getString("address") : address));
        }
        // The first entry depends on leixing: "1" asks for an address, "2" for a phone number, and
        // any other value for a game account.
        String[] texts = {"1".equals(leixing) ? "选择收货地址" : "2".equals(leixing) ? "填写充值手机号" : "填写游戏账号", "确认收货", "去晒单"};
        action.setText(texts[Integer.valueOf(status)]);
        action.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This result arrives before onResume, so a reload starts from onResume and another
        // follows a successful upload through done.
        if (requestCode == CHOOSE_ADDRESS && resultCode == RESULT_OK) {
            // The display text is kept before the upload so later reloads show it; only ADDRESS_ID
            // is sent, together with the record id.
            address = data.getStringExtra("ADDRESS");
            mLoadingDlg.show();
            DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext, mLoadingDlg) {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    done(content);
                }
            };
            if (WinningRecordActivity.isPK) {
                AsyncHttpClientUtil.getInstance(mContext).PKUpLoadShouHuoInfo(data.getStringExtra("ADDRESS_ID"), id, callback);
            } else {
                AsyncHttpClientUtil.getInstance(mContext).UpLoadShouHuoInfo(data.getStringExtra("ADDRESS_ID"), id, callback);
            }
        }
    }

    //确认收货
    private void accomplish() {
        mLoadingDlg.show();
        DefaultAsyncCallback callback = new DefaultAsyncCallback(mContext, mLoadingDlg) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                done(content);
            }
        };
        if (WinningRecordActivity.isPK) {
            AsyncHttpClientUtil.getInstance(mContext).LoadPKAccomplishOrder(id, callback);
        } else {
            AsyncHttpClientUtil.getInstance(mContext).LoadAccomplishOrder(id, callback);
        }
    }

    /**
     * Shows the server message whether or not the call succeeded; only success reloads the page,
     * so the new status and button text appear.
     */
    private void done(String content) {
        try {
            JSONObject json = new JSONObject(content);
            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
            if (json.getInt("code") == AppCode.CODE_SUCCESS) {
                initDatas();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

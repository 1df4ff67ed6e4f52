/*
 * The profile tab. On each resume it shows either the login prompt or the info panel, depending on
 * MyApp.uid, and when logged in it fetches the profile to fill the name, id, balance, points and
 * avatar. Every menu entry goes through one click handler. That handler sends a logged-out user to
 * login for every entry except settings, and otherwise maps the view id to the matching screen.
 */
package com.valvirix.hdb.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirix.hdb.app.MyApp;
import com.valvirix.hdb.app.R;
import com.valvirix.hdb.app.activity.user.bean.UserBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.widget.circleimageview.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private View layout_login, layout_info;
    private RoundImageView user_head;
    private TextView user_nickname, user_id, user_money, user_score;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        return inflater.inflate(R.layout.fragment_user, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNav(false, "我的");
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    @Override
    protected void initViews() {
        layout_login = findViewById(R.id.user_layout_login);
        layout_info = findViewById(R.id.user_layout_info);
        user_head = (RoundImageView) findViewById(R.id.user_head);
        user_nickname = (TextView) findViewById(R.id.user_nickname);
        user_id = (TextView) findViewById(R.id.user_id);
        user_money = (TextView) findViewById(R.id.user_money);
        user_score = (TextView) findViewById(R.id.user_score);
        // Each id here uses this fragment as its listener. onClick's default branch opens
        // settings, so an id added here without its own case also opens settings.
        int[] ids = {R.id.user_login, R.id.user_layout_info, R.id.user_recharge, R.id.user_indiana_record,
                R.id.user_winning_record, R.id.user_bask, R.id.user_red_packet, R.id.user_score_entry,
                R.id.user_generalize, R.id.user_wish, R.id.user_address, R.id.user_set};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initDatas() {
        // A null uid means logged out.
        boolean login = MyApp.uid != null;
        layout_login.setVisibility(login ? View.GONE : View.VISIBLE);
        layout_info.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            LoadInfo();
        }
    }

    private void LoadInfo() {
        // No loading dialog is passed, so none is shown while the profile loads.
        AsyncHttpClientUtil.getInstance(mContext).LoadInfo(new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // A code other than success or re-login leaves the panel showing its previous
                    // text.
                    if (code == AppCode.CODE_SUCCESS) {
                        UserBean user = new Gson().fromJson(json.getString("data"), UserBean.class);
                        user_nickname.setText(user.getUsername());
                        user_id.setText("ID:" + user.getUid());
                        user_money.setText("余额:" + user.getMoney());
                        user_score.setText("积分:" + user.getScore());
                        // ImageLoader fetches the avatar in the background and sets it on the view
                        // when it arrives.
                        ImageLoader.getInstance().displayImage(user.getImg(), user_head);
                    } else if (code == AppCode.CODE_AGAIN_LOGIN) {
                        loginAgain();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Checked before the switch so that logged-out users never reach member screens. Settings
        // is exempt and reaches the default branch.
        if (MyApp.uid == null && v.getId() != R.id.user_set) {
            intent = AppIntent.getLoginActivity(mContext);
        } else {
            switch (v.getId()) {
                case R.id.user_layout_info:
                    intent = AppIntent.getPersonalInfoActivity(mContext);
                    break;
                case R.id.user_recharge:
                    intent = AppIntent.getRechargeActivity(mContext);
                    break;
                case R.id.user_indiana_record:
                    intent = AppIntent.getIndianaRecordActivity(mContext);
                    break;
                case R.id.user_winning_record:
                    intent = AppIntent.getWinningRecordActivity(mContext);
                    break;
                case R.id.user_bask:
                    intent = AppIntent.getMyBaskListActivity(mContext);
                    break;
                case R.id.user_red_packet:
                    intent = AppIntent.getMyRedPacketActivity(mContext);
                    // Adds the extra Alert_Dialog with the value "0" for the red-packet screen.
                    intent.putExtra("Alert_Dialog", "0");
                    break;
                case R.id.user_score_entry:
                    intent = AppIntent.getMyScoreActivity(mContext);
                    break;
                case R.id.user_generalize:
                    intent = AppIntent.getGeneralizeActivity(mContext);
                    break;
                case R.id.user_wish:
                    intent = AppIntent.getWishListActivity(mContext);
                    break;
                case R.id.user_address:
                    intent = AppIntent.getAddressManagerActivity(mContext);
                    break;
                default:
                    intent = AppIntent.getSetItemActivity(mContext);
                    break;
            }
        }
        // Every branch assigns intent, so each click starts exactly one screen.
        startActivity(intent);
    }
}

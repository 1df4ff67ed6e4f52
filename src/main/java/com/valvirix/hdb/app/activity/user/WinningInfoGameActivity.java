/*
 * Collects game account details for a game prize through the parent's submit flow, using its own
 * layout (which must contain info_submit) and type "3" with an empty phone number.
 */
package com.valvirix.hdb.app.activity.user;

import com.valvirix.hdb.app.R;

/**
 * 游戏奖品：填写游戏账号信息
 */
public class WinningInfoGameActivity extends WinningInfoMobileActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_winning_info_game);
        initNav("填写游戏信息");
    }

    @Override
    protected void initDatas() {
        submit("", "3", text(R.id.info_qq), text(R.id.info_game_name), text(R.id.info_game_number),
                text(R.id.info_game_zone), text(R.id.info_game_nickname));
    }
}

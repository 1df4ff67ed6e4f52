/*
 * Follows money, points and red packets through the app and straight through the server's form
 * API. Covered are recharges (paid or not, with the referrer's share), recharge records and their
 * paging, packets and their redemption, daily sign-in and point exchange, and promotion with
 * referrers. The static post helper sends a form to an app action and parses the JSON reply, and
 * scode signs a recharge callback. Several tests first create records through post and then check
 * how the screens page and reload them. PayTask.answerPaid(true) is switched back in a finally
 * block so the paid answer lasts only for the taps inside the try.
 */
package com.valvirix.hdb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirix.hdb.app.activity.user.MyRedPacketActivity;
import com.valvirix.hdb.app.activity.user.RechargeRecordActivity;
import com.valvirix.hdb.app.activity.user.bean.MyRedPacketBean;
import com.valvirix.hdb.app.constants.AppCode;
import com.valvirix.hdb.app.dialog.NewRedPacketDialog;
import com.valvirix.hdb.app.util.MD5Util;
import com.valvirix.hdb.server.Shop;
import com.valvirix.hdb.server.ShopServer;
import com.alipay.sdk.app.PayTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class MoneyTest extends ShopTestBase {

    @Test
    public void onlyAPaidRechargeGrowsTheBalanceAndTheReferrerGetsHisShare() throws InterruptedException {
        // Setting tid makes the friend the logged-in user's referrer, so a paid recharge can
        // credit the friend.
        Shop.User me = login(), friend = ShopServer.shop().newUser("13900000000", "123456");
        me.tid = friend.uid;
        launch();
        tap("我的");
        tap("充值");
        tap("50元");
        tap("立即充值");
        tap("确定");
        // Without answerPaid(true), the payment comes back unpaid and the balance stays at its
        // starting 100.
        assertEquals(100, me.money);
        Thread.sleep(1000);  // the button ignores a second tap within a second
        PayTask.answerPaid(true);
        try {
            tap("立即充值");
            tap("确定");
        } finally {
            PayTask.answerPaid(false);
        }
        assertEquals(150, me.money);
        // 50 paid lifts the balance from 100 to 150, and the referrer's 5 is a tenth of that 50.
        assertEquals(5, friend.money);
        back();
        assertShows("余额:150");
    }

    /** From the launcher, a WeChat recharge (unpaid), ending on the records screen once its first page is in. */
    private void rechargeByWeChat() throws InterruptedException {
        launch();
        tap("我的");
        tap("充值");
        tap("微信支付");
        tap("立即充值");
        tap("确定");
        assertEquals(RechargeRecordActivity.class, front().getClass());
        Thread.sleep(1500);  // the records screen holds its first request back a second
        settle();
    }

    @Test
    public void theRecordsShowAFailedWeChatRechargeAndALaterPaidOne() throws InterruptedException {
        login();
        rechargeByWeChat();
        // An unpaid WeChat recharge still leaves a 20 entry in the records, marked as not
        // credited.
        assertShows("充值20元");
        assertShows("微信支付");
        assertShows("未到账");
        tap("充值");
        PayTask.answerPaid(true);
        try {
            tap("立即充值");
            tap("确定");
        } finally {
            PayTask.answerPaid(false);
        }
        back();
        // Coming back after the paid recharge, the records reload once their one-second hold has
        // passed.
        Thread.sleep(1500);
        settle();
        assertShows("充值成功");
    }

    @Test
    public void theRecordsShowPageOneOnceWhenComingBackAfterLoadingMore() throws Exception {
        login();
        for (int i = 0; i < 11; i++) {
            // Eleven alipay recharges posted to the server, plus the WeChat one, make twelve
            // records, two more than a first page of ten.
            post("home/addmoney", "yhid=10000&code=" + MyApp.code + "&money=20&zhifu=alipay");
        }
        rechargeByWeChat();
        ListView list = (ListView) view(R.id.xlistview);
        list.setSelection(list.getCount() - 2);
        settle();
        tap("查看更多");
        // getCount() includes a header and a footer row beside the records, hence the - 2. A value
        // of 12 means both pages are loaded.
        assertEquals(12, ((ListView) view(R.id.xlistview)).getCount() - 2);
        tap("充值");
        back();
        Thread.sleep(1500);
        settle();
        assertEquals(RechargeRecordActivity.class, front().getClass());
        // After coming back, the list must be reloaded to the first ten rather than having page
        // one appended to the twelve.
        assertEquals(10, ((ListView) view(R.id.xlistview)).getCount() - 2);
    }

    @Test
    public void redPacketsUsableUsedExchangedAndTheNewPacketDialog() {
        Shop.User me = login();
        // Marking the second packet used puts one packet in each of the first two tabs.
        me.hongbao.get(1).used = true;
        launch();
        tap("我的");
        tap("我的红包");
        ViewGroup pager = (ViewGroup) view(R.id.viewpager);
        // Position 0 of each list is its header row, so the first packet is at position 1.
        assertEquals("新人红包", ((MyRedPacketBean) ((ListView) pager.getChildAt(0).findViewById(R.id.xlistview)).getItemAtPosition(1)).getType_name());
        assertEquals("满减红包", ((MyRedPacketBean) ((ListView) pager.getChildAt(1).findViewById(R.id.xlistview)).getItemAtPosition(1)).getType_name());
        tap("兑换红包");
        type(R.id.et_exchange_num, "HDB5YUAN");
        tap("兑换");
        assertEquals(MyRedPacketActivity.class, front().getClass());
        assertShows("口令红包");
    }

    @Test
    public void aClaimedNewUserPacketShowsItsDialog() {
        Shop.User u = ShopServer.shop().newUser("13900000001", "123456");
        MyApp.uid = u.uid;
        MyApp.code = ShopServer.shop().login(u);
        launch();
        tap("新人红包");
        tap("立即领取");
        Dialog dialog = null;
        // The last NewRedPacketDialog among the shown dialogs is kept. If none was shown, dialog
        // stays null and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NewRedPacketDialog) dialog = d;
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_qu_duobao));
        assertEquals(MainActivity.class, front().getClass());
    }

    @Test
    public void signInExchangePointsAndTheirRecord() {
        Shop.User me = login();
        launch();
        tap("我的");
        tap("我的积分");
        assertShows("500");
        tap("每日签到");
        assertShows("签到成功，获得10积分");
        tap("确定");
        // Sign-in adds 10 to the starting 500 for 510 and records one signed day.
        assertEquals(510, me.score);
        assertEquals("1", ((TextView) view(R.id.tv_my_score_sign_on_days)).getText().toString());
        tap("兑换夺宝币");
        tap("30积分");
        tap("确定");
        assertShows("兑换成功，获得3个夺宝币");
        tap("确定");
        assertShows("480");
        // 30 points buy 3 coins: points fall from 510 to 480 and the balance rises from 100 to
        // 103.
        assertEquals(103, me.money);
        back();
        tap("我的推广");
        tap("我的兑换");
        assertShows("30积分 兑换 3夺宝币");
    }

    @Test
    public void promotionReferralsIncomeSharingAndMyRecommender() throws Exception {
        Shop.User me = login(), friend = ShopServer.shop().newUser("13900000000", "123456"), fan = ShopServer.shop().newUser("13700000000", "123456");
        fan.tid = me.uid;
        String auth = "yhid=" + fan.uid + "&code=" + ShopServer.shop().login(fan);
        // The fan recharges 30 through the server and confirms it with a valid scode. As the fan's
        // referrer, the logged-in user then earns 3.
        String key = post("home/addmoney", auth + "&money=30&zhifu=alipay").getJSONObject("data").getJSONObject("obj").getString("key");
        post("home/appcalback0802", auth + "&order=" + key + "&status=1&scode=" + scode(key));
        launch();
        tap("我的");
        tap("我的推广");
        assertShows("推广ID:10000");
        tap("我推广的用户");
        assertShows("用户ID:" + fan.uid);
        back();
        tap("推广收益");
        assertShows("收益3夺宝币");
        back();
        tap("推广分享");
        assertEquals("3", ((TextView) view(R.id.tv_share_shouyi)).getText().toString());
        tap("分享");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        back();
        tap("点击添加推广人ID");
        type(R.id.ed_id, friend.uid);
        tap("添加");
        // Adding the friend's id sets the logged-in user's tid on the server side.
        assertEquals(friend.uid, me.tid);
        assertShows(friend.uid);
    }

    @Test
    public void moneyPointsAndPacketsMoveOnlyByTheRules() throws Exception {
        Shop.User me = login();
        Shop shop = ShopServer.shop();
        String auth = "yhid=10000&code=" + MyApp.code;
        assertEquals(AppCode.CODE_SUCCESS, post("home/qiandao", auth).getInt("code"));
        // A second sign-in on the same day is refused with 400. The next day earns 15, and after a
        // two-day gap it drops back to 10, giving 500 + 10 + 15 + 10.
        assertEquals(400, post("home/qiandao", auth).getInt("code"));
        shop.offset += 86400000L;
        post("home/qiandao", auth);
        shop.offset += 2 * 86400000L;
        post("home/qiandao", auth);
        assertEquals(500 + 10 + 15 + 10, me.score);
        // Exchanges of 15 points and of 1000 points are both refused with 400.
        assertEquals(400, post("home/getjifen", auth + "&jifen=15").getInt("code"));
        assertEquals(400, post("home/getjifen", auth + "&jifen=1000").getInt("code"));
        post("home/gethongbao", auth + "&number=HDB10YUAN");
        // A packet code redeems only once, and that one redemption takes the list to three
        // packets.
        assertEquals(400, post("home/gethongbao", auth + "&number=HDB10YUAN").getInt("code"));
        assertEquals(3, me.hongbao.size());
        String key = post("home/addmoney", auth + "&money=20&zhifu=app_wxpay").getJSONObject("data").getJSONObject("obj").getString("key");
        // A bad scode is refused. The valid callback sent twice credits the 20 only once, so 100
        // becomes 120.
        assertEquals(400, post("home/appcalback0802", auth + "&order=" + key + "&status=1&scode=bad").getInt("code"));
        post("home/appcalback0802", auth + "&order=" + key + "&status=1&scode=" + scode(key));
        post("home/appcalback0802", auth + "&order=" + key + "&status=1&scode=" + scode(key));
        assertEquals(120, me.money);
        Shop.User referrer = shop.newUser("13900000000", "123456");
        post("user/recommend", "uid=10000&tid=" + referrer.uid);
        // Once a referrer is set, a second recommend returns code 78 and leaves tid unchanged.
        assertEquals(78, post("user/recommend", "uid=10000&tid=" + shop.newUser("13700000000", "123456").uid).getInt("code"));
        assertEquals(referrer.uid, me.tid);
    }

    private static JSONObject post(String action, String form) throws Exception {
        // The action travels in the query string after "?/app/" on the server's HOST.
        HttpURLConnection c = (HttpURLConnection) new URL(ShopServer.HOST + "?/app/" + action).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // The \\A delimiter matches only the start of input, so next() returns the whole body as
        // one token for the JSONObject.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private static String scode(String key) {
        // The signature is the lowercase MD5 of the order key, a fixed salt and the current local
        // hour as yyyyMMddHH, so its value changes every hour.
        return MD5Util.toMD5(key + "SIGN_SALT_PLACEHOLDER" + new SimpleDateFormat("yyyyMMddHH").format(new Date())).toLowerCase();
    }

    @Test
    public void allReferredUsersLoadedStayAllLoadedWhenTheScreenComesBack() {
        Shop.User me = login();
        // Twelve referred users are created with phones 13700000010 through 13700000021, two more
        // than a first page of ten.
        for (int i = 0; i < 12; i++) ShopServer.shop().newUser("137000000" + (10 + i), "123456").tid = me.uid;
        launch();
        tap("我的");
        tap("我的推广");
        tap("我推广的用户");
        ListView list = (ListView) view(R.id.xl_my_vip);
        list.setSelection(list.getCount() - 2);
        settle();
        tap("查看更多");
        assertEquals(12, list.getCount() - 2);
        // the user leaves the app and comes back to this screen
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(front());
        // Pause and then resume stand in for returning to the screen. The list must still count
        // all twelve as loaded, so scrolling to the end shows the no-more footer.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(front());
        list.setSelection(list.getCount() - 2);
        settle();
        assertShows("没有更多了");
    }
}

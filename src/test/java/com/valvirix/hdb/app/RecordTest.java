package com.valvirix.hdb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.valvirix.hdb.app.activity.shop.PKShopDetailsActivity;
import com.valvirix.hdb.app.activity.user.ChooseAddressActivity;
import com.valvirix.hdb.app.activity.user.IndianaNumberActivity;
import com.valvirix.hdb.app.activity.user.SubmitBaskActivity;
import com.valvirix.hdb.app.activity.user.UserCenterActivity;
import com.valvirix.hdb.app.activity.user.WinningInfoMobileActivity;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.server.Shop;
import com.valvirix.hdb.server.ShopServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class RecordTest extends ShopTestBase {

    /** The user buys the whole open period of the product (a paid order's record), then its draw is revealed. */
    private Shop.Record win(Shop.User me, String sid) {
        Shop shop = ShopServer.shop();
        Shop.Period period = shop.current(sid);
        // Buying period.left() takes every number still open, so the period fills and this buyer
        // holds every number in it.
        Shop.Record r = shop.buy(me, period, period.left(), null, "127.0.0.1", "t");
        // Moves the server's clock one second past the wait before the draw is revealed; a
        // waittime of 180 adds 181000 to offset.
        shop.offset += (shop.waittime + 1) * 1000L;
        return r;
    }

    @Test
    public void purchaseRecordsShowAllRunningAndRevealedWithCountsNormalAndPk() throws InterruptedException {
        Shop.User me = login();
        Shop shop = ShopServer.shop();
        // Product 2 is won and revealed and product 1 stays running, so the normal tab counts 2 in
        // all, 1 running and 1 revealed.
        win(me, "2");
        Shop.Period running = shop.current("1");
        shop.buy(me, running, 2, null, "127.0.0.1", "t");
        Shop.Period pk = shop.current("9");
        // A PK buy names its side and shows only under the PK tab.
        shop.buy(me, pk, 10, "red", "127.0.0.1", "t");
        launch();
        tap("我的");
        tap("夺宝记录");
        assertShows("全部 | (2) | 进行中 | (1) | 已揭晓 | (1)");
        assertShows("华为 Mate 60 Pro");
        assertShows("获得者： | 夺宝达人");
        tap("PK场");
        assertShows("全部 | (1) | 进行中 | (1) | 已揭晓 | (0)");
        // PK buy again from the 进行中 page: only its intent is checked here
        ((ViewGroup) view(R.id.viewpager)).getChildAt(1).findViewById(R.id.item_record_add).performClick();
        // Taking the intent off the queue here keeps the next settle from opening the details
        // screen.
        Intent pkBuy = shadowOf(front()).getNextStartedActivityForResult().intent;
        assertEquals(PKShopDetailsActivity.class.getName(), pkBuy.getComponent().getClassName());
        assertEquals(String.valueOf(pk.id), pkBuy.getStringExtra("SHOP_ID"));
        tap("普通场");
        tap("再次购买");
        assertEquals(MainActivity.class, front().getClass());
        // Buying again puts the running period first in the cart and goes back to the main screen.
        assertEquals(String.valueOf(running.id), SharedPreferencesUtil.readCar(front()).get(0).getId());
    }

    @Test
    public void aPurchaseShowsItsBuysAndEachBuysNumbers() throws InterruptedException {
        Shop.User me = login();
        Shop shop = ShopServer.shop();
        shop.buy(me, shop.current("1"), 2, null, "127.0.0.1", "t");
        shop.buy(me, shop.current("1"), 3, null, "127.0.0.1", "t");
        launch();
        tap("我的");
        tap("夺宝记录");
        tap("查看号码");
        // Two buys of the same period, 2 + 3, count together.
        assertShows("本期参与：5人次");
        // The buy of 3 follows the first buy's 2 numbers, hence 10000003 to 10000005.
        tap("3");
        assertEquals(IndianaNumberActivity.class, front().getClass());
        assertShows("10000003  10000004  10000005");
    }

    @Test
    public void theWinnersPageShowsTheUserAndTheirRecordsAndWins() throws InterruptedException {
        Shop.User me = login();
        win(me, "2");
        ShopServer.shop().buy(me, ShopServer.shop().current("1"), 2, null, "127.0.0.1", "t");
        launch();
        tap("我的");
        tap("夺宝记录");
        tap("夺宝达人");
        assertEquals(UserCenterActivity.class, front().getClass());
        assertShows("夺宝达人 | ID：10000");
        assertShows("华为 Mate 60 Pro");
        // Only the revealed win (product 2) shows here, not the running purchase of product 1.
        tap("中奖记录");
        assertShows("小米移动电源");
        assertFalse(texts().contains("华为 Mate 60 Pro"));
    }

    @Test
    public void winningRecordsListTheUsersWinsNormalAndPk() throws InterruptedException {
        Shop.User me = login();
        win(me, "2");
        Shop shop = ShopServer.shop();
        Shop.Period pk = shop.current("9");
        shop.buy(me, pk, 10, "red", "127.0.0.1", "t");
        // Buys the rest of the PK period, so this user wins it too.
        win(me, "9");
        launch();
        tap("我的");
        tap("中奖记录");
        assertShows("小米移动电源 10000mAh | 第1期");
        assertFalse(texts().contains("小米蓝牙耳机"));
        tap("PK场");
        assertShows("小米蓝牙耳机 | 第1期");
        assertFalse(texts().contains("小米移动电源"));
    }

    @Test
    public void aWonProductGetsAnAddressThenItsReceiptThenABask() throws InterruptedException {
        Shop.User me = login();
        Shop.Record w = win(me, "2");
        launch();
        tap("我的");
        tap("中奖记录");
        tap("小米移动电源 10000mAh");
        assertShows("状态：待提交收货信息");
        tap("选择收货地址");
        Activity chooser = front();
        assertEquals(ChooseAddressActivity.class, chooser.getClass());
        // Stands in for picking an address; the result reaches the details screen through its
        // request code once settle drops the finished chooser.
        chooser.setResult(Activity.RESULT_OK, new Intent().putExtra("ADDRESS_ID", "7").putExtra("ADDRESS", "北京市朝阳区 张三"));
        chooser.finish();
        settle();
        assertShows("状态：待收货 | 收货地址：北京市朝阳区 张三");
        // Deliveries are keyed by record id, and siteid is the ADDRESS_ID passed back.
        assertEquals("7", ShopServer.shop().deliveries.get(w.id).get("siteid"));
        tap("确认收货");
        assertShows("状态：已完成");
        tap("去晒单");
        Intent bask = front().getIntent();
        assertEquals(SubmitBaskActivity.class, front().getClass());
        assertEquals(String.valueOf(w.period.id), bask.getStringExtra("SHOP_ID"));
        assertEquals(String.valueOf(w.id), bask.getStringExtra("ID"));
        // The default is true, so this passes only if the extra is set to false.
        assertFalse(bask.getBooleanExtra("IS_PK", true));
    }

    @Test
    public void aSubmittedAddressShowsWhenTheWinIsOpenedAgain() throws InterruptedException {
        Shop.User me = login();
        win(me, "2");
        Map<String, String> site = new LinkedHashMap<String, String>();
        // An address of this user put straight into the server's list, with its id taken from
        // siteSeq.
        String[] kv = {"shouhuoren", "张三", "mobile", "13800000000", "sheng", "北京市", "shi", "北京市", "xian", "朝阳区", "jiedao", "建国路1号",
                "moren", "1", "status", "1", "id", String.valueOf(++ShopServer.shop().siteSeq), "uid", me.uid};
        for (int i = 0; i < kv.length; i += 2) site.put(kv[i], kv[i + 1]);
        ShopServer.shop().sites.add(site);
        launch();
        tap("我的");
        tap("中奖记录");
        tap("普通场");
        tap("小米移动电源 10000mAh");
        tap("选择收货地址");
        tap("张三  13800000000");
        // The address line joins sheng, shi, xian and jiedao without spaces.
        assertShows("收货地址：张三  13800000000 北京市北京市朝阳区建国路1号");
        back();
        // Opened again, the screen shows the address the server now holds for this win.
        tap("小米移动电源 10000mAh");
        assertShows("状态：待收货 | 收货地址：张三  13800000000 北京市北京市朝阳区建国路1号");
    }

    @Test
    public void phoneAndGameCreditPrizesTakeTheirDeliveryDetails() throws InterruptedException {
        Shop.User me = login();
        win(me, "5");
        // With leixing "3", product 7's win asks for a game account; it is set before the win.
        ShopServer.shop().current("7").product.leixing = "3";
        win(me, "7");
        launch();
        tap("我的");
        tap("中奖记录");
        tap("100元话费充值卡");
        tap("填写充值手机号");
        // Seven digits are refused, and the screen stays open.
        type(R.id.info_mobile, "1391234");
        tap("提交");
        assertEquals(WinningInfoMobileActivity.class, front().getClass());
        type(R.id.info_mobile, "13912345678");
        tap("提交");
        assertShows("状态：待收货 | 充值手机号：13912345678");
        back();
        tap("Apple AirPods 第三代");
        tap("填写游戏账号");
        type(R.id.info_game_name, "王者荣耀");
        type(R.id.info_game_zone, "微信1区");
        type(R.id.info_game_number, "wx_10000");
        type(R.id.info_game_nickname, "夺宝达人");
        tap("提交");
        assertShows("游戏：王者荣耀  微信1区  账号：wx_10000  昵称：夺宝达人");
    }

    @Test
    public void aWinsDeliveryMovesOnlyByItsStepsAndOnlyForItsWinner() {
        Shop.User me = login();
        Shop.Record goods = win(me, "2"), phone = win(me, "5");
        Shop.Record other = win(ShopServer.shop().newUser("13900000001", "123456"), "7");
        launch();
        AsyncHttpClientUtil net = AsyncHttpClientUtil.getInstance(front());
        // Completing an order before its address is submitted is refused.
        net.LoadAccomplishOrder(String.valueOf(goods.id), keep());
        settle();
        assertEquals("请先提交收货信息", msg);
        net.UpLoadShouHuoInfo("7", String.valueOf(phone.id), keep());
        settle();
        assertEquals("该奖品无需收货地址", msg);
        // That record belongs to another user, so for this user it does not exist.
        net.UpLoadShouHuoInfo("7", String.valueOf(other.id), keep());
        settle();
        assertEquals("中奖记录不存在", msg);
        net.UpLoadShouHuoInfo("7", String.valueOf(goods.id), keep());
        settle();
        // A second address is refused, and the first one (7) stays.
        net.UpLoadShouHuoInfo("8", String.valueOf(goods.id), keep());
        settle();
        assertEquals("收货信息已提交", msg);
        assertEquals("7", ShopServer.shop().deliveries.get(goods.id).get("siteid"));
    }

    /**
     * Holds the msg of the last answer; each keep() callback overwrites it.
     */
    private String msg;

    private DefaultAsyncCallback keep() {
        return new DefaultAsyncCallback(front()) {
            @Override
            public void onSuccess(String content) {
                // Keeps only the "msg" value; an answer that has none is kept whole.
                msg = content.replaceAll(".*\"msg\":\"([^\"]*)\".*", "$1");
            }
        };
    }
}

/*
 * Drives the product screens against the in-process shop server. Covered are the details of a
 * period, buying or adding it to the cart, pictures, content and shared basks, past winners, the
 * draw's workings, the newest tab's countdown, and the PK tab with its red and blue seats. Tests
 * first set up server state directly, with purchases via sellOut and clock moves via offset, and
 * only then launch. Each then taps through the app and checks what front() shows or the extras of
 * the intent it was started with. Several tests hand an adapter a row that held another item, as a
 * recycled list row would be.
 */
package com.valvirix.hdb.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirix.hdb.app.MyFunction.PKOrderActivity;
import com.valvirix.hdb.app.activity.InnerWebActivity;
import com.valvirix.hdb.app.activity.LoginActivity;
import com.valvirix.hdb.app.activity.bask.BaskListActivity;
import com.valvirix.hdb.app.activity.newest.TimeTextView;
import com.valvirix.hdb.app.activity.order.OrderActivity;
import com.valvirix.hdb.app.activity.shop.PKCountActivity;
import com.valvirix.hdb.app.activity.shop.PKShopDetailsActivity;
import com.valvirix.hdb.app.activity.shop.ShopDetailsActivity;
import com.valvirix.hdb.app.activity.user.UserCenterActivity;
import com.valvirix.hdb.app.adapter.PKRecodeAdapter;
import com.valvirix.hdb.app.adapter.PKShopDetailsAdapter;
import com.valvirix.hdb.app.bean.PKRecodeBean;
import com.valvirix.hdb.app.widget.scrollimgiew.ScrollImgActivity;
import com.valvirix.hdb.server.Shop;
import com.valvirix.hdb.server.ShopServer;

import java.time.Duration;

import org.junit.Test;

public class GoodsTest extends ShopTestBase {

    /** Sells out a product's open period; a PK one's red seat goes to a second user. */
    private void sellOut(String sid, Shop.User u) {
        Shop.Period period = ShopServer.shop().current(sid);
        // This line reads left() before the purchase on the next line. The second purchase reads
        // left() again, so it takes whatever the server reports as remaining after the red one. A
        // non-PK product gets no team and is bought out in a single call.
        if (period.product.pk) ShopServer.shop().buy(ShopServer.shop().newUser("13900000000", "1"), period, period.left() / 2, "red", "127.0.0.1", "");
        ShopServer.shop().buy(u, period, period.left(), period.product.pk ? "blue" : null, "127.0.0.1", "");
    }

    @Test
    public void productDetailsShowThePeriodAndBuyOrAddToTheCart() {
        // The logged-in user buys all of product 2's first period, so the details screen opens on
        // a sold-out period.
        sellOut("2", login());
        launch();
        click(view(R.id.main_tab_new));
        tap("(第1期)小米移动电源 10000mAh");
        assertShows("揭晓倒计时：");
        ((ListView) view(R.id.xlistview)).setSelection(3);
        // Jumping to row 3 and settling brings the lower rows of the details list on screen, where
        // their text can be found.
        settle();
        assertShows("参与了10人次");
        tap("新一期正在进行，立即前往");
        assertShows("总需10人次  剩余10人次");
        tap("加入清单");
        assertShows("清单(1)");
        tap("立即夺宝");
        tap("+");
        tap("确定");
        assertEquals(OrderActivity.class, front().getClass());
        // The new period is product id 10. The "+" tap raised the count from 1 to 2, so the order
        // holds that single line.
        assertEquals("[{\"shopid\":\"10\",\"num\":\"2\"}]", front().getIntent().getStringExtra(OrderActivity.ORDER_INFO));
    }

    @Test
    public void productDetailsOpenPicturesContentAndBasksAndSendTheLoggedOutToLogin() {
        // User 10000 buys the period but nobody is logged in, so the final buy tap must lead to
        // LoginActivity.
        sellOut("2", ShopServer.shop().user("10000"));
        launch();
        click(view(R.id.main_tab_new));
        tap("(第1期)小米移动电源 10000mAh");
        tap("新一期正在进行，立即前往");
        // The picture area's first child is a scrolling container, and that container's first
        // child is the image to click.
        ViewGroup roll = (ViewGroup) ((ViewGroup) view(R.id.layout_shop_img)).getChildAt(0);
        click(roll.getChildAt(0));
        assertEquals(ScrollImgActivity.class, front().getClass());
        assertShows("1/1");
        back();
        tap("图文详情");
        assertEquals("http://www.shop-api.example/page/content?sid=2", front().getIntent().getStringExtra("KEY_URL"));
        back();
        tap("晒单分享");
        assertEquals(BaskListActivity.class, front().getClass());
        assertEquals("2", front().getIntent().getStringExtra("SHOP_SID"));
        back();
        tap("立即夺宝");
        assertEquals(LoginActivity.class, front().getClass());
    }

    @Test
    public void pastPeriodsListTheWinnersAndOpenThem() {
        sellOut("2", login());
        // Moving the server clock 61 seconds ahead lets the sold-out period's countdown run out,
        // so it has a winner and a lucky code.
        ShopServer.shop().offset += 61000;
        launch();
        click(view(R.id.main_tab_new));
        tap("(第1期)小米移动电源 10000mAh");
        tap("往期揭晓");
        // The code is read from the server after the draw, so the expected text follows whatever
        // the draw produced.
        String code = String.valueOf(ShopServer.shop().period("2").luckyCode);
        assertShows("获得者：夺宝达人  幸运号码：" + code + "  本期参与：10人次");
        tap("获得者：夺宝达人");
        assertEquals(ShopDetailsActivity.class, front().getClass());
        assertShows("幸运号码：" + code);
    }

    @Test
    public void theDrawsWorkingsShowTheSumTheLuckyNumberAndThePurchases() {
        sellOut("2", login());
        ShopServer.shop().offset += 61000;
        launch();
        click(view(R.id.main_tab_new));
        tap("(第1期)小米移动电源 10000mAh");
        tap("计算详情");
        Shop.Period period = ShopServer.shop().period("2");
        assertShows(String.valueOf(period.sum));
        assertShows(String.valueOf(period.luckyCode));
        tap("展开/收起");
        assertShows("夺宝达人");
    }

    @Test
    public void theNewestTabCountsDownAndRefreshesToTheWinner() {
        sellOut("2", login());
        launch();
        click(view(R.id.main_tab_new));
        assertShows("揭晓倒计时：");
        ShopServer.shop().offset += 61000;
        // Twenty seconds of main-looper time let the tab's timers fire after the clock jump, so
        // the row can turn into the winner line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertShows("获得者：夺宝达人");
        tap("获得者：夺宝达人");
        assertEquals(UserCenterActivity.class, front().getClass());
        assertEquals("10000", front().getIntent().getStringExtra("USER_ID"));
    }

    @Test
    public void thePkTabSortsSeatsTheLoggedInUserAndOpensACard() {
        login();
        launch();
        click(view(R.id.main_tab_pk));
        // After sorting by total needed, product 8 comes first. Its red seat orders 50, which is
        // the per-person share of the 100 needed.
        tap("总需人次");
        assertShows("100元超市购物卡 | 红队 | 蓝队 | 总需：100 | 每人：50 | 小米蓝牙耳机");
        click(view(R.id.red_avater1));
        assertEquals(PKOrderActivity.class, front().getClass());
        assertEquals("[{\"shopid\":\"8\",\"num\":\"50\"}]", front().getIntent().getStringExtra("ORDER_INFO"));
        assertEquals("red", front().getIntent().getStringExtra("TEAM_KEY"));
        back();
        tap("小米蓝牙耳机");
        assertShows("(第1期)小米蓝牙耳机");
        click(view(R.id.blue_avater1));
        assertEquals("blue", front().getIntent().getStringExtra("TEAM_KEY"));
    }

    @Test
    public void pkDetailsShowTheWinnerTheDrawAndTheContent() {
        // Product 9 is a PK product, so sellOut seats a second user on red and the logged-in user
        // on blue.
        sellOut("9", login());
        ShopServer.shop().offset += 61000;
        launch();
        click(view(R.id.main_tab_new));
        tap("PK揭晓");
        tap("(第1期)小米蓝牙耳机");
        assertEquals(PKShopDetailsActivity.class, front().getClass());
        Shop.Period period = ShopServer.shop().period("9");
        assertShows("已揭晓");
        assertShows(String.valueOf(period.luckyCode));
        tap("计算详情");
        assertEquals(PKCountActivity.class, front().getClass());
        assertShows(String.valueOf(period.sum));
        back();
        ViewGroup roll = (ViewGroup) ((ViewGroup) view(R.id.layout_shop_img)).getChildAt(0);
        click(roll.getChildAt(0));
        assertEquals(InnerWebActivity.class, front().getClass());
    }

    @Test
    public void pkRecordRowsReusedForOtherRecordsShowOnlyThoseRecords() {
        Shop shop = ShopServer.shop();
        Shop.User me = login(), other = shop.newUser("13900000001", "123456");
        // With a 600-second wait, the 60-second clock move leaves the first period still counting
        // down when the second sells out. The record list then holds the open period and two
        // countdowns.
        shop.waittime = 600;
        Shop.Period first = shop.current("9");
        shop.buy(other, first, 10, "red", "127.0.0.1", "");
        shop.buy(me, first, 10, "blue", "127.0.0.1", "");
        shop.offset += 60000;
        Shop.Period second = shop.current("9");
        shop.buy(me, second, 10, "red", "127.0.0.1", "");
        shop.buy(other, second, 10, "blue", "127.0.0.1", "");
        launch();
        click(view(R.id.main_tab_pk));
        tap("小米蓝牙耳机");
        assertEquals(PKShopDetailsActivity.class, front().getClass());
        ListView outer = (ListView) view(R.id.xlistview);
        ((PKShopDetailsAdapter) ((HeaderViewListAdapter) outer.getAdapter()).getWrappedAdapter()).updatePKShopPic();
        // After updatePKShopPic is called again, the picture scroller must still hold a single
        // child rather than one per call.
        settle();
        assertEquals(1, ((ViewGroup) ((ViewGroup) view(R.id.layout_shop_img)).getChildAt(0)).getChildCount());
        outer.setSelection(3);
        settle();
        ListView records = (ListView) view(R.id.pk_recode);
        PKRecodeAdapter adapter = (PKRecodeAdapter) records.getAdapter();
        // Three records: the open third period and the two sold-out ones.
        assertEquals(3, adapter.getCount());
        // the open period (no duel yet) in the row of the second period's duel
        View row = adapter.getView(0, records.getChildAt(1), records);
        assertEquals("", ((TextView) row.findViewById(R.id.red_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.blue_name)).getText().toString());
        // the second period's countdown in the row of the first's
        row = adapter.getView(1, records.getChildAt(2), records);
        // getView is handed an existing row, so the adapter rebinds it as a scrolling list would.
        TimeTextView time = (TimeTextView) row.findViewById(R.id.recode_title);
        // One run() ticks the countdown once from the record's own waittime. For example, a
        // waittime of 540 must read "09:00:09", so a time left over from the recycled row's period
        // would not match.
        time.run();
        int wait = Integer.parseInt(((PKRecodeBean) adapter.getItem(1)).getWaittime());
        assertEquals(String.format("%02d:%02d:09", wait / 60, wait % 60), time.getText().toString());
    }
}

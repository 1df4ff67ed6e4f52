/*
 * Tests the cart on the 清单 tab and its checkout, where the cart lives in shared preferences
 * written and read through SharedPreferencesUtil. Orders are paid from the balance, by WeChat,
 * with a red packet or with a mix of these, and WXAPIFactory.answerPaid decides whether the WeChat
 * SDK reports a payment. PK seats are paid through PKOrderActivity and leave the cart untouched.
 * Each test checks the screens together with the server's users, periods and orders.
 */
package com.valvirix.hdb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvirix.hdb.app.MyFunction.PKOrderActivity;
import com.valvirix.hdb.app.MyFunction.PKOrderResultActivity;
import com.valvirix.hdb.app.activity.order.OrderActivity;
import com.valvirix.hdb.app.activity.order.OrderResultActivity;
import com.valvirix.hdb.app.adapter.ListAdapter;
import com.valvirix.hdb.app.bean.JiesuanBean;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.server.Shop;
import com.valvirix.hdb.server.ShopServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTestBase {

    /**
     * The application context lets the tests read and write the cart outside any activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the count stored for the cart entry at that index, in the order the entries were
     * written.
     */
    private String numOf(int row) {
        return SharedPreferencesUtil.readCar(app).get(row).getNum();
    }

    /** As a shop list's add-to-cart leaves it, then the 清单 tab and its checkout. */
    private void checkout(String shopId, String num) {
        SharedPreferencesUtil.writeCar(app, shopId, num, "1");
        launch();
        tap("清单");
        tap("结算");
    }

    @Test
    public void theCartKeepsCountsWithinWhatIsLeftAndTheLimitAndDeletes() {
        SharedPreferencesUtil.writeCar(app, "2", "1", "1");
        SharedPreferencesUtil.writeCar(app, "4", "3", "1");
        launch();
        tap("清单");
        assertShows("[第1期]小米移动电源 10000mAh");
        // Product 4 is a limited one with 5 seats left for this user, and the cart holds 2 items
        // worth 1 + 3 = 4 coins.
        assertShows("该商品为限购人次商品，您还能购买5人次");
        assertShows("共2件商品，总计：4夺宝币");
        tap("包尾");
        assertShows("已包尾");
        // On the first row, ＋ after 包尾 gives 10 and － then gives 9.
        tap("＋");
        assertEquals("10", numOf(0));
        tap("－");
        assertEquals("9", numOf(0));
        EditText num = (EditText) ((ListView) view(R.id.list_listview)).getChildAt(1).findViewById(R.id.list_item_num);
        num.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        num.requestFocus();
        // A typed count is stored at once, but losing focus clamps it to the limit: 9 becomes 5.
        num.setText("9");
        assertEquals("9", numOf(1));
        num.clearFocus();
        settle();
        assertEquals("5", numOf(1));
        // The total is 9 from the first row plus 5 from the second, 14 coins.
        assertShows("总计：14夺宝币");
        tap("编辑");
        click(((ListView) view(R.id.list_listview)).getChildAt(0).findViewById(R.id.list_item_choose));
        // Deleting the ticked first row leaves product 4 alone, and the tab badge shows 1.
        tap("删除");
        assertEquals("4", SharedPreferencesUtil.readCar(app).get(0).getId());
        assertEquals(1, SharedPreferencesUtil.readCar(app).size());
        assertEquals("1", ((TextView) view(R.id.main_car_num)).getText().toString());
    }

    @Test
    public void anOrderIsPaidByBalanceAndWeChatEndToEnd() throws Exception {
        Shop.User u = login();
        checkout("1", "120");
        // The 120-coin order is paid from the balance of 100, leaving ￥20 for WeChat.
        assertShows("120夺宝币");
        assertShows("￥20");
        WXAPIFactory.answerPaid(true);
        try {
            tap("确认支付");
            Thread.sleep(1600);
            settle();
        } finally {
            // The WeChat answer is reset even when a step fails, so other tests still see unpaid
            // WeChat orders.
            WXAPIFactory.answerPaid(false);
        }
        assertEquals(OrderResultActivity.class, front().getClass());
        assertShows("(第1期)华为 Mate 60 Pro 12G+512G");
        // The order's two lottery numbers are listed, starting at 10000001.
        assertShows("10000001,10000002,");
        // The balance is used up, the period has 120 participants and the cart is emptied.
        assertEquals(0, u.money);
        assertEquals(120, ShopServer.shop().period("1").canyurenshu);
        assertEquals(0, SharedPreferencesUtil.readCar(app).size());
    }

    @Test
    public void aBalanceOnlyOrderGoesStraightToItsNumbers() {
        Shop.User u = login();
        checkout("3", "10");
        tap("确认支付");
        assertEquals(OrderResultActivity.class, front().getClass());
        assertShows("您成功参与了 | 1 | 件商品，共 | 10 | 人次");
        tap("查看全部");
        assertShows("共10个夺宝号码");
        assertShows("10000010");
        // Ten seats cost 10 coins, so the balance goes from 100 to 90.
        assertEquals(90, u.money);
    }

    @Test
    public void anUnpaidWeChatOrderStaysUnpaidAndTheBalanceCanPayInstead() {
        Shop.User u = login();
        checkout("3", "10");
        // Tapping the balance option turns it off, so the whole ￥10 goes to WeChat, which reports
        // no payment here.
        tap("余额支付");
        assertShows("￥10");
        tap("确认支付");
        assertEquals(OrderActivity.class, front().getClass());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The failed order stays at status "0" and the balance is untouched.
        assertEquals("0", ShopServer.shop().orders.values().iterator().next().status);
        assertEquals(100, u.money);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Turning the balance back on pays the same order from it: 100 becomes 90.
        tap("余额");
        tap("确认支付");
        assertEquals(OrderResultActivity.class, front().getClass());
        assertEquals(90, u.money);
    }

    @Test
    public void aRedPacketThatCoversTheOrderPaysItAlone() {
        Shop.User u = login();
        checkout("3", "5");
        tap("使用红包");
        tap("新人红包");
        tap("确认支付");
        assertEquals(OrderResultActivity.class, front().getClass());
        // The new-user packet covers the 5-coin order, so it is marked used and the balance stays
        // 100.
        assertTrue(u.hongbao.get(0).used);
        assertEquals(100, u.money);
    }

    @Test
    public void aPKSeatIsPaidAndShownWhileTheCartStays() {
        Shop.User u = login();
        SharedPreferencesUtil.writeCar(app, "1", "1", "1");
        launch();
        // the intent the PK tab's seat builds (BaskFragment.toPay)
        Intent intent = new Intent(front(), PKOrderActivity.class);
        // ORDER_INFO is a Gson list of one JiesuanBean for product 9 and 10 seats; TEAM_KEY
        // becomes the team on the server record.
        intent.putExtra("ORDER_INFO", new Gson().toJson(Arrays.asList(new JiesuanBean("9", "10"))));
        intent.putExtra("SHOP_ID_ARRAY", "9");
        intent.putExtra("TEAM_KEY", "red");
        front().startActivity(intent);
        settle();
        assertShows("10夺宝币");
        tap("确认支付");
        assertEquals(PKOrderResultActivity.class, front().getClass());
        assertShows("(第1期)小米蓝牙耳机");
        assertShows("10000001,");
        assertEquals("red", ShopServer.shop().period("9").records.get(0).team);
        assertEquals(90, u.money);
        // The cart entry for product 1 written before the PK payment is still there.
        assertEquals(1, SharedPreferencesUtil.readCar(app).size());
    }

    @Test
    public void aRedPacketPickedAfterTheBalanceKeepsTheBalanceInThePayment() {
        login();
        checkout("1", "120");
        assertShows("￥20");
        tap("使用红包");
        tap("新人红包");
        // The packet takes 5 more off while the balance stays applied: 120 - 100 - 5 = ￥15.
        assertShows("￥15");
    }

    @Test
    public void aPKSeatKeepsTheBalanceWhenARedPacketIsPicked() {
        Shop.User u = login();
        launch();
        click(view(R.id.main_tab_pk));
        tap("小米蓝牙耳机");
        click(view(R.id.red_avater1));
        assertEquals(PKOrderActivity.class, front().getClass());
        assertShows("10夺宝币");
        tap("使用红包");
        tap("新人红包");
        tap("确认支付");
        assertEquals(PKOrderResultActivity.class, front().getClass());
        // The 10-coin seat takes 5 from the packet and 5 from the balance, so 100 becomes 95.
        assertEquals(95, u.money);
        assertTrue(u.hongbao.get(0).used);
    }

    /**
     * Sends an ACTION_DOWN to the row's count field, as a user starting to edit it would.
     */
    private void touch(View row) {
        row.findViewById(R.id.list_item_num).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private void typeIn(View row, String text) {
        ((EditText) row.findViewById(R.id.list_item_num)).setText(text);
    }

    @Test
    public void aCountTypedInARowGoesToThatRowWhileTheListBindsOthers() {
        SharedPreferencesUtil.writeCar(app, "1", "1", "1");
        SharedPreferencesUtil.writeCar(app, "3", "1", "1");
        launch();
        tap("清单");
        ListView list = (ListView) view(R.id.list_listview);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // the user edits the second row while the list binds the first (as in a scroll)
        touch(list.getChildAt(1));
        // Binding position 0 into a new view while the second row is touched must not move the
        // typed count onto the first item.
        adapter.getView(0, null, list);
        typeIn(list.getChildAt(1), "7");
        assertEquals("1", numOf(0));
        assertEquals("7", numOf(1));
        // the first row's view is reused for the second item
        View row = adapter.getView(1, list.getChildAt(0), list);
        touch(row);
        typeIn(row, "8");
        assertEquals("1", numOf(0));
        assertEquals("8", numOf(1));
    }

    @Test
    public void tickingARowToDeleteTicksThatRow() {
        SharedPreferencesUtil.writeCar(app, "1", "1", "1");
        SharedPreferencesUtil.writeCar(app, "3", "1", "1");
        launch();
        tap("清单");
        tap("编辑");
        ListView list = (ListView) view(R.id.list_listview);
        View first = list.getChildAt(0).findViewById(R.id.list_item_choose), second = list.getChildAt(1).findViewById(R.id.list_item_choose);
        // A click on the first row's choose layout must tick that row's own box and leave the
        // second one unticked.
        list.getChildAt(0).findViewById(R.id.layout_choose).performClick();
        // Comparing the drawables' constant states checks which image each box shows.
        Object ticked = app.getResources().getDrawable(R.drawable.recharge_choose).getConstantState();
        assertEquals(ticked, first.getBackground().getConstantState());
        assertFalse(ticked.equals(second.getBackground().getConstantState()));
    }
}

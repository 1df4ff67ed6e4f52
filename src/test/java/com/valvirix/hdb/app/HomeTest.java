/*
 * Covers the home, category, search, message, guide and newest screens reached from MainActivity.
 * Each test shapes the server's state first, such as purchases, clock offset, users and wait time,
 * then launches and taps through the app. It checks the visible text, the front activity, intent
 * extras or adapter contents. Private helpers scroll the home list, find a product's mark in a
 * new-product row, reach the newest list's wrapped adapter and rows, and scroll to the end of an
 * XListView. Several tests hand a row that showed one item to the adapter for another, checking
 * that the rebound row keeps only the new item's state.
 */
package com.valvirix.hdb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirix.hdb.app.activity.InnerWebActivity;
import com.valvirix.hdb.app.activity.LoginActivity;
import com.valvirix.hdb.app.activity.SlideActivity;
import com.valvirix.hdb.app.activity.home.ClassifyListActivity;
import com.valvirix.hdb.app.activity.home.QuestionActivity;
import com.valvirix.hdb.app.activity.home.SearchResultListActivity;
import com.valvirix.hdb.app.activity.newest.TimeTextView;
import com.valvirix.hdb.app.activity.newest.adapter.NewListAdapter;
import com.valvirix.hdb.app.activity.shop.ShopDetailsActivity;
import com.valvirix.hdb.app.activity.user.MyRedPacketActivity;
import com.valvirix.hdb.app.fragment.NewFragment;
import com.valvirix.hdb.app.widget.xlistview.XListView;
import com.valvirix.hdb.server.Shop;
import com.valvirix.hdb.server.ShopServer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ShopTestBase {

    /**
     * Jumps the home list to a row and settles, so the sections around that row are laid out and
     * their text can be asserted.
     */
    private void scrollHome(int row) {
        ((ListView) view(R.id.xlistview)).setSelection(row);
        settle();
    }

    @Test
    public void firstStartShowsGuideOnceThenTabs() {
        // The guide pager must come first on a first launch, and its third page, index 2, holds
        // the view that leads on.
        assertTrue(launchFirstTime() instanceof SlideActivity);
        ViewPager pager = (ViewPager) view(R.id.viewpager);
        pager.setCurrentItem(2);
        settle();
        // Every page child with a click listener is clicked, because the test does not fix which
        // child carries the start action.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).hasOnClickListeners()) click(pager.getChildAt(i));
        assertTrue(front() instanceof MainActivity);
        assertShows("招募徒弟");
        // A second first-time launch must go straight to the tabs, so the guide appears only once.
        assertTrue(launchFirstTime() instanceof MainActivity);
    }

    @Test
    public void homeRowsAddToCartAndMoreOpensNewestTab() {
        Shop shop = ShopServer.shop();
        shop.buy(login(), shop.current("2"), 10, null, "", "");
        // The clock is set rather than advanced to 61 seconds, so product 2's sold-out first
        // period has been drawn and the winner banner shows.
        shop.offset = 61000;
        MainActivity main = launch();
        assertShows("恭喜:夺宝达人[第1期]小米移动电源");
        assertShows("会员专区");
        scrollHome(5);
        assertShows("新品推荐");
        assertShows("最新揭晓 | 更多 | 小米移动电源 10000mAh | 夺宝达人");
        scrollHome(7);
        // Splitting on the label counts its occurrences. For example, a text containing the label
        // twice splits into three pieces, so length - 1 gives 2.
        assertEquals(6, texts().split("加入清单").length - 1);
        tap("加入清单");
        assertEquals("1", ((TextView) view(R.id.main_car_num)).getText().toString());
        scrollHome(5);
        tap("更多");
        // The more link swaps MainActivity's content fragment to NewFragment instead of starting
        // another activity.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof NewFragment);
    }

    @Test
    public void categoryListAddsToCartAndVipListsForMembers() {
        login();
        launch();
        tap("分类");
        tap("手机数码");
        assertTrue(front() instanceof ClassifyListActivity);
        assertShows("手机数码(3) | 清单 | 下拉刷新");
        tap("加入清单");
        // One add from the category list sets the navigation bar's cart badge to 1.
        assertEquals("1", ((TextView) view(R.id.Nav_car_num)).getText().toString());
        back();
        tap("会员专区");
        assertShows("会员专区(1)");
        assertShows("京东E卡 500元");
    }

    @Test
    public void searchByHotWordAndBox() {
        launch();
        tap("分类");
        tap("搜索商品");
        assertShows("话费");
        type(R.id.et_search, "笔记本");
        tap("搜索");
        assertTrue(front() instanceof SearchResultListActivity);
        tap("联想小新 Pro14 笔记本");
        assertTrue(front() instanceof ShopDetailsActivity);
        // The result for the laptop opens the details of product 3, passed as SHOP_ID.
        assertEquals("3", front().getIntent().getStringExtra("SHOP_ID"));
        back();
        back();
        // Two back presses return to the search screen, whose box is then reused for a term that
        // matches nothing.
        type(R.id.et_search, "没有这个");
        tap("搜索");
        assertShows("没有找到相关商品");
    }

    @Test
    public void messageCentreAndQuestions() {
        login();
        launch();
        tap("消息");
        tap("系统消息");
        assertTrue(front() instanceof InnerWebActivity);
        assertShows("系统消息");
        back();
        back();
        tap("攻略");
        assertTrue(front() instanceof QuestionActivity);
        tap("幸运号码怎么算？");
        assertShows("求和");
    }

    @Test
    public void newUserClaimsRedPacketOnce() {
        Shop.User u = ShopServer.shop().newUser("13900000001", "123456");
        // The fresh user is logged in directly through MyApp.uid and the code the server issues.
        // This lets the test run as an account whose packet list is empty until the claim.
        MyApp.uid = u.uid;
        MyApp.code = ShopServer.shop().login(u);
        launch();
        tap("新人红包");
        tap("立即领取");
        assertTrue(front() instanceof MyRedPacketActivity);
        assertEquals("1", front().getIntent().getStringExtra("Alert_Dialog"));
        assertEquals("新人红包", u.hongbao.get(0).type_name);
        back();
        tap("新人红包");
        tap("立即领取");
        // The second claim is refused with a toast, and the user's packet list stays at one entry.
        assertEquals("您已领取过新人红包", ShadowToast.getTextOfLatestToast());
        assertEquals(1, u.hongbao.size());
    }

    @Test
    public void recruitShowsApprenticesRankingAndRule() {
        // Setting the new user's tid to 10000 makes that user the one apprentice of the logged-in
        // account.
        ShopServer.shop().newUser("13900000001", "123456").tid = "10000";
        login();
        launch();
        tap("招募徒弟");
        assertShows("我的邀请ID：10000 | 已招募徒弟：1人 | 好友注册时填写您的ID");
        assertShows("139****0001 | ID：10001");
        tap("徒弟排行");
        assertShows("第1名 夺宝达人 | 徒弟1人");
        tap("招募规则");
        assertTrue(front() instanceof InnerWebActivity);
    }

    @Test
    public void loggedOutVipAndHomeEntriesOpenLogin() {
        launch();
        tap("新人红包");
        assertTrue(front() instanceof LoginActivity);
        back();
        tap("分类");
        tap("会员专区");
        assertTrue(front() instanceof LoginActivity);
    }

    @Test
    public void aQuestionsAnswerClosesOnASecondTap() {
        launch();
        tap("攻略");
        tap("幸运号码怎么算？");
        assertShows("求和");
        tap("幸运号码怎么算？");
        assertFalse(texts().contains("求和"));
    }

    /** The mark of the item with that title in one of the home tab's new-product rows. */
    private int markOf(int row, String title) {
        ViewGroup items = (ViewGroup) view(row);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((TextView) item.findViewById(R.id.home_newShop_item_title)).getText().toString().equals(title)) {
                return item.findViewById(R.id.home_newShop_item_mark).getVisibility();
            }
        }
        // Failing here keeps a missing title from passing as some visibility value.
        throw new AssertionError(title + " not in the row");
    }

    @Test
    public void homeNewRowsMarkLimitedProducts() {
        Shop shop = ShopServer.shop();
        // The purchases against products 7 and 2 happen before launch, so both new-product rows
        // are built from that state. The mark is then checked per title in each row.
        shop.buy(shop.user("10000"), shop.current("7"), 20, null, "", "");
        shop.buy(shop.user("10000"), shop.current("2"), 10, null, "", "");
        launch();
        scrollHome(5);
        assertEquals(View.VISIBLE, markOf(R.id.layout_newShop_list, "Apple AirPods 第三代"));
        assertEquals(View.GONE, markOf(R.id.layout_newShop_list, "小米移动电源 10000mAh"));
        assertEquals(View.VISIBLE, markOf(R.id.layout_newShop_recommend_list, "Apple AirPods 第三代"));
        assertEquals(View.GONE, markOf(R.id.layout_newShop_recommend_list, "100元话费充值卡"));
    }

    private NewListAdapter newest() {
        // The list wraps its adapter in a HeaderViewListAdapter for its header and footer rows, so
        // the NewListAdapter is taken from inside it.
        return (NewListAdapter) ((HeaderViewListAdapter) ((ListView) view(R.id.xlistview)).getAdapter()).getWrappedAdapter();
    }

    private View newestRow(String title) {
        ListView list = (ListView) view(R.id.xlistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.new_item_title);
            // Rows without a title view, such as the header and footer, return null and are
            // skipped. Only rows currently laid out are searched.
            if (t != null && t.getText().toString().contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError(title + " not shown");
    }

    @Test
    public void aNewestRowReusedForAnotherCountdownCountsItsOwnWait() {
        Shop shop = ShopServer.shop();
        // With a 600-second wait, product 2's period still counts down after the 60-second move.
        // Product 5 sells out after the move, so the list holds two countdowns.
        shop.waittime = 600;
        shop.buy(shop.user("10000"), shop.current("2"), 10, null, "", "");
        shop.offset += 60000;
        shop.buy(shop.user("10000"), shop.current("5"), 12, null, "", "");
        launch();
        click(view(R.id.main_tab_new));
        NewListAdapter adapter = newest();
        assertTrue(adapter.getItem(1).getTitle().startsWith("100元话费"));
        // Item 1 is bound into the row currently showing the power bank, so its timer must restart
        // from item 1's own waittime. For example, 600 reads "10:00:09" after one tick.
        View row = adapter.getView(1, newestRow("小米移动电源"), (ListView) view(R.id.xlistview));
        TimeTextView time = (TimeTextView) row.findViewById(R.id.new_item_time);
        time.run();
        int wait = Integer.parseInt(adapter.getItem(1).getWaittime());
        assertEquals(String.format("%02d:%02d:09", wait / 60, wait % 60), time.getText().toString());
    }

    /** Scrolls to the end of the list and stops there, which loads the next page. */
    private void scrollToEnd(XListView list) {
        // getCount() includes the header and footer rows, so count - 2 lands at the end of the
        // data. The idle scroll state is then reported by hand, since the jump itself sends none.
        list.setSelection(list.getCount() - 2);
        settle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    @Test
    public void theNewestTabStartsACategoryAtItsFirstPageAndReloadsEachPeriodOnce() {
        Shop shop = ShopServer.shop();
        // Eleven buys of 10 sell out eleven successive periods of product 2, making eleven draws:
        // ten on the first page and one more after scrolling.
        for (int i = 0; i < 11; i++) shop.buy(shop.user("10000"), shop.current("2"), 10, null, "", "");
        launch();
        click(view(R.id.main_tab_new));
        XListView list = (XListView) view(R.id.xlistview);
        scrollToEnd(list);
        assertEquals(11, newest().getCount());
        tap("手机数码");
        // Picking a category starts again at page one, so the count falls back to 10 until the
        // next scroll loads the eleventh.
        assertEquals(10, newest().getCount());
        scrollToEnd(list);
        assertEquals(11, newest().getCount());
        // Twenty seconds of looper time let the list's timers reload it. Gathering ids into a set
        // then shows that no period appears twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < newest().getCount(); i++) ids.add(newest().getItem(i).getId());
        assertEquals(newest().getCount(), ids.size());
    }

    @Test
    public void aCategoryPickedOnThePkNewestListsPkDraws() {
        Shop shop = ShopServer.shop();
        Shop.Period pk = shop.current("9");
        shop.buy(shop.newUser("13900000001", "123456"), pk, 10, "red", "", "");
        shop.buy(shop.user("10000"), pk, 10, "blue", "", "");
        // Both a PK draw and an ordinary draw exist in the same category, so the PK newest list
        // must pick only the first.
        shop.buy(shop.user("10000"), shop.current("2"), 10, null, "", "");
        launch();
        click(view(R.id.main_tab_new));
        tap("PK揭晓");
        tap("手机数码");
        assertShows("(第1期)小米蓝牙耳机");
        assertFalse(texts().contains("小米移动电源"));
    }
}

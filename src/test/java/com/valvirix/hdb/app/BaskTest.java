/*
 * Tests the show-off posts of won prizes, live streams, activities, the wish list and paging in
 * their lists, against the in-process ShopServer. The win, post and submit helpers build server
 * state directly: win buys out an open period and advances the server clock so that its draw is
 * revealed, post adds a post through BaskApi, and submit drives the post screen with a gallery
 * answer played by the test. scrollDown and pull move the paged lists with selections and raw
 * touch events, so that loading more and pull-to-refresh can be checked.
 */
package com.valvirix.hdb.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirix.hdb.app.MyFunction.ActionWebActivity;
import com.valvirix.hdb.app.MyFunction.YKWebActivity;
import com.valvirix.hdb.app.activity.bask.adapter.BaskListAdapter;
import com.valvirix.hdb.app.activity.user.bean.WishBean;
import com.valvirix.hdb.app.constants.AppIntent;
import com.valvirix.hdb.app.widget.scrollimgiew.ScrollImgActivity;
import com.valvirix.hdb.server.BaskApi;
import com.valvirix.hdb.server.Shop;
import com.valvirix.hdb.server.ShopServer;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaskTest extends ShopTestBase {

    /**
     * These bytes are the picture the tests upload; stored uploads are compared with them byte for
     * byte.
     */
    private static final byte[] PICTURE = {1, 2, 3};

    /** The demo user buys the whole open period of the product and its draw is revealed. */
    private Shop.Period win(String sid) {
        Shop shop = ShopServer.shop();
        Shop.Period period = shop.current(sid);
        // Buying period.left() seats takes every remaining seat, so the demo user must win; PK
        // products also need a team, here "red".
        shop.buy(shop.user("10000"), period, period.left(), period.product.pk ? "red" : null, "", "");
        // The offset moves the server clock one second past waittime, in milliseconds; a waittime
        // of 3 adds 4000, and tick() then runs the draw.
        shop.offset += (shop.waittime + 1) * 1000L;
        shop.tick();
        return period;
    }

    private void post(String sid, String title) {
        Shop shop = ShopServer.shop();
        // The picture is stored under an upload path first, so the post's photo URL points at real
        // bytes.
        shop.uploads.put("/statics/uploads/t.jpg", PICTURE);
        BaskApi.add(shop, shop.user("10000"), win(sid), title, "很好用", Collections.singletonList("/statics/uploads/t.jpg"));
    }

    /** Opens the post screen as the win's screen does, fills it in, picks a picture (answered as the gallery would) and submits. */
    private void submit(Shop.Period period, boolean pk) throws Exception {
        // SHOP_ID is the period's id, ID its winner's id or "0" when it has none, and IS_PK picks
        // the PK post path; the "0" case lets a non-winner try to post.
        front().startActivity(AppIntent.getSubmitBaskActivity(front()).putExtra("SHOP_ID", "" + period.id).putExtra("ID", period.winner == null ? "0" : "" + period.winner.id).putExtra("IS_PK", pk));
        settle();
        type(R.id.submit_bask_title, "开箱晒单");
        type(R.id.submit_bask_content, "充电很快");
        view(R.id.submit_bask_add).performClick();
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // Registering the bytes at the content Uri lets the app's content resolver read PICTURE
        // when the gallery answer arrives.
        shadowOf(front().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(PICTURE));
        shadowOf(front()).receiveResult(shadowOf(front()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
        tap("提交");
    }

    @Test
    public void theBaskPostsAreLikedOnceAndShowTheirPictures() {
        login();
        post("2", "充电宝到手");
        launch();
        tap("晒单");
        tap("赞(0)");
        assertShows("已赞(1)");
        // A second like is refused with a toast, and the server still holds a single like.
        tap("已赞(1)");
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShopServer.shop().posts.get(0).likes.size());
        click(view(R.id.bask_item_photo));
        assertEquals(ScrollImgActivity.class, front().getClass());
    }

    @Test
    public void aPostLeadsToItsProductWhichShowsOnlyItsOwnPosts() {
        post("2", "充电宝到手");
        post("5", "话费到账");
        launch();
        tap("晒单");
        // The first 我也要夺宝 opens the current period of product 5, the last one posted.
        tap("我也要夺宝");
        assertEquals("" + ShopServer.shop().current("5").id, front().getIntent().getStringExtra("SHOP_ID"));
        tap("晒单分享");
        assertShows("话费到账");
        // The product's post list holds its own post and not the other product's.
        assertFalse(texts().contains("充电宝到手"));
    }

    @Test
    public void aPostShowsItsPrizeAndTakesComments() {
        login();
        post("2", "充电宝到手");
        launch();
        tap("晒单");
        tap("充电宝到手");
        assertShows("获得奖品：(第1期)小米移动电源 10000mAh");
        tap("赞(0)");
        assertShows("已赞(1)");
        tap("评论");
        type(R.id.bask_comment_content, "恭喜恭喜");
        tap("发送");
        assertShows("恭喜恭喜");
        assertEquals(1, ShopServer.shop().posts.get(0).comments.size());
    }

    @Test
    public void aWinnerPostsWithAPictureAndFindsItAmongHisPosts() throws Exception {
        login();
        Shop.Period period = win("2");
        launch();
        submit(period, false);
        assertEquals(MainActivity.class, front().getClass());
        BaskApi.Post p = ShopServer.shop().posts.get(0);
        // Replacing HOST with "/" turns the photo URL back into the upload key, whose bytes must
        // equal PICTURE.
        assertArrayEquals(PICTURE, ShopServer.shop().uploads.get(p.photos.get(0).replace(ShopServer.HOST, "/")));
        tap("我的");
        tap("我的晒单");
        assertShows("开箱晒单");
    }

    @Test
    public void aPKWinPostsThroughThePKUploadOnceAndNoOneElsePosts() throws Exception {
        login();
        Shop.Period pk = win("9");
        launch();
        submit(pk, true);
        assertEquals(pk, ShopServer.shop().posts.get(0).period);
        // Posting twice for the same period is refused, so is posting for a period the user did
        // not win, and only the first post is stored.
        submit(pk, true);
        assertEquals("该期已晒单", ShadowToast.getTextOfLatestToast());
        submit(ShopServer.shop().current("3"), false);
        assertEquals("只有获奖者才能晒单", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShopServer.shop().posts.size());
    }

    @Test
    public void liveStreamsOpenTheRoomAndTheirDetails() {
        launch();
        tap("直播");
        assertShows("(第12期)AirPods 到手");
        tap("进入直播间");
        assertEquals(YKWebActivity.class, front().getClass());
        // The YK extra carries the live room's page URL.
        assertEquals("http://www.shop-api.example/page/live?id=1", front().getIntent().getStringExtra("YK"));
        back();
        tap("夺宝小王子");
        assertShows("获奖者：夺宝小王子");
        tap("返回首页");
        assertEquals(MainActivity.class, front().getClass());
    }

    @Test
    public void activitiesOpenTheirPages() {
        launch();
        tap("活动");
        assertShows("注册即送5元红包");
        tap("晒单有礼");
        assertEquals(ActionWebActivity.class, front().getClass());
        assertEquals("http://www.shop-api.example/page/activity?id=2", front().getIntent().getStringExtra("YK"));
        assertShows("晒单有礼");
    }

    @Test
    public void aWishIsAddedFromTheWishList() {
        login();
        launch();
        tap("我的");
        tap("心愿清单");
        assertShows("还没有心愿哦");
        tap("添加");
        type(R.id.add_wish_title, "Switch 游戏机");
        type(R.id.add_wish_content, "希望上架");
        tap("提交");
        assertShows("Switch 游戏机");
    }

    /** Scrolls the list to its last row, above its footer. */
    private void scrollDown(ListView list) {
        // The list counts a header and a footer, so count - 2 is the last data row: with 10 rows
        // the count is 12 and the selection is 10.
        list.setSelection(list.getCount() - 2);
        settle();
    }

    /** Pulls the list down from its top, as far as a pull to refresh goes. */
    private void pull(ListView list) {
        list.setSelection(0);
        settle();
        long t = SystemClock.uptimeMillis();
        // A press at y=50, fourteen moves every 25 px from 75 to 400 and a release at 400 give a
        // 350 px downward drag, with event times rising along it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 75; y <= 400; y += 25) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void theWishListAddsItsSecondPageBelowTheFirst() {
        login();
        // Twelve wishes are more than the first page holds, so the second page has to be loaded
        // with 查看更多.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> w = new LinkedHashMap<>();
            w.put("uid", "10000");
            w.put("title", "心愿" + i);
            w.put("content", "希望上架");
            ShopServer.shop().wishes.add(w);
        }
        launch();
        tap("我的");
        tap("心愿清单");
        ListView list = (ListView) view(R.id.xlistview);
        scrollDown(list);
        tap("查看更多");
        // Subtracting the header and footer leaves the 12 wishes; the newest comes first, at
        // position 1, and the oldest at 12.
        assertEquals(12, list.getCount() - 2);
        assertEquals("心愿12", ((WishBean) list.getItemAtPosition(1)).getTitle());
        assertEquals("心愿1", ((WishBean) list.getItemAtPosition(12)).getTitle());
        scrollDown(list);
        assertShows("没有更多了");
    }

    @Test
    public void theLiveListPagesOnOnceAndRefreshesWhenPulled() {
        Shop shop = ShopServer.shop();
        for (int i = 3; i <= 12; i++) {
            // Each added live copies the second seeded live with a new id and title, giving 12
            // lives in all.
            Map<String, Object> l = new LinkedHashMap<>(shop.lives.get(1));
            l.put("id", "" + i);
            l.put("title", "直播" + i);
            shop.lives.add(l);
        }
        launch();
        tap("直播");
        ListView list = (ListView) view(R.id.xlistView_1);
        scrollDown(list);
        tap("查看更多");
        assertEquals(2 + 12, list.getCount() - 2);  // the banner and the past lives' heading, then each live once
        scrollDown(list);
        assertShows("没有更多了");
        pull(list);
        // The pull shows the loading label; once settled, the list holds only its first page
        // again, 10 lives after the banner and the heading, and shows the pull hint.
        assertShows("正在加载...");
        settle();
        assertEquals(2 + 10, list.getCount() - 2);
        assertShows("下拉刷新");
    }

    @Test
    public void theLiveRoomFollowsWebLinksOnly() {
        launch();
        tap("直播");
        tap("进入直播间");
        WebView web = (WebView) view(R.id.wv_yk);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is not followed, so the last loaded URL stays the room page, while a web
        // link is loaded.
        client.shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals("http://www.shop-api.example/page/live?id=1", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://www.shop-api.example/page/live?id=2");
        assertEquals("http://www.shop-api.example/page/live?id=2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theActivityListStopsLoadingMoreAtItsEnd() {
        for (int i = 3; i <= 12; i++) {
            // Each added activity copies the first seeded one with a new title, giving 12
            // activities.
            Map<String, String> a = new HashMap<String, String>(ShopServer.shop().activities.get(0));
            a.put("title", "活动" + i);
            ShopServer.shop().activities.add(a);
        }
        launch();
        tap("活动");
        // The tab is opened, left and opened again, and the list is checked on this second
        // showing.
        back();
        tap("活动");
        ListView list = (ListView) view(R.id.xl_my_action);
        scrollDown(list);
        tap("查看更多");
        scrollDown(list);
        assertShows("活动12");
        assertShows("没有更多了");
    }

    @Test
    public void aBaskRowReusedForAPostWithoutPicturesShowsNoPicture() {
        post("2", "充电宝到手");
        Shop shop = ShopServer.shop();
        // A second post with no pictures, added after the photo post.
        BaskApi.add(shop, shop.user("10000"), win("5"), "话费到账", "很快", Collections.<String>emptyList());
        launch();
        tap("晒单");
        ListView list = (ListView) view(R.id.xlistview);
        BaskListAdapter adapter = (BaskListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // plain is the adapter position of the post without pictures: 0 when item 0 has none, else
        // 1.
        int plain = adapter.getItem(0).getSd_photolist().isEmpty() ? 0 : 1;
        View row = null;
        // The row currently showing the photo post is found by its title among the visible
        // children.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.bask_item_title);
            if (title != null && title.getText().toString().equals("充电宝到手")) row = list.getChildAt(i);
        }
        ImageView photo = (ImageView) row.findViewById(R.id.bask_item_photo);
        assertNotNull(photo.getDrawable());
        // Binding that row again to the picture-less post must clear the picture it still shows.
        adapter.getView(plain, row, list);
        settle();
        assertNull(photo.getDrawable());
    }
}

/*
 * Checks three pieces of groundwork the screens rely on: the cart kept in shared preferences, the
 * default HTTP callback's handling of a failed request, and a saved login that the shop server no
 * longer accepts. Each test runs under Robolectric through ShopTestBase. The last test changes the
 * server-side code of user 10000 after logging in, so the app's stored code goes stale before the
 * tab is opened.
 */
package com.valvirix.hdb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valvirix.hdb.app.activity.LoginActivity;
import com.valvirix.hdb.app.bean.CarBean;
import com.valvirix.hdb.app.dialog.LoadingDialog;
import com.valvirix.hdb.app.net.DefaultAsyncCallback;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.server.ShopServer;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FoundationTest extends ShopTestBase {

    @Test
    public void theCartKeepsOneRowPerProductAndCountsTheRows() {
        Context c = RuntimeEnvironment.getApplication();
        // Product "1" is written twice, with 2 and then 3, and must merge into one row reading
        // "5". Product "2" gets its own row, giving two rows. CAR_NUM tracks rows, not items, so
        // it reads 2 and then 1 after a row is removed.
        SharedPreferencesUtil.writeCar(c, "1", "2", "1");
        SharedPreferencesUtil.writeCar(c, "1", "3", "1");
        SharedPreferencesUtil.writeCar(c, "2", "10", "10");
        List<CarBean> car = SharedPreferencesUtil.readCar(c);
        assertEquals(2, car.size());
        assertEquals("5", car.get(0).getNum());
        assertEquals(2, SharedPreferencesUtil.readInt(c, "CAR_NUM", 0));
        car.remove(0);
        SharedPreferencesUtil.upCar(c, car);
        assertEquals(1, SharedPreferencesUtil.readInt(c, "CAR_NUM", 0));
    }

    @Test
    public void aFailedRequestReachesOnFailAndClosesItsDialog() throws Exception {
        LoadingDialog dialog = new LoadingDialog(launch());
        dialog.show();
        final int[] failed = {0};
        new AsyncHttpClient().get("http://www.shop-api.example:81/", new DefaultAsyncCallback(front(), dialog) {
            @Override
            public void onFail(int errorNo, String strMsg) {
                failed[0] = errorNo;
            }
        });
        // The loop runs up to 200 rounds of 20 ms, about four seconds. Each round idles the main
        // looper so that callbacks posted there can run. The loop stops as soon as onFail stores a
        // nonzero code.
        for (int i = 0; i < 200 && failed[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(-1, failed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoginTheServerNoLongerKnowsLogsInAgain() {
        login();
        ShopServer.shop().user("10000").code = "stale";
        launch();
        tap("我的");
        assertEquals(LoginActivity.class, front().getClass());
        assertNull(MyApp.uid);
        assertNull(SharedPreferencesUtil.read(front(), "UID"));
    }
}

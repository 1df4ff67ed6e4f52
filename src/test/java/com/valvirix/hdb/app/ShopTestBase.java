package com.valvirix.hdb.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirix.hdb.app.constants.AppConfig;
import com.valvirix.hdb.app.net.AsyncHttpClientUtil;
import com.valvirix.hdb.app.util.SharedPreferencesUtil;
import com.valvirix.hdb.server.Shop;
import com.loopj.android.http.AsyncHttpClient;
import com.valvirix.hdb.server.ShopServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app as a user would: the launcher first, then each screen the app starts,
 * with the shop's replacement answering on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /**
     * Open screens, bottom first. requestCodes runs in step with this list, holding -1 for a
     * screen started without a result.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private final List<Integer> requestCodes = new ArrayList<Integer>();

    @Before
    public void startShop() {
        // Reset comes after start, so each test begins on the seeded data.
        ShopServer.start();
        ShopServer.reset();
        countRequests();
        // These are static and would carry one test's login into the next.
        MyApp.uid = null;
        MyApp.code = null;
        MyApp.tid = null;
    }

    /**
     * The seeded demo user (uid 10000, 13800000000 / 123456, balance 100, score 500, two red packets), logged in
     * as LoginActivity leaves it. The login screen's own test goes through the screen.
     */
    protected Shop.User login() {
        Shop.User u = ShopServer.shop().user("10000");
        MyApp.uid = u.uid;
        MyApp.code = ShopServer.shop().login(u);
        MyApp.tid = u.tid;
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.write(c, AppConfig.UID, MyApp.uid);
        SharedPreferencesUtil.write(c, AppConfig.CODE, MyApp.code);
        SharedPreferencesUtil.write(c, AppConfig.TID, MyApp.tid);
        return u;
    }

    /** Starts the app from its launcher, as the README's start does, past the first start's guide. */
    protected MainActivity launch() {
        // FIRST_START "1" skips the guide that launchFirstTime would show.
        SharedPreferencesUtil.write(RuntimeEnvironment.getApplication(), "FIRST_START", "1");
        return (MainActivity) launchFirstTime();
    }

    protected Activity launchFirstTime() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.valvirix.hdb.app", MainActivity.class.getName());
        // -1: the launcher expects no result.
        open(intent, -1);
        settle();
        return front();
    }

    protected Activity front() {
        // The top of the stack; this fails if nothing is open.
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper (where the server's answers arrive) and opens what the app starts, until both the
     * app and the server have been quiet for a while.
     */
    protected void settle() {
        // At most 500 rounds, each with a 20 ms sleep, about 10 s; past that it returns without
        // failing.
        long last = System.currentTimeMillis();
        for (int i = 0; i < 500; i++) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Work on the looper, or a screen opened or closed, restarts the quiet timer.
            if (!looper.isIdle() || follow()) {
                looper.idle();
                last = System.currentTimeMillis();
            }
            // Quiet means 200 ms with no app work, no request or AsyncTask in the pool, the server
            // idle for as long, and nothing left on the looper.
            if (System.currentTimeMillis() - last >= 200 && requests.out.get() == 0 && ShopServer.idleFor(200)
                    && looper.isIdle()) {
                return;
            }
            sleep(20);
        }
    }

    /** The app's HTTP client runs its requests here, and its AsyncTasks their background work, so the tests know when none is in hand. */
    private static class Requests extends ThreadPoolExecutor {
        private final AtomicInteger out = new AtomicInteger();

        Requests() {
            // No core threads and a SynchronousQueue: every task gets a thread at once and none
            // waits in a queue, so out counts only work not yet finished.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable command) {
            // Counted before the hand-off, so a task cannot finish before it is counted.
            out.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // afterExecute runs even when the task throws, so out still falls back.
            out.decrementAndGet();
        }
    }

    private static Requests requests;

    /** Each test counts on a pool of its own: a request left over from an earlier test doesn't count. */
    private static void countRequests() {
        try {
            // Makes sure the static client exists before it is read.
            AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication());
            Field client = AsyncHttpClientUtil.class.getDeclaredField("client");
            client.setAccessible(true);
            requests = new Requests();
            ((AsyncHttpClient) client.get(null)).setThreadPool(requests);
            // AsyncTask work runs in the same pool, so settle waits for it too.
            ShadowPausedAsyncTask.overrideExecutor(requests);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view whose text is the given one (or contains it), then settles. */
    protected void tap(String text) {
        View v = find(text);
        if (v == null) {
            fail("no view shows \"" + text + "\" on " + front().getClass().getSimpleName() + ": " + texts());
        }
        click(v);
    }

    protected void click(View v) {
        // Climbs to a clickable ancestor, but stops at a row of a list so the list's item listener
        // fires instead.
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        settle();
    }

    protected View view(int id) {
        View dialog = dialogRoot();
        View v = dialog == null ? null : dialog.findViewById(id);
        // When both have the id, a dialog's view wins over the screen's.
        return v != null ? v : front().findViewById(id);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Every text shown on the front screen (and its dialog), in order. */
    protected String texts() {
        StringBuilder sb = new StringBuilder();
        // Texts are joined by " | ", the separator the tests' expected strings use.
        collect(front().getWindow().getDecorView(), sb);
        View dialog = dialogRoot();
        if (dialog != null) {
            sb.append("| dialog: ");
            collect(dialog, sb);
        }
        return sb.toString();
    }

    protected void assertShows(String text) {
        assertTrue("\"" + text + "\" not on " + front().getClass().getSimpleName() + ": " + texts(), texts().contains(text));
    }

    protected void back() {
        front().onBackPressed();
        settle();
    }

    private View find(String text) {
        View dialog = dialogRoot();
        // The dialog is searched for the exact text only. The screen is searched exactly first,
        // then by containment, so an exact match anywhere beats an earlier partial one.
        View v = dialog == null ? null : find(dialog, text, true);
        if (v == null) v = find(front().getWindow().getDecorView(), text, true);
        if (v == null) v = find(front().getWindow().getDecorView(), text, false);
        return v;
    }

    private View find(View v, String text, boolean exact) {
        // Hidden views are skipped, and everything under them.
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        // Empty texts are left out, so they add no separator.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    private View dialogRoot() {
        // Only the latest dialog counts, and only while it is showing.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Opens each activity the app started and drops the finished ones, as Android would. */
    private boolean follow() {
        boolean moved = false;
        ShadowActivity.IntentForResult next;
        // Each started intent is taken off the queue and opened on top; an intent a test took
        // itself is never opened.
        while ((next = shadowOf(front()).getNextStartedActivityForResult()) != null) {
            open(next.intent, next.requestCode);
            moved = true;
        }
        // Walks from the top down, always keeping at least one screen open.
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                ShadowActivity sa = shadowOf(a);
                int request = requestCodes.get(i);
                stack.remove(i).pause().stop().destroy();
                requestCodes.remove(i);
                // The bottom screen has nothing under it to take a result or come back to the
                // front.
                if (i == 0) {
                    continue;
                }
                Activity under = stack.get(i - 1).get();
                // Only screens started for a result (request >= 0) get one.
                if (request >= 0) {
                    shadowOf(under).callOnActivityResult(request, sa.getResultCode(), sa.getResultIntent());
                }
                // After the remove, i == size means the finished screen was on top, so the one
                // under it comes back to the front.
                if (i == stack.size()) {
                    stack.get(i - 1).restart().start().resume();
                }
                moved = true;
            }
        }
        return moved;
    }

    private void open(Intent intent, int requestCode) {
        String name = intent.getComponent().getClassName();
        // With CLEAR_TOP, the lowest screen of the same class is kept and everything above it is
        // destroyed. That screen gets the intent through onNewIntent rather than as a new
        // instance.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(name)) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                        // Kept in step with the stack.
                        requestCodes.remove(requestCodes.size() - 1);
                    }
                    stack.get(i).restart().start().newIntent(intent).resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            // The screen left below is paused and stopped, as when it is covered.
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
            // A screen that finishes in onCreate is not started. It is still pushed, so follow can
            // drop it and pass on its result.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            stack.add(controller);
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Drives the app under Robolectric against a loopback GameServer and checks what it posts and
 * which pages it opens: the init settings and welcome page, the summary-end page every Nth end,
 * what happens when summary-end names no page, and a finished page shown only once. Each test gets
 * a fresh server. Its public fields are set before the app starts, or between plays, so that the
 * next answer carries them. The server keeps the last body posted to each path, which the tests
 * read back through getRequest.
 */
package com.pellelio.android.speedcount.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.NetworkDispatcher;
import com.pellelio.android.free.R;
import com.pellelio.android.speedcount.AppDriver;
import com.pellelio.android.speedcount.ui.app.LevelSelectFragment;
import com.pellelio.android.speedcount.ui.app.ScreenInstructionsFragment;
import com.pellelio.android.speedcount.ui.app.ScreenSelectFragment;
import com.pellelio.android.speedcount.ui.app.SummaryFragment;
import com.pellelio.android.speedcount.ui.app.WebFragment;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameServerJobsTest {
    /**
     * Item descriptions handed to win, each made of key:value pairs joined by a bar.
     */
    private static final String RED_CIRCLE = "shape:circle|color:red";
    private static final String BLUE_CIRCLE = "shape:circle|color:blue";
    private static final String RED_TRIANGLE = "shape:triangle|color:red";

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        // Each test binds the default port afresh, and stopServer releases it before the next test
        // starts.
        server = new GameServer(GameServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app and waits until the server's cfg has replaced the summary cadence. */
    private AppDriver start(int interval) throws Exception {
        // These must be set before AppDriver starts the app, because they reach it only through
        // the init answer. With initial count 0 and interval 2, the first end posts nothing and
        // the second posts gameSummaryEndCnt 2.
        server.mSummaryEndInterval = interval;
        server.mSummaryEndInitialCnt = 0;
        AppDriver app = new AppDriver();
        // The activity field, read by reflection, matching the interval shows the init answer has
        // been applied. Playing before that point could run with the value held before init.
        app.waitFor(() -> (int) ReflectionHelpers.getField(app.activity, "mSummaryEndWebInterval") == interval);
        return app;
    }

    private static long volleyThreads() {
        // Counts live Volley network dispatcher threads. A count taken before the app starts is
        // the baseline the first test waits to fall back to.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static String loadedUrl(AppDriver app) {
        return shadowOf((WebView) app.view(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void initSendsTheAppsDetailsAndItsPageOpensAtOnce() throws Exception {
        // Set before the app starts so the init answer carries them. The timeout of 4000 and the 0
        // retries are then read back from the activity.
        server.mInitUrl = "http://localhost:8765/page/welcome";
        server.mVolleyTimeoutMs = 4000;
        server.mVolleyMaxRetries = 0;
        long dispatchers = volleyThreads();
        AppDriver app = new AppDriver();
        app.waitFor(() -> app.screen() instanceof WebFragment);
        app.waitFor(() -> volleyThreads() <= dispatchers); // the answered request's queue stops

        JSONObject sent = server.getRequest("/game/init");
        assertEquals("1.0", sent.getString("gameVersion"));
        assertEquals("free", sent.getString("gameLicense"));
        assertEquals("release", sent.getString("gameBuildType"));
        assertEquals("en", sent.getString("localeLang"));
        assertEquals(4000, app.activity.getVolleyDefaultRetryPolicyTimeoutMs());
        assertEquals(0, app.activity.getVolleyDefaultRetryPolicyMaxRetries());
        assertEquals("http://localhost:8765/page/welcome", loadedUrl(app));
        // Recreating the activity must leave the new web view on the same welcome page.
        WebView restored = (WebView) app.recreate(R.id.webview);
        assertEquals("http://localhost:8765/page/welcome", shadowOf(restored).getLastLoadedUrl());

        app.waitFor(() -> app.screen() instanceof WebFragment);
        // Closing the welcome page lands on level selection.
        app.click(R.id.cancel);
        assertTrue(app.screen() instanceof LevelSelectFragment);
    }

    @Test
    public void everyNthSummaryEndShowsTheLoaderThenTheServersPage() throws Exception {
        AppDriver app = start(2);
        app.play(0, 0);
        app.win(0, 0, RED_CIRCLE);
        app.click(R.id.screenSelectButtonNextOrReplay); // first end: on at once
        assertTrue(app.screen() instanceof ScreenInstructionsFragment);
        // Nothing is posted on the first end, since one end is still below the interval of 2.
        assertNull(server.getRequest("/game/summary-end"));

        app.click(R.id.screenInstructionsPlayButton);
        app.win(0, 1, "shape:square|color:blue", RED_CIRCLE);
        app.view(R.id.button_screen_select).performClick(); // second end: asks the server
        View loader = app.activity.findViewById(R.id.progressBarHolder);
        assertEquals(View.VISIBLE, loader.getVisibility());
        // A down event at (1,1) must be consumed by the loader while the server is being asked.
        MotionEvent touch = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(loader.dispatchTouchEvent(touch));

        app.waitFor(() -> app.screen() instanceof WebFragment);
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(2, server.getRequest("/game/summary-end").getInt("gameSummaryEndCnt"));
        // The URL is the one GameServer builds from the posted body, carrying the license, locale
        // and count.
        assertTrue(loadedUrl(app).startsWith("http://localhost:8765/page/summary-end?license=free&locale=en&cnt=2"));

        app.click(R.id.cancel); // goes on with the player's choice
        assertTrue(app.screen() instanceof ScreenSelectFragment);
        assertEquals("Level 1", app.text(R.id.screenSelectTitle));
    }

    @Test
    public void aSummaryEndGoesOnWhenTheServerNamesNoPageOrAnEmptyOneOrIsAway() throws Exception {
        // First case: the answer names no page, so the app must go straight on to screen select.
        server.mAction = "none";
        AppDriver app = start(1);
        app.play(0, 0);
        app.win(0, 0, RED_CIRCLE);
        app.view(R.id.button_screen_select).performClick();
        app.waitFor(() -> app.screen() instanceof ScreenSelectFragment);
        assertNotNull(server.getRequest("/game/summary-end"));

        // Second case: action url with an empty URL must also go on. The count is 2 here because
        // interval 1 makes every end post.
        server.mAction = "url";
        server.mUrl = "";
        app.openScreen(0);
        app.click(R.id.screenInstructionsPlayButton);
        app.win(0, 0, RED_CIRCLE);
        app.view(R.id.button_screen_select).performClick();
        app.waitFor(() -> app.screen() instanceof ScreenSelectFragment);
        assertEquals(2, server.getRequest("/game/summary-end").getInt("gameSummaryEndCnt"));

        // Third case: with the server stopped the request cannot be answered, yet the app must
        // still reach screen select.
        server.stop();
        app.openScreen(0);
        app.click(R.id.screenInstructionsPlayButton);
        app.win(0, 0, RED_CIRCLE);
        app.view(R.id.button_screen_select).performClick();
        app.waitFor(() -> app.screen() instanceof ScreenSelectFragment);
    }

    @Test
    public void finishingTheGameShowsTheServersPageOverTheSummaryOnlyOnce() throws Exception {
        // Stars for earlier screens are set before start creates the driver under test, so that
        // winning level 2, screen 2 finishes the game, as the finished page shows.
        new AppDriver();
        AppDriver.star(0, 0, 1, 2);
        AppDriver.star(1, 0, 1, 2);
        AppDriver.star(2, 0, 1);
        // Interval 10 keeps summary-end from coming due, so the web page shown after this win can
        // only come from /game/finished.
        AppDriver app = start(10);
        app.play(2, 2);
        app.win(2, 2, BLUE_CIRCLE, RED_TRIANGLE);
        app.waitFor(() -> app.screen() instanceof WebFragment);
        assertTrue(loadedUrl(app).startsWith("http://localhost:8765/page/finished?license=free"));

        app.click(R.id.cancel);
        assertTrue(app.screen() instanceof SummaryFragment);
        assertEquals("Correct", app.text(R.id.summary_header));

        // The stored body is kept to compare by identity. The server stores a newly parsed object
        // for each POST, so assertSame proves the second win posted nothing to /game/finished.
        JSONObject asked = server.getRequest("/game/finished");
        app.click(R.id.screenSelectButtonNextOrReplay);
        app.openLevel(2);
        app.openScreen(2);
        app.click(R.id.screenInstructionsPlayButton);
        app.win(2, 2, BLUE_CIRCLE, RED_TRIANGLE);
        // The second finish stays on the summary with no web page over it.
        assertTrue(app.screen() instanceof SummaryFragment);
        assertSame(asked, server.getRequest("/game/finished"));
    }
}

/*
 * Exercises MarioSdk against the local server, using a token from logging in a test phone number.
 * One test follows startTaskCenter into MarioWebViewActivity and checks that the marioBridge
 * interface is present only while the web view stays on the server's own site. The others read
 * coins, records and centre info, each run through offMainThread. setUp and tearDown start and
 * stop the server for every test.
 */
package com.miui.zeus.mario.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.miui.zeus.mario.sdk.data.MarioGoldCoinRecordInfo;
import com.miui.zeus.mario.sdk.web.MarioWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MarioSdkTest {
    private StandInServer server;
    /**
     * The coin test adds coins to server account 10001 and sees the change through this token, so
     * both refer to the same account.
     */
    private String adToken;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().useAsAppServer();
        MarioTestSetup.init(server.url());
        adToken = MarioTestSetup.login(server.url(), "13800000001");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void taskCentreOpensItsPageWithTheBridgeForItsOwnSiteOnly() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        MarioSdk.startTaskCenter(host, adToken);

        // startTaskCenter only starts an activity; the recorded intent is then used to build
        // MarioWebViewActivity for real.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MarioWebViewActivity.class.getName(), intent.getComponent().getClassName());
        MarioWebViewActivity page = Robolectric.buildActivity(MarioWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.mario_webview);
        assertEquals(server.url() + "mario/taskCenter", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("marioBridge"));

        // a link to another site loses the bridge, and a way back to the centre's site has it again
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example.org/page");
        assertNull(shadowOf(webView).getJavascriptInterface("marioBridge"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.url() + "mario/inputCode");
        assertNotNull(shadowOf(webView).getJavascriptInterface("marioBridge"));
    }

    @Test
    public void goldCoinAndRecordAnswerFromTheServer() throws Exception {
        // The account starts at 1200 coins on the server; adding 30 gives the 1230 checked at the
        // end.
        assertEquals(1200, (int) offMainThread(() -> MarioSdk.getGoldCoin(adToken)));
        server.account(10001).addCoin(30, "签到");

        List<MarioGoldCoinRecordInfo> records = offMainThread(() -> MarioSdk.getGoldCoinRecord(adToken));

        // Record 0 is the one just added.
        assertEquals("签到", records.get(0).getReason());
        assertEquals("+30", records.get(0).getCoinChange());
        JSONObject centre = offMainThread(() -> MarioSdk.getCenterInfo(adToken));
        // Centre info wraps its fields in a result object; its coin value is 1200 plus 30.
        assertEquals(1230, centre.getJSONObject("result").getInt("coin"));
    }

    @Test
    public void anUnknownTokenGivesNoCoins() throws Exception {
        // An unknown token gives -1 coins and null centre info rather than an exception.
        assertEquals(-1, (int) offMainThread(() -> MarioSdk.getGoldCoin("ad-unknown")));
        assertNull(offMainThread(() -> MarioSdk.getCenterInfo("ad-unknown")));
    }

    /** The Mario calls block and refuse the main thread, as the app's callers run them. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        // A new single-thread executor for each call, waited on for up to 20 seconds. A timeout or
        // an exception thrown by the call surfaces from get and fails the test.
        return Executors.newSingleThreadExecutor().submit(call).get(20, TimeUnit.SECONDS);
    }
}

/*
 * Tests WebJsBridge, the object a CommonWebViewActivity page reaches as xgameNative, by calling
 * its methods directly the way page script would. setUp logs a phone number in on the server,
 * launches the activity through its static start, and pulls the platform WebView and its
 * registered bridge out of the shown page. Methods that answer through callbacks load a
 * javascript: url naming the callback, and awaitScript polls the last loaded url until that call
 * appears.
 */
package com.lanmera.util.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.ui.activity.CommonWebViewActivity;
import com.lanmera.ui.view.CommonWebView;
import com.miui.zeus.mario.sdk.MarioTestSetup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {
    private StandInServer server;
    private WebView engine;
    private WebJsBridge bridge;
    private CommonWebViewActivity page;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().useAsAppServer();
        MarioTestSetup.init(server.url());
        // The ad token from the server login is stored in AccountManager2, where the parameter
        // test reads it back.
        AccountManager2.getInstance().setAdServiceToken(MarioTestSetup.login(server.url(), "13800000001"));
        Application app = RuntimeEnvironment.getApplication();
        CommonWebViewActivity.start(app, server.url() + "pages/tasks.html");
        // start only records the launch; the recorded intent is then used to build the real
        // activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        engine = (WebView) ((CommonWebView) page.findViewById(R.id.web_view)).getView();
        bridge = (WebJsBridge) shadowOf(engine).getJavascriptInterface("xgameNative");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void thePageSetsItsTitleAndRefreshes() {
        bridge.setPageTitle("每日任务");
        bridge.refreshPage(server.url() + "pages/tasks.html?tab=2");
        // Idles the main looper so that UI work posted by both calls runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("每日任务", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // refreshPage loads the given url as it is, query included.
        assertEquals(server.url() + "pages/tasks.html?tab=2", shadowOf(engine).getLastLoadedUrl());
    }

    @Test
    public void tasksAreLoadedAndARewardIsGainedThroughCallbacks() throws Exception {
        bridge.loadRecommendTask("onTasks");
        // The task list arrives as the argument of the onTasks call.
        String tasks = awaitScript("javascript: onTasks(");
        assertTrue(tasks, tasks.contains("每日签到"));

        bridge.gainTaskReward("1", "onReward");
        String reward = awaitScript("javascript: onReward(");
        // The reward answer is JSON embedded in the script, so its quotes arrive escaped, and the
        // match includes the backslash.
        assertTrue(reward, reward.contains("totalCoin\\\":1250"));
    }

    @Test
    public void theAppParametersNameTheAppAndUser() throws Exception {
        JSONObject params = new JSONObject(bridge.getAppParameter());

        assertEquals("YOUR_MARIO_APP_ID", params.getString("appId"));
        assertEquals(AccountManager2.getInstance().getAdToken(), params.getString("adToken"));
        assertEquals("android", params.getString("platform"));
        assertTrue(params.getString("clientInfo").contains("deviceInfo"));
    }

    /** Waits for the bridge to call back into the page (a javascript: url) and returns it. */
    private String awaitScript(String prefix) throws InterruptedException {
        // Ten-second deadline by wall clock. On timeout the last url is returned anyway, and the
        // caller's check then fails with that url as its message.
        long deadline = System.currentTimeMillis() + 10000;
        String url = shadowOf(engine).getLastLoadedUrl();
        // Checked before any wait, so a callback that has already arrived returns at once.
        while (!url.startsWith(prefix) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(engine).getLastLoadedUrl();
        }
        return url;
    }
}

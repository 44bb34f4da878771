package com.oppo.oms.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.oppo.usercenter.sdk.AccountAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OMSOAuthActivityTest {

    private StandInServer server;
    private final List<OMSOAuthResponse> replies = new ArrayList<>();
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any message with another what is dropped, so replies holds results only and its size
            // counts them.
            if (msg.what == OMSOAuthResponse.OAUTH_RESULT_MSG_WHAT) {
                replies.add((OMSOAuthResponse) msg.obj);
            }
        }
    });

    @Before
    public void setUp() {
        server = StandInServer.start().useAsAppServer();
        System.setProperty(AccountAgent.KEY_TOKEN, "oppo-session-1");
    }

    @After
    public void tearDown() {
        System.clearProperty(AccountAgent.KEY_TOKEN);
        server.shutdown();
    }

    /** Starts the page as OMSOAuthApi does and waits for the authorize answer to be loaded. */
    private OMSOAuthActivity open(boolean waitForPage) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OMSOAuthApi.authorize(app, new OMSOAuthApi.OMSOAuthRequest("client-1", "profile", "login", "tag-1"), messenger);
        // The intent authorize started is taken from the shadow application and replayed through
        // buildActivity, which runs the activity through setup.
        Intent intent = shadowOf(app).getNextStartedActivity();
        OMSOAuthActivity activity = Robolectric.buildActivity(OMSOAuthActivity.class, intent).setup().get();
        // Polls up to 100 rounds of 50 ms until the last loaded URL contains processSessionId,
        // idling the main looper each round so the server reply is applied. With waitForPage false
        // the loop never runs. String.valueOf turns a null URL into "null" so contains does not
        // throw.
        for (int i = 0; i < 100 && waitForPage && !String.valueOf(loaded(activity)).contains("processSessionId"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    public static WebView webView(OMSOAuthActivity activity) {
        // The WebView is the first child of the wv_container group.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.wv_container)).getChildAt(0);
    }

    public static String loaded(OMSOAuthActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** What the page does: prompt("rainbow://Class:port/method?{json}"). */
    public static void prompt(WebView webView, String message) {
        // Calls onJsPrompt directly with a receiver that ignores the result. The idle afterwards
        // runs whatever the bridge posted to the main thread before the caller asserts.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", message, "",
                new JsPromptResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageFinishGivesTheCodeToTheCaller() throws Exception {
        OMSOAuthActivity activity = open(true);
        assertTrue(loaded(activity), loaded(activity).startsWith(server.url() + "pages/oauth/decision?processSessionId=ps"));

        // operateResult is a JSON string nested inside the JSON message, so its quotes are escaped
        // twice. The activity must parse it to get code c-42.
        prompt(webView(activity), "rainbow://JSCommondMethod:1/finishPage?{\"operateType\":\"authentication\","
                + "\"operateSuccess\":true,\"operateResult\":\"{\\\"code\\\":\\\"c-42\\\"}\"}");

        assertEquals(1, replies.size());
        assertTrue(replies.get(0).success);
        assertEquals("c-42", replies.get(0).code);
        assertEquals("tag-1", replies.get(0).reuquestTag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSendsCancel() throws Exception {
        OMSOAuthActivity activity = open(true);
        // Back before any finishPage gives one cancel reply and finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertEquals(OMSOAuthResponse.OAUTH_RESULT_FIAL_CANCLE, replies.get(0).errorCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableResultIsAParameterError() throws Exception {
        OMSOAuthActivity activity = open(true);
        // An operateResult that is not JSON gives a parameter error reply instead of a code.
        prompt(webView(activity), "rainbow://JSCommondMethod:1/finishPage?{\"operateType\":\"authentication\","
                + "\"operateSuccess\":true,\"operateResult\":\"not json\"}");

        assertEquals(1, replies.size());
        assertEquals(OMSOAuthResponse.OAUTH_RESULT_FIAL_PARAM_ERROR, replies.get(0).errorCode);
    }

    @Test
    public void notSignedInWithNoAccountServiceIsAParameterError() throws Exception {
        // With the token cleared there is no session. open(false) skips waiting for the decision
        // page, and one idle lets the activity send its error reply and finish.
        System.clearProperty(AccountAgent.KEY_TOKEN);
        OMSOAuthActivity activity = open(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity);
        assertEquals(1, replies.size());
        assertEquals(OMSOAuthResponse.OAUTH_RESULT_FIAL_PARAM_ERROR, replies.get(0).errorCode);
        assertTrue(activity.isFinishing());
    }
}

package com.oppo.oms.webplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.oppo.oms.oauth.R;
import com.oppo.oms.webplus.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingWebActivityTest {

    private LoadingWebActivity activity;

    @After
    public void tearDown() {
        CommonRegisterManager.getInstance().registerJS(null);
        activity.finish();
    }

    private void open() {
        // The URL is loopback port 1. Neither test depends on the page's content, only on prompts
        // sent by hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingWebActivity.class)
                .putExtra(WebviewLoadingActivity.EXTRA_URL, "http://127.0.0.1:1/pages/help");
        activity = Robolectric.buildActivity(LoadingWebActivity.class, intent).setup().get();
    }

    private WebView webView() {
        // The WebView is the first child of wv_container, as in the OAuth activity.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.wv_container)).getChildAt(0);
    }

    /** What the page does: prompt("rainbow://Class:port/method?{json}"). */
    private void prompt(String message) {
        shadowOf(webView()).getWebChromeClient().onJsPrompt(webView(), "", message, "",
                new JsPromptResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageAsksForTheTokenThroughPrompt() {
        // The host app registers what answers getToken.
        CommonRegisterManager.getInstance().registerJS(new JSMethodInterface() {
            @Override
            public void getToken(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
                try {
                    // The token is built from the appCode parameter, so appCode a1 yields t-a1 in
                    // the check below.
                    callback.apply(new JSONObject().put("token", "t-" + params.optString("appCode")));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void statisticsDCS(WebView webView, JSONObject params, JsCallback callback, Handler handler) {
            }
        });
        // The handler must be registered before open, since the activity is set up inside open.
        open();

        // The port number 7 in the message is handed back as the first argument of
        // RainbowBridge.onComplete, so the page can match the answer to its call.
        prompt("rainbow://JSCommondMethod:7/getToken?{\"appCode\":\"a1\"}");

        assertEquals("javascript:RainbowBridge.onComplete(\"7\",{\"token\":\"t-a1\"})",
                shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void pageTitleGoesToTheTitleView() {
        open();

        prompt("rainbow://JSCommondMethod:1/setClientTitle?{\"title\":\"Help\"}");

        // The title lands in the action bar's custom view, in its tv_title text.
        TextView title = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.tv_title);
        assertEquals("Help", title.getText().toString());
    }
}

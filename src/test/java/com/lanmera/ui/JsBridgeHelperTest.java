/*
 * Checks that prompts a game page raises through the injected JS bridge reach the listener as a
 * type plus the prompt URL's query parameter, in the order raised. The test injects the bridge
 * into a WebView and drives the engine's WebChromeClient directly with two prompt URLs. It then
 * runs the main looper so that any delivery posted there lands before the assertion.
 */
package com.lanmera.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;

import com.miui.webkit_api.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeHelperTest {

    @Test
    public void gamePromptsReachTheListenerWithTheirParameter() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        List<String> messages = new ArrayList<>();
        JsBridgeHelper.injectBridge(webView, (type, msg) -> messages.add(type + ":" + msg));
        android.webkit.WebView engine = (android.webkit.WebView) webView.getView();
        webView.loadUrl("https://lanmera.com/game");

        prompt(engine, "https://lanmera.com/single/Game/gameError?error=timeout");
        prompt(engine, "https://lanmera.com/single/Game/showAd");
        // Idling 200 ms of main-looper time lets any delivery posted to the main thread run before
        // the listener's list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // A prompt with no query parameter, like showAd, is expected to arrive with an empty
        // message, giving "TYPE_SHOW_AD:".
        assertEquals(Arrays.asList("TYPE_GAME_EXCEPTION:timeout", "TYPE_SHOW_AD:"), messages);
    }

    private static void prompt(android.webkit.WebView engine, String message) {
        // Calls onJsPrompt as the engine would for a page prompt; the result's receiver does
        // nothing, so only the listener records anything.
        shadowOf(engine).getWebChromeClient().onJsPrompt(engine, "https://lanmera.com/game", message, "", new JsPromptResult(r -> { }));
    }
}

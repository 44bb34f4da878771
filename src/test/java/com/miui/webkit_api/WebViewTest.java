/*
 * Tests this package's WebView wrapper when it runs on the platform android.webkit.WebView under
 * Robolectric. The wrapper holds the platform view as its first child and forwards loads, script
 * evaluation and JavaScript interfaces to it. Its WebViewClient receives callbacks carrying the
 * wrapper rather than the platform view, and a null client still leaves platform defaults in
 * place. The remaining tests cover URLUtil.guessFileName and WebView.preload, and the static
 * settings changed there are restored in finally.
 */
package com.miui.webkit_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.miui.webkit_api.system.SystemWebViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewTest {
    /**
     * Never actually fetched, since Robolectric's shadow only records the url.
     */
    private static final String PAGE = "http://127.0.0.1:8080/rank_list.html";

    /**
     * A new activity for each test, since JUnit creates a fresh instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadsAndBridgesThroughTheSystemWebView() {
        WebView webView = new WebView(activity);
        // Under the test the wrapper must pick SystemWebViewFactory; the checks below read the
        // platform view through Robolectric's shadow.
        assertTrue(WebViewFactoryRoot.getWebViewFactory() instanceof SystemWebViewFactory);
        assertFalse(WebView.isBrowserWebView());
        android.webkit.WebView view = (android.webkit.WebView) webView.getView();
        assertSame(view, webView.getChildAt(0));

        Object bridge = new Object();
        webView.addJavascriptInterface(bridge, "xgameNative");
        webView.loadUrl(PAGE);
        // A null result callback is accepted, and the shadow keeps the last evaluated script.
        webView.evaluateJavascript("XMGameCallback(1,{})", null);

        ShadowWebView shadow = Shadows.shadowOf(view);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertSame(bridge, shadow.getJavascriptInterface("xgameNative"));
        assertEquals("XMGameCallback(1,{})", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void clientCallbacksReachTheClientWithTheApiWebView() {
        final WebView webView = new WebView(activity);
        final List<String> calls = new ArrayList<>();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The client must receive the wrapper itself, not the platform view.
                assertSame(webView, view);
                calls.add("finished " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return url.startsWith("xgame://");
            }
        });
        android.webkit.WebView view = (android.webkit.WebView) webView.getView();
        // Makes the shadow run page load callbacks on the next loadUrl; they reach the client once
        // the main looper is idled.
        Shadows.shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(PAGE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("finished " + PAGE, calls.get(calls.size() - 1));

        android.webkit.WebViewClient platformClient = Shadows.shadowOf(view).getWebViewClient();
        assertTrue(platformClient.shouldOverrideUrlLoading(view, "xgame://lanmera.com/home"));
        assertFalse(platformClient.shouldOverrideUrlLoading(view, PAGE));
    }

    @Test
    public void aNullClientFallsBackToTheDefaults() {
        WebView webView = new WebView(activity);
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        android.webkit.WebView view = (android.webkit.WebView) webView.getView();
        ShadowWebView shadow = Shadows.shadowOf(view);
        shadow.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(PAGE);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With no client set, a platform client is still installed and lets ordinary urls load.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, PAGE));
        // A platform chrome client is installed as well, and its default video poster is null.
        assertNull(shadow.getWebChromeClient().getDefaultVideoPoster());
    }

    @Test
    public void guessFileNamePrefersTheContentDisposition() {
        // The filename in Content-Disposition wins over anything taken from the url's path or
        // query.
        assertEquals("kernel.zip", URLUtil.guessFileName("http://127.0.0.1:8080/dl/get?id=3",
                "attachment; filename=\"kernel.zip\"", "application/zip"));
    }

    @Test
    public void preloadAsksForTheMissingEngineUnlessTheSystemWebViewIsForced() {
        final List<String> asked = new ArrayList<>();
        WebView.setPackageDownloader(new PackageDownloader() {
            @Override
            public void download(String url) {
                asked.add(url);
            }
        });
        try {
            // When the system web view is forced, preload asks the downloader for nothing.
            WebView.setForceUsingSystemWebView(true);
            WebView.preload();
            assertTrue(asked.isEmpty());

            WebView.setForceUsingSystemWebView(false);
            WebView.preload();
            assertEquals(1, asked.size());
            // The one requested path lies under the app's files directory, and the wrapper still
            // reports the system web view after asking.
            assertTrue(asked.get(0).startsWith(activity.getFilesDir().getPath()));
            assertFalse(WebView.isBrowserWebView());
        } finally {
            WebView.setPackageDownloader(null);
            WebView.setForceUsingSystemWebView(false);
        }
    }
}

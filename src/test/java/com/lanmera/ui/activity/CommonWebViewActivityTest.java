/*
 * Opens CommonWebViewActivity through its start method and checks what it does with the URL it is
 * given. open() takes the intent start() records and builds the activity from it. engine() reaches
 * the android.webkit.WebView inside the screen's CommonWebView, so the last loaded URL can be
 * read. One test sets options in the query string; the other removes the active network.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.baiwan.pk.R;
import com.lanmera.ui.view.CommonWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.start().useAsAppServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void aPageOpensWithTheStyleItsUrlAsks() {
        // toolBarStyle=1 is expected to hide the toolbar, and pageRefreshable=1 to enable the
        // swipe wrapper.
        String url = server.url() + "pages/mall.html?toolBarStyle=1&pageRefreshable=1";

        CommonWebViewActivity page = open(url);

        // The URL is loaded unchanged, query included.
        assertEquals(url, shadowOf(engine(page)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.layout_toolbar).getVisibility());
        assertTrue(page.findViewById(R.id.swipe_wrapper).isEnabled());
    }

    @Test
    public void withoutNetworkTheOfflinePageIsShown() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device has no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        CommonWebViewActivity page = open(server.url() + "pages/mall.html");

        // The bundled no_network asset is loaded in place of the page, and the swipe wrapper stays
        // disabled.
        assertEquals("file:///android_asset/no_network.html", shadowOf(engine(page)).getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.swipe_wrapper).isEnabled());
    }

    private CommonWebViewActivity open(String url) {
        // start() is given the application, so the started intent is read from the application's
        // shadow.
        CommonWebViewActivity.start(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    /** The android.webkit.WebView inside the page's CommonWebView. */
    static WebView engine(CommonWebViewActivity page) {
        return (WebView) ((CommonWebView) page.findViewById(R.id.web_view)).getView();
    }
}

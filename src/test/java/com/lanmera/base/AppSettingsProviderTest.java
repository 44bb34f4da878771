/*
 * Fetches client settings from a StandInServer through AppSettingsProvider. It checks both the
 * callback result and the settings the provider keeps afterwards. fetch records each callback
 * outcome in a shared list and waits until the list grows, so results.get(n) holds the outcome of
 * the fetch with index n. A handler swapped in mid-test makes the second fetch fail.
 */
package com.lanmera.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmera.base.model.ClientSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsProviderTest {

    /**
     * Started with the test instance and shut down after each test.
     */
    private final StandInServer server = StandInServer.start().useAsAppServer();
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        server.shutdown();
    }

    private void fetch() throws InterruptedException {
        // The list size before the call is the baseline; the wait ends once one more entry was
        // added.
        int before = results.size();
        AppSettingsProvider.fetchSettings(new AppSettingsProvider.SettingsCallback() {
            @Override
            public void onSuccess(ClientSettings settings) {
                results.add(settings);
            }

            @Override
            public void onError() {
                results.add("error");
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper so callbacks
        // posted there run.
        for (int i = 0; i < 500 && results.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void settingsAreFetchedAndKept() throws Exception {
        fetch();
        ClientSettings fetched = (ClientSettings) results.get(0);
        // Both URLs are built from this server's url, which shows the values came from its answer.
        assertEquals(server.url() + "mario/taskCenter", fetched.taskCenterUrl);
        assertEquals(server.url() + "pages/mall.html", fetched.getGoldMallUrl());
        assertTrue(fetched.wifiwebViewDownload);
        assertFalse(fetched.useMiWebView);
        // getSettings hands back the very object passed to onSuccess.
        assertSame(fetched, AppSettingsProvider.getSettings());

        // A failed fetch reports the error and keeps what was fetched before.
        server.on("GET", "settings", r -> {
            // From here every GET of settings answers with status 500.
            throw new StandInServer.Fail(500, "down");
        });
        fetch();
        assertEquals("error", results.get(1));
        assertSame(fetched, AppSettingsProvider.getSettings());
    }
}

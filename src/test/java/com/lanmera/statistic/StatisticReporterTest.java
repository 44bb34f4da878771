/*
 * Checks that a click reported through StatisticReporter passes through StatManager, configured
 * with EventUploader and UmengStatisticFallback, and reaches the StandInServer's recorded events.
 * The test polls those events for up to about 10 s for one containing the button label, then
 * parses the first reach item of the first event and checks two of its fields.
 */
package com.lanmera.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.statistic.sdk.StatConfig;
import com.xiaomi.statistic.sdk.StatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticReporterTest {

    /**
     * A field initializer, so each test instance starts its own server at construction, before any
     * test code runs.
     */
    private final StandInServer server = StandInServer.start().useAsAppServer();

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void reportedClickReachesTrackData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatisticReporter.init(context);
        // As the application configures it at start.
        StatManager.getInstance(context).setConfig(new StatConfig.Builder()
                .setUploader(new EventUploader())
                .setWatchDog(new UmengStatisticFallback(context))
                .setBackupEvents(true)
                .setRecordResult(true)
                .build());

        StatisticReporter.reportClick("CLICK", "11", "开始游戏按钮", "btn", "主页", "游戏列表", null);

        String event = null;
        // Up to 1000 rounds of 10 ms, about 10 s, since the upload runs off the test thread.
        for (int i = 0; i < 1000 && event == null; i++) {
            Thread.sleep(10);
            // events() is copied before the scan so that entries added meanwhile cannot disturb
            // the loop; if several match, the last one wins.
            for (String e : new ArrayList<>(server.events())) {
                event = e.contains("开始游戏按钮") ? e : event;
            }
        }
        // On failure the message lists every event the server received.
        assertNotNull(server.events().toString(), event);
        // "27" is reachitems, "103" stock_name, "106" page.
        JsonObject item = new JsonParser().parse(event).getAsJsonObject()
                .getAsJsonObject("request").getAsJsonArray("events").get(0).getAsJsonObject()
                .getAsJsonArray("27").get(0).getAsJsonObject();
        assertEquals("开始游戏按钮", item.get("103").getAsString());
        assertEquals("主页", item.get("106").getAsString());
    }
}

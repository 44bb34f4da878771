/*
 * Checks how EventDispatcher handles a failed upload and a network limit, with a StandInServer
 * taking the app server's place through useAsAppServer. In the first test the event is handed over
 * while no server answers, so it lands in LocalEventStorage. A later onSetMode call, followed by
 * draining the main looper, must then send it and empty the storage. In the second test a
 * Wi-Fi-only config on an active mobile network must keep the event stored and send nothing.
 */
package com.xiaomi.statistic.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.lanmera.statistic.EventUploader;
import com.lanmera.statistic.StatisticReporter;
import com.xiaomi.statistic.sdk.StatConfig;
import com.xiaomi.statistic.sdk.StatEvent;
import com.xiaomi.statistic.sdk.storage.LocalEventStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    /**
     * One request holding one event; the first test looks for its "23" entry in what the server
     * receives.
     */
    private static final String EVENT = "{\"request\":{\"events\":[{\"21\":\"PV\",\"23\":\"主页\"}]}}";

    @Before
    public void setUp() {
        // EventUploader merges events with the request fields StatisticReporter builds.
        StatisticReporter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens its own LocalEventStorage, reads up to 10 events and closes it, so a count above 10
     * would still read as 10.
     */
    private static int storedCount(Context context) {
        LocalEventStorage storage = new LocalEventStorage(context);
        int count = storage.load(10).size();
        storage.close();
        return count;
    }

    @Test
    public void failedUploadIsStoredAndSentOnTheNextUploadRound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing listens at the base URL yet.
        StandInServer.start().useAsAppServer().shutdown();
        EventDispatcher dispatcher = new EventDispatcher(context);
        // Built on the main looper with the dispatcher; the test later drains that looper so
        // anything queued there after onSetMode has run before the asserts.
        new EventHandler(Looper.getMainLooper(), dispatcher);
        StatConfig config = new StatConfig.Builder().setUploader(new EventUploader()).build();
        // The uploader and config are set straight on the dispatcher's fields, with no other setup
        // call.
        dispatcher.uploader = config.uploader;
        dispatcher.config = config;

        // With nothing listening, the upload fails and the event must be stored, giving a count of
        // 1.
        dispatcher.handleEvent(new StatEvent(EVENT));
        assertEquals(1, storedCount(context));

        // A fresh server now answers at the app server URL for the next round.
        StandInServer server = StandInServer.start().useAsAppServer();
        try {
            Message mode = Message.obtain();
            mode.arg1 = 1;
            dispatcher.onSetMode(mode);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, server.events().size());
            assertTrue(server.events().get(0).contains("\"23\":\"主页\""));
            assertEquals(0, storedCount(context));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void wifiModeStoresEventsOnAMobileNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected LTE mobile network the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        StandInServer server = StandInServer.start().useAsAppServer();
        try {
            EventDispatcher dispatcher = new EventDispatcher(context);
            dispatcher.uploader = new EventUploader();
            dispatcher.config = new StatConfig.Builder().setUploader(dispatcher.uploader)
                    .setNetworkType(StatConfig.NETWORK_TYPE_WIFI).build();

            dispatcher.handleEvent(new StatEvent(EVENT));

            assertEquals(0, server.events().size());
            assertEquals(1, storedCount(context));
        } finally {
            server.shutdown();
        }
    }
}

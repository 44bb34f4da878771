/*
 * Tests ApiClient's call wrapper against StandInServer. Covered are ActivityCallback hooks that
 * fire only while their activity lives, failure replies whose code and message reach the callback,
 * a plain retrofit2.Call from the same client, and cancellation. Each callback adds a string to
 * events, and waitFor idles the main looper until enough entries have arrived, so the assertions
 * read a settled list instead of racing the network thread.
 */
package com.lanmera.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanmera.base.api.Pack;
import com.lanmera.base.api.SettingsApi;
import com.lanmera.base.model.ClientSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** The settings endpoint read as the whole envelope, and as a plain retrofit2.Call. */
    interface EnvelopeApi {
        /**
         * With Pack<ClientSettings> as the result type, load hands the callback the whole reply,
         * code and msg included, rather than just its data.
         */
        @GET("settings")
        Call<Pack<ClientSettings>> load();

        /**
         * raw returns retrofit2.Call, so ApiClient's wrapper is bypassed and the reply is read as
         * bare JSON.
         */
        @GET("settings")
        retrofit2.Call<JsonObject> raw();
    }

    private StandInServer server;
    /**
     * Every hook built by recorder appends to this list, which the tests read after waitFor.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandInServer.start().useAsAppServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private void waitFor(int count) throws InterruptedException {
        // Up to 500 polls 10 ms apart (about 5 seconds); it returns on timeout without failing,
        // leaving that to the assertions.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Success records the settings' mall field, and failure records the data itself, which prints
     * as "failure null" when the reply carries no data.
     */
    private ActivityCallback<ClientSettings> recorder(Activity activity) {
        return new ActivityCallback<ClientSettings>(activity) {
            @Override
            public void afterSuccess(ClientSettings data, boolean alive) {
                events.add("success " + data.mall);
            }

            @Override
            public void afterFailure(ClientSettings data, boolean alive) {
                events.add("failure " + data);
            }
        };
    }

    @Test
    public void settingsReachTheSuccessHookWhileTheActivityLives() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiClient.create(SettingsApi.class).loadSettings().enqueue(recorder(activity));
        waitFor(1);
        // The mall address is built from the server's own URL, so the value shows the settings
        // came from this server.
        assertEquals("success " + server.url() + "pages/mall.html", events.get(0));
    }

    @Test
    public void nothingIsDeliveredOnceTheActivityIsGone() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ApiClient.create(SettingsApi.class).loadSettings().enqueue(recorder(controller.get()));
        // The activity is destroyed before the looper is ever idled, so any reply for the first
        // call can only arrive after destruction.
        controller.pause().stop().destroy();
        final List<String> sideCall = new ArrayList<>();
        // A second call on a plain ResultCallback, bound to no activity, tells the test when the
        // server has answered; the further 50 ms sleep and idle give the first call's reply time
        // to be posted.
        ApiClient.create(SettingsApi.class).loadSettings().enqueue(new ResultCallback<ClientSettings>() {
            @Override
            public void onSuccess(ClientSettings settings) {
                sideCall.add("done");
            }

            @Override
            public void onFailure(ClientSettings settings) {
                sideCall.add("done");
            }
        });
        for (int i = 0; i < 500 && sideCall.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The side call delivered exactly once, while the destroyed activity's hook recorded
        // nothing.
        assertEquals(1, sideCall.size());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFailureEnvelopeReachesTheFailureHookWithCodeAndMessage() throws Exception {
        // The server now answers settings with a failure reply carrying code 50301 and message
        // maintenance.
        server.on("GET", "settings", r -> {
            throw new StandInServer.Fail(50301, "maintenance");
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiClient.create(SettingsApi.class).loadSettings().enqueue(recorder(activity));
        final Pack<?>[] got = new Pack<?>[1];
        ApiClient.create(EnvelopeApi.class).load().enqueue(new ResultCallback<Pack<ClientSettings>>() {
            @Override
            public void onSuccess(Pack<ClientSettings> pack) {
                events.add("pack success");
            }

            @Override
            public void onFailure(Pack<ClientSettings> pack) {
                got[0] = pack;
                events.add("pack failure");
            }
        });
        // Waits for both calls: the recorder's failure hook and the envelope call's onFailure.
        waitFor(2);
        assertTrue(events.contains("failure null"));
        assertTrue(events.contains("pack failure"));
        assertEquals(50301, got[0].code);
        assertEquals("maintenance", got[0].msg);
        assertNull(got[0].data);
        assertTrue(got[0].isFailure());
    }

    @Test
    public void aPlainRetrofitCallStillWorksAndACancelledCallDeliversNothing() throws Exception {
        // Executes synchronously on the test thread; the JSON body's code field is 200 for a
        // normal settings reply.
        Response<JsonObject> response = ApiClient.create(EnvelopeApi.class).raw().execute();
        assertEquals(200, response.body().get("code").getAsInt());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // enqueue returns the call, so it can be cancelled after being queued.
        Call<ClientSettings> call = ApiClient.create(SettingsApi.class).loadSettings().enqueue(recorder(activity));
        call.cancel();
        assertTrue(call.isCanceled());
        // After 200 ms and an idle, any reply would have been delivered, so a missing success
        // entry shows cancellation stopped delivery.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.contains("success " + server.url() + "pages/mall.html"));
    }
}

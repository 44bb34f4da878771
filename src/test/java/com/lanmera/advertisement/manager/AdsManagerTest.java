/*
 * Exercises AdsManager's show flow with a StandInServer serving the app's ad configuration. One
 * test lets the default ad be chosen, opened as DefaultAdsActivity and closed. The other cancels
 * the loading dialog before any ad answers. The AdCallback records each report as a string, and
 * its onAdReady passes the placement back to onTrackIdReady. AdsManager keeps its singleton and
 * show state in statics, so reset clears them before each test.
 */
package com.lanmera.advertisement.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baiwan.pk.R;
import com.lanmera.advertisement.provider.AdCallback;
import com.lanmera.advertisement.provider.AdProvider;
import com.lanmera.advertisement.ui.DefaultAdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    /**
     * Started when the test instance is built, so each test has its own server, shut down in
     * tearDown.
     */
    private final StandInServer server = StandInServer.start().useAsAppServer();
    private final List<String> events = new ArrayList<>();
    /** AdsManager holds the callback weakly, as the app's screens keep theirs in a field. */
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdReady(String placementId) {
            events.add("ready " + placementId);
            // Passes the ready placement straight back to the manager through onTrackIdReady, as
            // the next step after a ready report.
            AdsManager.getInstance().onTrackIdReady(placementId);
        }

        @Override
        public void onAdRewarded(String placementId) {
            events.add("rewarded " + placementId);
        }

        @Override
        public void onAdStart(String placementId) {
        }

        @Override
        public void onAdFailed(String placementId) {
            events.add("failed " + placementId);
        }
    };

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Robolectric keeps statics between tests: start from a process that has shown no ad yet. */
    public static void reset() throws Exception {
        // The singleton and current placement are nulled, and the ad list becomes a new empty list
        // rather than null.
        clearStatic("instance", null);
        clearStatic("currentPlacementId", null);
        clearStatic("adInfos", new ArrayList<>());
    }

    private static void clearStatic(String name, Object value) throws Exception {
        // The field is looked up on AdsManager itself; setAccessible opens private fields, and a
        // null target sets the static value.
        Field field = AdsManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent intent = null;
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper so the
        // manager's posted work runs; it returns null if nothing was started.
        for (int i = 0; i < 1000 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void defaultAdGivesItsRewardWhenClosed() throws Exception {
        // The server offers the default ad alone.
        server.data().getAsJsonObject("ads").getAsJsonArray("priority").remove(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager.getInstance().showAds(host, callback, null);

        Intent intent = waitForStartedActivity(host);
        // The recorded events are the failure message, so a mismatch shows what the callback had
        // reported by then.
        assertEquals(events.toString(), DefaultAdsActivity.class.getName(),
                intent == null ? null : intent.getComponent().getClassName());
        // The ad screen is built from the captured intent, as if Android launched it.
        DefaultAdsActivity ad = Robolectric.buildActivity(DefaultAdsActivity.class, intent).setup().get();
        // About one second of idling lets the ad screen finish its own loading before the close
        // click.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ad.findViewById(R.id.iv_close).performClick();

        // Closing the default ad reports the reward, and both entries carry AdProvider.DEFAULT_AD
        // as placement.
        assertEquals("[ready " + AdProvider.DEFAULT_AD + ", rewarded " + AdProvider.DEFAULT_AD + "]", events.toString());
    }

    @Test
    public void cancellingTheLoadingDialogFailsTheAdOnceAndLaterAnswersAreIgnored() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // showPlacement puts up a loading dialog at once, which getLatestDialog then finds and
        // cancels.
        AdsManager.getInstance().showPlacement(host, "video", callback, null);
        ShadowDialog.getLatestDialog().cancel();
        // About one second passes afterwards, so any later answer for the placement would have
        // time to arrive and be recorded.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only a single failure with placement -1 is recorded; no ready entry and no second
        // failure follow the cancellation.
        assertEquals("[failed -1]", events.toString());
    }
}

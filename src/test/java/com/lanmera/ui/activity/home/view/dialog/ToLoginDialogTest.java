/*
 * Drives HomePageActivity in Robolectric against a server started by HomeServer.start(false), taps
 * the personal tab and checks that a ToLoginDialog is shown. It then moves the main looper's clock
 * forward in two steps to pin down when the login route opens, and checks that the dialog has
 * closed by then. The server field is set inside the test and shut down in tearDown.
 */
package com.lanmera.ui.activity.home.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baiwan.pk.R;
import com.lanmera.ui.activity.home.HomePageActivity;
import com.lanmera.ui.activity.home.HomeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ToLoginDialogTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void aTabTappedWhileLoggedOutLeadsToLoginAfterFiveSeconds() throws Exception {
        server = HomeServer.start(false);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/home"))).setup().get();
        // Clears anything started during setup, so the later peek and get see only what the tab
        // tap caused.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.tab_personal).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Four seconds with nothing started, then two more with the login route started, so the
        // delay must be more than four seconds and at most six.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("xgame://lanmera.com/login"), login.getData());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}

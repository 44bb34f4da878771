/*
 * Starts the app from its launcher intent and follows the chain of screens it opens with
 * StartApp.follow, checking where the splash leads with and without a saved session. Each test
 * starts its own server, which stopServer shuts down.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanmera.account.AccountManager2;
import com.lanmera.app.StartApp;
import com.lanmera.championship.SignedIn;
import com.lanmera.ui.activity.home.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.shutdown();
    }

    /**
     * An explicit ACTION_MAIN intent for SplashActivity, the same kind of intent the launcher
     * sends.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void withNoSessionTheSplashLeadsToTheLoginPage() {
        server = StandInServer.start().useAsAppServer();
        // The saved login is cleared so that the splash finds no session.
        AccountManager2.getInstance().clearLoginState();
        List<Activity> screens = StartApp.follow(launcher(), 2);
        assertEquals(LoginActivity.class, screens.get(1).getClass());
    }

    @Test
    public void withASessionTheSplashLeadsToTheHomePageFilledFromTheServer() throws Exception {
        server = SignedIn.start();
        Activity home = null;
        // The home page is searched for among the screens followed, rather than taken at a fixed
        // index.
        for (Activity screen : StartApp.follow(launcher(), 4)) {
            if (screen instanceof HomePageActivity) {
                home = screen;
            }
        }
        assertTrue(home != null);
        List<String> texts = StartApp.visibleTexts(home.getWindow().getDecorView());
        // The list of visible texts is the failure message, so a missing 1200 shows what the page
        // displayed instead.
        assertTrue(texts.toString(), texts.contains("1200"));
    }
}

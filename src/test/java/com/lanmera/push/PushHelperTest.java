/*
 * Checks that PushHelper.register binds the registration id reg-1 to the signed-in user on the
 * StandInServer and that clearing the login state removes that binding. await polls
 * server.pushIds() every 50 ms, idling the main looper, for up to about 5 s until the id's
 * presence equals the wanted state; it never fails by itself.
 */
package com.lanmera.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

/**
 * The push id is bound to the signed-in user at register/push and unbound when the session ends.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private void await(StandInServer server, boolean bound) throws InterruptedException {
        for (int i = 0; i < 100 && server.pushIds().containsKey("reg-1") != bound; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registerBindsAndLogoutUnbinds() throws Exception {
        StandInServer server = StandInServer.start().useAsAppServer();
        AccountManager2 account = AccountManager2.getInstance();
        // Any session an earlier test left is cleared before the token and user are set, so the
        // binding carries user 10001.
        account.clearLoginState();
        account.setToken("tk-test");
        account.saveUser(new Gson().fromJson("{\"userId\":10001}", User.class), true);

        PushHelper.register(RuntimeEnvironment.getApplication(), "reg-1");
        await(server, true);
        assertEquals("10001", server.pushIds().get("reg-1"));

        account.clearLoginState();
        await(server, false);
        // The server is stopped before the last check, and its recorded push ids are still read
        // afterwards.
        server.shutdown();
        assertFalse(server.pushIds().containsKey("reg-1"));
    }
}

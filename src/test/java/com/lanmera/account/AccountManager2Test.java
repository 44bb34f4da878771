/*
 * Checks AccountManager2's session handling under Robolectric, using a login result parsed from
 * JSON. One test saves a login, checks the token in the "account" preferences and the user id in
 * SdkConfig, then logs out and checks that all of it is cleared and a login link is opened. The
 * other tests check that a stored user without a token does not count as logged in, and that a
 * session read back from storage gives the SDK its user id again.
 */
package com.lanmera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanmera.account.api.ServerLoginResult;
import com.miui.zeus.mario.sdk.MarioSdk;
import com.miui.zeus.mario.sdk.SdkConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManager2Test {

    /**
     * Parsed through Gson so the fields are filled just as a server reply would fill them.
     */
    static ServerLoginResult loginResult() {
        return new Gson().fromJson("{\"code\":0,\"token\":\"tk-1\",\"adServiceToken\":\"ad-1\","
                + "\"user\":{\"userId\":10001,\"phone\":\"13800000001\",\"nickname\":\"小明\"}}", ServerLoginResult.class);
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager2 manager = AccountManager2.getInstance();
        manager.saveLoginResult(loginResult());
        SharedPreferences prefs = app.getSharedPreferences("account", Context.MODE_PRIVATE);
        assertTrue(manager.isLoggedIn());
        assertEquals("tk-1", prefs.getString("token", null));
        assertEquals(10001L, SdkConfig.getUid());

        manager.logout();
        // Runs anything logout queued on the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.isLoggedIn());
        assertNull(manager.getToken());
        assertNull(manager.getAdToken());
        assertEquals(0L, manager.getUserId());
        assertFalse(prefs.contains("token"));
        assertFalse(prefs.contains("user"));
        assertEquals(0L, SdkConfig.getUid());
        // Logout is expected to start an activity for the login link.
        assertEquals("xgame://lanmera.com/login", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aUserSavedWithoutTokenIsNotLoggedIn() {
        AccountManager2 manager = AccountManager2.getInstance();
        // The manager is a shared instance that may hold a session from an earlier test, so the
        // state is cleared first.
        manager.clearLoginState();
        // Only a user is saved, with no token, so isLoggedIn must stay false.
        manager.saveUser(loginResult().getUser(), true);
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void aStoredSessionGivesMarioItsUser() throws Exception {
        AccountManager2.getInstance().saveLoginResult(loginResult());
        // Zeroing the uid means the 10001 checked at the end must be set again by the restore.
        MarioSdk.setUid(0);
        // as at the next start: the session is read from storage
        Field restored = AccountManager2.class.getDeclaredField("restored");
        restored.setAccessible(true);
        // Setting restored back to false makes the next isLoggedIn read the session from storage,
        // as on a fresh start.
        restored.set(AccountManager2.getInstance(), false);

        assertTrue(AccountManager2.getInstance().isLoggedIn());
        assertEquals(10001L, SdkConfig.getUid());
    }
}

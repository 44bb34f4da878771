/*
 * Checks SocketAuth.authenticate against the local server for a known and an unknown user id.
 * signIn stores a user with only an id through AccountManager2. authenticate waits for the
 * callback's answer while idling the main looper, and each test then reads the socket service's
 * state. tearDown disconnects the shared socket service before stopping the server, so the next
 * test starts unconnected.
 */
package com.lanmera.websocket.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SocketAuthTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // The app sets the socket's key and iv at start, from its settings.
        server = StandInServer.start().useAsAppServer();
    }

    @After
    public void tearDown() {
        SocketAuth.getSocketService().disconnect();
        server.shutdown();
    }

    static void signIn(long userId) {
        // The User is built from JSON with only userId set, since that id alone decides between
        // the known and the unknown account here.
        AccountManager2.getInstance().saveUser(new Gson().fromJson("{\"userId\":" + userId + "}", User.class), false);
    }

    /** Runs SocketAuth.authenticate and waits for its answer (null when none came). */
    static Boolean authenticate() throws InterruptedException {
        // A one-element array lets the anonymous callback write the result; null means no answer
        // has arrived yet.
        final Boolean[] result = new Boolean[1];
        SocketAuth.authenticate(new SocketAuth.AuthCallback() {
            @Override
            public void onAuthResult(boolean ok) {
                result[0] = ok;
            }
        });
        // Up to 2000 rounds of 10 ms each, about twenty seconds, before giving up with null.
        for (int i = 0; i < 2000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // the socket's dispatcher holds listeners weakly: the pending one must outlive a GC
            System.gc();
        }
        return result[0];
    }

    @Test
    public void aKnownUserIsRegisteredOnTheSocket() throws Exception {
        signIn(10001);
        assertEquals(Boolean.TRUE, authenticate());
        assertEquals(0, SocketAuth.getSocketService().getState());
    }

    @Test
    public void anUnknownUserIsRefused() throws Exception {
        signIn(55555);
        // The server must answer false for an id it does not know, rather than not answering,
        // which would make authenticate return null.
        assertEquals(Boolean.FALSE, authenticate());
        assertEquals(1, SocketAuth.getSocketService().getState());
    }
}

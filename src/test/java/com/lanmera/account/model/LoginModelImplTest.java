/*
 * Runs LoginModelImpl.login against a StandInServer and checks the LoginEvent it posts on the
 * default EventBus. It also checks what AccountManager2 and the "account" preferences hold
 * afterwards. The test subscribes itself to the bus. awaitLoginEvent polls while idling the main
 * looper until the subscriber has stored an event.
 */
package com.lanmera.account.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanmera.account.AccountManager2;
import com.lanmera.account.event.AccountEventPoster.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginModelImplTest {

    private StandInServer server;
    /**
     * Last event received; null until the subscriber runs, and each test gets a new instance, so
     * it starts null again.
     */
    private LoginEvent last;

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        last = event;
    }

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Points the app at this server before any login is made; it is set in each test because
        // every test starts a new server with its own url.
        System.setProperty("xgame.base_url", server.url());
        // Starts logged out, so isLoggedIn reflects only this test's login.
        AccountManager2.getInstance().clearLoginState();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process, so the subscriber must leave it or it would
        // keep receiving events in later tests.
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    private void awaitLoginEvent() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds; if nothing arrives, last stays null and
        // the test fails on its first use.
        for (int i = 0; i < 100 && last == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void phoneLoginStoresTokenAndUser() throws Exception {
        new LoginModelImpl().login("13800000001", "123456");
        awaitLoginEvent();

        // Type 6 is what this finished phone login posts; user 10001 and login type -1 then come
        // from the stored login.
        assertEquals(6, last.getEventType());
        AccountManager2 manager = AccountManager2.getInstance();
        assertTrue(manager.isLoggedIn());
        assertEquals(10001L, manager.getUserId());
        assertEquals("13800000001", manager.getUser().getPhone());
        assertEquals(-1, manager.getLoginType());
        String token = RuntimeEnvironment.getApplication()
                .getSharedPreferences("account", Context.MODE_PRIVATE).getString("token", null);
        // The token is written to the "account" preferences under "token" and equals what the
        // manager holds in memory.
        assertTrue(token != null && token.equals(manager.getToken()));
    }

    @Test
    public void wrongCodeReportsTheServerMessage() throws Exception {
        new LoginModelImpl().login("13800000001", "0000");
        awaitLoginEvent();

        // A rejected code posts type 7 with the server's message and leaves the account logged
        // out.
        assertEquals(7, last.getEventType());
        assertEquals("验证码错误", last.getMessage());
        assertFalse(AccountManager2.getInstance().isLoggedIn());
    }
}

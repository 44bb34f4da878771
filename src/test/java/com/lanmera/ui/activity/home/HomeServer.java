package com.lanmera.ui.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.LoginModelImpl;
import com.miui.zeus.mario.sdk.MarioTestSetup;

import java.time.Duration;
import java.util.concurrent.Callable;

import xgame.server.StandInServer;

/**
 * For the home tests: the stand-in server, with user 10001 (1200 coins, 5 yuan cash) logged in
 * when asked.
 */
public class HomeServer {

    public static StandInServer start(boolean signIn) throws Exception {
        StandInServer server = StandInServer.start().useAsAppServer();
        MarioTestSetup.init(server.url());
        AccountManager2.getInstance().clearLoginState();
        if (signIn) {
            new LoginModelImpl().login("13800000001", "123456");
            await(() -> AccountManager2.getInstance().isLoggedIn());
        }
        return server;
    }

    /** Runs the main looper until done holds, for at most 5 seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}

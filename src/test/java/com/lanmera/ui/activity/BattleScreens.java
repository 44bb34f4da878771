package com.lanmera.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.LoginModelImpl;
import com.lanmera.websocket.impl.SocketAuth;
import com.miui.webkit_api.WebView;
import com.miui.zeus.mario.sdk.MarioTestSetup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xgame.server.StandInServer;

/**
 * For the battle screen tests: the stand-in server with user 10001 signed in, the socket keys of
 * its protocol, and what a game page does through the JS bridge.
 */
public final class BattleScreens {

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start().useAsAppServer();
        MarioTestSetup.init(server.url());
        AccountManager2.getInstance().clearLoginState();
        new LoginModelImpl().login("13800000001", "123456");
        await(() -> AccountManager2.getInstance().isLoggedIn());
        return server;
    }

    private static final List<ActivityController<?>> battles = new ArrayList<>();

    /** The battle screen of the intent; stop() closes it, so its bridge stops hearing the socket. */
    static BattleActivity4 play(Intent intent) {
        ActivityController<BattleActivity4> controller = Robolectric.buildActivity(BattleActivity4.class, intent).setup();
        battles.add(controller);
        return controller.get();
    }

    public static void stop(StandInServer server) {
        for (ActivityController<?> battle : battles) {
            battle.destroy();
        }
        battles.clear();
        SocketAuth.getSocketService().disconnect();
        if (server != null) {
            server.shutdown();
        }
    }

    /** Runs the main looper (its clock moving on a little) until done, for at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The next activity the given one starts, once it has started one. */
    static Intent next(final Activity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static android.webkit.WebView page(WebView webView) {
        return (android.webkit.WebView) webView.getView();
    }

    /** What the game page does: a prompt with one of the bridge's URLs. */
    static void prompt(WebView webView, String message) throws Exception {
        android.webkit.WebView page = page(webView);
        shadowOf(page).getWebChromeClient().onJsPrompt(page, "http://127.0.0.1/game", message, "",
                new android.webkit.JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}

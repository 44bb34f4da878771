package com.lanmera.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baiwan.pk.R;

import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.LoginModelImpl;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.preloadcache.DownloadGameResService;
import com.lanmera.preloadcache.DownloadManager2Test;
import com.lanmera.websocket.impl.SocketAuth;
import com.miui.webkit_api.WebView;
import com.miui.zeus.mario.sdk.MarioTestSetup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    /**
     * Game resources may download: storage granted, wifi (preloads in a batch wait for it), and a
     * new downloader set going as at start (the old one's receiver is on an earlier Application).
     */
    static void allowDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager2Test.newDownloader(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** Started services stay held, as Android holds them: their download workers hold them weakly. */
    private static final List<Object> services = new ArrayList<>();

    /** Runs the game resource downloads asked for so far, as Android would start their service. */
    static void runDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (DownloadGameResService.class.getName().equals(started.getComponent().getClassName())) {
                services.add(Robolectric.buildService(DownloadGameResService.class, started).create().startCommand(0, 1));
            } else if (DownloadRes4GameService.class.getName().equals(started.getComponent().getClassName())) {
                services.add(Robolectric.buildService(DownloadRes4GameService.class, started).create().startCommand(0, 1));
            }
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

    /** The rooms of a battle detail screen, once listed, laid out tall enough for each. */
    public static RecyclerView rooms(PKBattleDetailActivity detail) throws Exception {
        final RecyclerView rooms = detail.findViewById(R.id.recycler_battles);
        await(() -> rooms.getAdapter().getItemCount() > 0);
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 5000);
        return rooms;
    }

    /** A finger's tap on the middle of a view, dispatched to root (a list, or a screen's decor view) at that spot. */
    public static void tap(View root, View target) {
        int[] rootAt = new int[2], at = new int[2];
        root.getLocationOnScreen(rootAt);
        target.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] - rootAt[0] + target.getWidth() / 2f, y = at[1] - rootAt[1] + target.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game page does: a prompt with one of the bridge's URLs. */
    static void prompt(WebView webView, String message) throws Exception {
        prompt(webView, "http://127.0.0.1/game", message);
    }

    /** The same from a frame at the given address. */
    static void prompt(WebView webView, String frameUrl, String message) throws Exception {
        android.webkit.WebView page = page(webView);
        shadowOf(page).getWebChromeClient().onJsPrompt(page, frameUrl, message, "",
                new android.webkit.JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}

package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.LoginModelImpl;
import com.lanmera.base.RemoteConfig;
import com.lanmera.home2.views.Games2LItemView;
import com.lanmera.preloadcache.CacheManager;
import com.lanmera.ui.activity.home.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePreloadTest {

    private static StandInServer server;

    /** Before the Application is made, which asks the server for the preload config at start. */
    @BeforeClass
    public static void startServer() {
        server = StandInServer.start().useAsAppServer();
    }

    @AfterClass
    public static void stopServer() {
        BattleScreens.stop(server);
    }

    @Test
    public void theConfigComesAtStartAndATappedHomeGameIsPreloadedThenServedFromTheCache() throws Exception {
        // (the config outlives a test: an earlier one names another server)
        BattleScreens.await(() -> (server.url() + "preload/4.zip").equals(RemoteConfig.getInstance().getZip("4")));
        assertEquals(server.url() + "preload/4.zip", RemoteConfig.getInstance().getZip("4"));
        AccountManager2.getInstance().clearLoginState();
        new LoginModelImpl().login("13800000001", "123456");
        BattleScreens.await(() -> AccountManager2.getInstance().isLoggedIn());
        BattleScreens.allowDownloads();

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/home"))).setup().get();
        final RecyclerView list = home.findViewById(R.id.rv_list);
        BattleScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Games2LItemView tile = null;
        for (int i = 0; i < list.getChildCount() && tile == null; i++) {
            if (list.getChildAt(i) instanceof Games2LItemView
                    && ((Games2LItemView) list.getChildAt(i)).getModel().getGame().getGameType() == 1) {
                tile = (Games2LItemView) list.getChildAt(i);
            }
        }
        final String page = tile.getModel().getGame().getGameUrl();

        // A tap on the game (the permission screen the home page asked for aside): its zip is
        // fetched into the cache first, then the game opens.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        long now = SystemClock.uptimeMillis();
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        BattleScreens.await(() -> {
            BattleScreens.runDownloads();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        assertTrue(CacheManager.isUpToDate(page));

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BattleActivity3.class.getName(), started.getComponent().getClassName());
        BattleActivity3 battle = Robolectric.buildActivity(BattleActivity3.class, started).setup().get();
        android.webkit.WebView view = BattleScreens.page(battle.mWebView);
        WebResourceResponse cached = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, page);
        String html = new Scanner(cached.getData(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        assertTrue(html, html.contains("game " + tile.getModel().getGame().getGameId()));
    }
}

/*
 * Opens the home page against a StandInServer that is started once for the class and set as the
 * app server. Because of that, the preload config the app fetches at start names this server's
 * URLs. Each test logs in as user 10001 through LoginModelImpl and waits for the home list to
 * fill. It then lays the list out very tall so the tiles exist as child views, picks a tile by its
 * game, and taps it while running downloads until an activity starts. One test checks that the
 * game page is served from CacheManager's files; the other checks that the config's zip is cached
 * and passed on.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.LoginModelImpl;
import com.lanmera.base.RemoteConfig;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.home2.beans.GamesBean;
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
import java.util.function.Predicate;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePreloadTest {

    /**
     * Static because it must be running before the Application starts, and both tests share it.
     */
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

    /** The home page's list, once filled, laid out tall enough for every tile. */
    private static RecyclerView homeList(HomePageActivity home) throws Exception {
        final RecyclerView list = home.findViewById(R.id.rv_list);
        // The adapter is filled from a server reply, so it is polled until it has items. Measuring
        // and laying out at 1080 by 20000 pixels then makes RecyclerView create views for the
        // tiles, since it only builds views for what fits.
        BattleScreens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The home page of user 10001, downloads allowed. */
    private static HomePageActivity home() throws Exception {
        // Clears any earlier login so this one is fresh, then polls until AccountManager2 reports
        // the user logged in.
        AccountManager2.getInstance().clearLoginState();
        new LoginModelImpl().login("13800000001", "123456");
        BattleScreens.await(() -> AccountManager2.getInstance().isLoggedIn());
        BattleScreens.allowDownloads();
        return Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/home"))).setup().get();
    }

    /** The first two-line game tile whose game passes the check. */
    private static Games2LItemView tile(RecyclerView list, Predicate<GamesBean> which) {
        // Only children that are currently laid out are searched. Returns null when no tile's game
        // passes the check.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof Games2LItemView
                    && which.test(((Games2LItemView) list.getChildAt(i)).getModel().getGame())) {
                return (Games2LItemView) list.getChildAt(i);
            }
        }
        return null;
    }

    /** A tap on the tile (the permission screen the home page asked for aside), then its downloads, until a screen starts. */
    private static Intent tap(HomePageActivity home, RecyclerView list, Games2LItemView tile) throws Exception {
        // Drains every intent already started, such as the permission screen the home page asked
        // for, so the intent read after the tap is the tile's.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        BattleScreens.tap(list, tile);
        // Each poll runs pending downloads before checking, because the game screen starts only
        // after its zip is fetched. Peeking leaves the intent in the queue for the get below.
        BattleScreens.await(() -> {
            BattleScreens.runDownloads();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theConfigComesAtStartAndATappedHomeGameIsPreloadedThenServedFromTheCache() throws Exception {
        // (the config outlives a test: an earlier one names another server)
        BattleScreens.await(() -> (server.url() + "preload/4.zip").equals(RemoteConfig.getInstance().getZip("4")));
        assertEquals(server.url() + "preload/4.zip", RemoteConfig.getInstance().getZip("4"));
        HomePageActivity home = home();
        RecyclerView list = homeList(home);
        // Game type 1 picks the tile that opens in BattleActivity3 and is preloaded through
        // CacheManager.
        Games2LItemView tile = tile(list, game -> game.getGameType() == 1);
        final String page = tile.getModel().getGame().getGameUrl();

        // Its zip is fetched into the cache first, then the game opens.
        Intent started = tap(home, list, tile);
        assertTrue(CacheManager.isUpToDate(page));
        assertEquals(BattleActivity3.class.getName(), started.getComponent().getClassName());
        BattleActivity3 battle = Robolectric.buildActivity(BattleActivity3.class, started).setup().get();
        android.webkit.WebView view = BattleScreens.page(battle.mWebView);
        // Calls the page's WebViewClient directly with the game URL. A response whose HTML holds
        // the game's id shows the page is answered from the stored files.
        WebResourceResponse cached = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, page);
        // With the delimiter \A, the start of input, Scanner returns the whole stream as one
        // token.
        String html = new Scanner(cached.getData(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        assertTrue(html, html.contains("game " + tile.getModel().getGame().getGameId()));
    }

    @Test
    public void aTappedBailuGameFetchesTheZipTheConfigNamesThenStarts() throws Exception {
        // Waits until the config names game 18's zip at this server, because the config may still
        // hold another server's URL from an earlier test.
        BattleScreens.await(() -> (server.url() + "preload/18.zip").equals(RemoteConfig.getInstance().getZip("18")));
        HomePageActivity home = home();
        RecyclerView list = homeList(home);
        Games2LItemView tile = tile(list, game -> "bailu".equals(game.getGameCp()));

        Intent started = tap(home, list, tile);
        // The zip named by the config entry for 18 must be cached, and BattleActivity2 must
        // receive the tile's URL in the gameUrl extra.
        assertTrue(DownloadRes4GameService.isCached(server.url() + "preload/18.zip"));
        assertEquals(BattleActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals(tile.getModel().getGame().getGameUrl(), started.getStringExtra("gameUrl"));
    }
}

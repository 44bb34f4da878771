/*
 * Opens HomePageActivity from xgame deep-link intents against a server started per test by
 * HomeServer.start, either signed in or not. The tests cover tab selection, layout, header
 * figures, the update install, the welcome dialog, web pages and the copy of the game runtime.
 * HomeServer.await runs the main looper between polls, so server replies reach the views before
 * any assertion reads them. tearDown shuts the server down and clears AppSettingsProvider's static
 * settings, so that no test sees settings fetched in an earlier one.
 */
package com.lanmera.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.LoginModelImpl;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.ui.activity.BattleScreens;
import com.lanmera.ui.activity.CommonWebViewActivity;
import com.lanmera.util.dialog.operatedialog.GeneralDialog;
import com.miui.zeus.mario.sdk.web.MarioWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * Assigned at the start of every test; tearDown shuts it down without a null check.
     */
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The settings are held in a static field, which outlives the test; nulling it through
        // reflection stops the next test from starting with settings fetched from a server that
        // has already been shut down.
        Field settings = AppSettingsProvider.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /**
     * Robolectric's setup runs create, start, resume and makes the page visible; the controller is
     * returned so that tests can drive pause and resume later.
     */
    private static ActivityController<HomePageActivity> open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    @Test
    public void tabQuerySelectsThePersonalTab() throws Exception {
        server = HomeServer.start(false);
        // The tab query value 2 must select index 2, both in the activity's own index and in the
        // pager.
        HomePageActivity activity = open("xgame://lanmera.com/home?tab=2").get();
        assertEquals(2, activity.getCurrentTabIndex());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void theTabsContentFillsTheScreenAboveTheTabBar() throws Exception {
        server = HomeServer.start(false);
        HomePageActivity activity = open("xgame://lanmera.com/home").get();
        View pager = activity.findViewById(R.id.vp_content);
        View tabs = activity.findViewById(R.id.ll_tab_indicator);
        assertTrue(pager.getHeight() > 0);
        // The pager's bottom must meet the top of the tab bar's container, and together they must
        // fill the content height, so nothing overlaps or leaves a gap.
        assertEquals(((View) tabs.getParent()).getTop(), pager.getBottom());
        assertEquals(activity.getWindow().getDecorView().findViewById(android.R.id.content).getHeight(),
                pager.getHeight() + tabs.getHeight());
    }

    @Test
    public void fragmentZeroSelectsTheFirstTab() throws Exception {
        server = HomeServer.start(false);
        // A URI fragment, not a query, chooses the tab here.
        HomePageActivity activity = open("xgame://lanmera.com/home#0").get();
        assertEquals(0, activity.getCurrentTabIndex());
    }

    @Test
    public void personalTabShowsBattleStatsAndTheInviteBubble() throws Exception {
        server = HomeServer.start(true);
        HomePageActivity activity = open("xgame://lanmera.com/home?tab=2").get();
        final TextView played = activity.findViewById(R.id.had_play_games_view);
        final android.view.View inviteDot = activity.findViewById(R.id.friend_battle_red_dot_view);
        // The played-games count and the invite dot come from separate replies, so the wait holds
        // until both have arrived.
        HomeServer.await(() -> played.getText().toString().endsWith("2") && inviteDot.getVisibility() == android.view.View.VISIBLE);
        // The label and the count share one TextView, separated by a newline.
        assertEquals("已玩游戏\n2", played.getText().toString());
        assertEquals(android.view.View.VISIBLE, inviteDot.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void atAPhonesSizeTheHeaderAndThePersonalEntriesHaveRoom() throws Exception {
        server = HomeServer.start(true);
        HomePageActivity activity = open("xgame://lanmera.com/home?tab=2").get();
        final TextView played = activity.findViewById(R.id.had_play_games_view);
        HomeServer.await(() -> played.getText().toString().endsWith("2"));
        // At 640dp and xhdpi (2 px per dp) the decor view is 1280 px tall; each entry's top y plus
        // its height must not exceed that figure.
        int screen = activity.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.user_basic_info_view, R.id.ranking_list_view, R.id.friend_battle_view,
                R.id.custom_detail_view}) {
            View entry = activity.findViewById(id);
            assertTrue(entry.getHeight() > 0);
            int[] at = new int[2];
            entry.getLocationOnScreen(at);
            assertTrue(at[1] + entry.getHeight() <= screen);
        }
        // Each entry shows its word.
        int[] entries = {R.id.friend_battle_view, R.id.get_apprentice_view, R.id.reward_prop_view, R.id.custom_detail_view};
        String[] words = {"好友约战", "收徒赚钱", "道具发放", "消费明细"};
        for (int i = 0; i < entries.length; i++) {
            // Each entry's first child is the TextView that shows its label.
            assertEquals(words[i], ((TextView) ((ViewGroup) activity.findViewById(entries[i])).getChildAt(0)).getText().toString());
        }
        activity.findViewById(R.id.tab_gold).performClick();
        HomeServer.await(() -> activity.findViewById(R.id.tv_gold_coin_count).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.tv_gold_coin_count).getWidth() > 0);
        // The coins and the cash stand apart, each its own figure.
        View coins = activity.findViewById(R.id.tv_gold_coin_count);
        int[] coinsAt = new int[2], cashAt = new int[2];
        coins.getLocationOnScreen(coinsAt);
        activity.findViewById(R.id.tv_cash).getLocationOnScreen(cashAt);
        // The cash view's left x must lie beyond the right edge of the coins view (its left x plus
        // its width), so the two figures never overlap.
        assertTrue(cashAt[0] > coinsAt[0] + coins.getWidth());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTouchOnTheHeadersCoinsOpensTheTaskCentre() throws Exception {
        server = HomeServer.start(true);
        HomePageActivity activity = open("xgame://lanmera.com/home").get();
        HomeServer.await(() -> activity.findViewById(R.id.tv_gold_coin_count).getWidth() > 0);
        // The finger lands on the coins' picture: the count beside it takes its own taps, which open nothing.
        BattleScreens.tap(activity.getWindow().getDecorView(), ((ViewGroup) activity.findViewById(R.id.v_coin)).getChildAt(0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarioWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the url is checked, because its base depends on the server address.
        assertTrue(page.getStringExtra("url").endsWith("/mario/taskCenter"));
    }

    @Test
    public void headerShowsCoinsAndCashAndAnnouncesNewCash() throws Exception {
        server = HomeServer.start(true);
        ActivityController<HomePageActivity> controller = open("xgame://lanmera.com/home");
        final HomePageActivity activity = controller.get();
        final TextView coins = activity.findViewById(R.id.tv_gold_coin_count);
        final TextView cash = activity.findViewById(R.id.tv_cash);
        // 1200 coins and 5.0 yuan are the balances of the account that HomeServer signs in.
        HomeServer.await(() -> "1200".equals(coins.getText().toString()) && "5.0元".equals(cash.getText().toString()));
        assertEquals("1200", coins.getText().toString());
        assertEquals("5.0元", cash.getText().toString());

        // A prize of 2 yuan arrives; back on the page, the new cash is announced from the bill.
        server.account(10001).prizes.add(StandInServer.obj("id", "p2", "gameId", 11, "rank", 1, "cash", 2,
                "time", System.currentTimeMillis()));
        // The pause and resume make the page fetch again: the 2-yuan prize lifts the cash from 5.0
        // to 7.0元, and the toast's money view shows the difference as +2元.
        controller.pause().resume();
        HomeServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("7.0元", cash.getText().toString());
        TextView money = ShadowToast.getLatestToast().getView().findViewById(R.id.money);
        assertEquals("+2元", money.getText().toString());
    }

    @Test
    public void closingAnUpdateOfferDownloadsAndInstallsIt() throws Exception {
        server = HomeServer.start(false);
        // Raises the latestVersion in the server's update settings so that an update is offered.
        server.data().getAsJsonObject("settings").getAsJsonObject("updateSettings").addProperty("latestVersion", 99);
        final ClientSettings[] fetched = new ClientSettings[1];
        // The settings are fetched and awaited before the page opens, so the page already holds
        // them when it starts.
        AppSettingsProvider.fetchSettings(new AppSettingsProvider.SettingsCallback() {
            public void onSuccess(ClientSettings data) { fetched[0] = data; }
            public void onError() { }
        });
        HomeServer.await(() -> fetched[0] != null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HomePageActivity activity = open("xgame://lanmera.com/home").get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_close).performClick();
        final Intent[] install = new Intent[1];
        // Started intents are consumed one per poll until an ACTION_VIEW carrying a MIME type
        // appears, because other activities may be started first; the assignment inside the
        // condition keeps the match in install[0].
        HomeServer.await(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()) && install[0].getType() != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());

        // The next offer's close installs the APK that is now on the device.
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) { }
        open("xgame://lanmera.com/home");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // Read without waiting: the click itself must queue the install intent.
        assertEquals("application/vnd.android.package-archive",
                shadowOf(activity.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void aNewUserStillGetsTheWelcomeDialogWhenTheNewbieAwardFails() throws Exception {
        server = HomeServer.start(false);
        // Every GET to dialog/award fails with status 500, so the newbie award request fails.
        server.on("GET", "dialog/award", r -> {
            throw new StandInServer.Fail(500, "服务繁忙");
        });
        // Signs in with an account other than the one HomeServer uses, as the new user in the
        // test's name.
        new LoginModelImpl().login("13800000099", "123456");
        HomeServer.await(() -> AccountManager2.getInstance().isLoggedIn());
        open("xgame://lanmera.com/home");
        HomeServer.await(() -> ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GeneralDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void headerCashLinkAndPrizesOpenPagesOfTheStandIn() throws Exception {
        server = HomeServer.start(true);
        HomePageActivity activity = open("xgame://lanmera.com/home").get();
        activity.findViewById(R.id.v_cash).performClick();
        String cash = nextPageUrl();
        // WITHDRAW_URL is fixed when AppRouter loads, maybe at an earlier test's stand-in: its path counts
        assertEquals("/act/game-task-v2/", Uri.parse(cash).getPath());
        // The path from act/ onward is joined to this test's server url, so the page is requested
        // from the running server even when the fixed base points elsewhere; status 200 is
        // expected.
        assertEquals(200, status(server.url() + cash.substring(cash.indexOf("act/"))));

        HomePageActivity personal = open("xgame://lanmera.com/home?tab=2").get();
        personal.findViewById(R.id.reward_prop_view).performClick();
        String prizes = nextPageUrl();
        // The prizes url must start at this server's task page with tabIndex=1 and end in the
        // myAward fragment.
        assertTrue(prizes, prizes.startsWith(server.url() + "act/game-task-v2/?tabIndex=1") && prizes.endsWith("#/myAward"));
        assertEquals(200, status(prizes));
    }

    /** The url of the next CommonWebViewActivity started, past the other activities (permissions). */
    private static String nextPageUrl() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        HomeServer.await(() -> {
            // Each poll discards at most one intent that is not for CommonWebViewActivity; the web
            // page's intent is only peeked here and is consumed by the return below.
            Intent next = app.peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(CommonWebViewActivity.class.getName())) {
                app.getNextStartedActivity();
            }
            return next != null && next.getComponent().getClassName().equals(CommonWebViewActivity.class.getName());
        });
        return app.getNextStartedActivity().getStringExtra("url");
    }

    private static int status(String url) throws Exception {
        // A synchronous GET with a new client; only the HTTP status code is returned.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code();
    }

    @Test
    public void theGameRuntimeIsCopiedFromTheAssetsAndItsVersionKept() throws Exception {
        server = HomeServer.start(false);
        open("xgame://lanmera.com/home");
        final File copied = new File(DownloadRes4GameService.RuntimeConfig.runtimeDir, "version");
        // The preference runtime_assets in the runtime_file store records which runtime was
        // copied; once it reads runtime_v28, the version file must also exist under runtimeDir.
        HomeServer.await(() -> "runtime_v28".equals(
                PrefsStore.getString(RuntimeEnvironment.getApplication(), "runtime_file", "runtime_assets", "")));
        assertEquals("runtime_v28", PrefsStore.getString(RuntimeEnvironment.getApplication(), "runtime_file", "runtime_assets", ""));
        assertTrue(copied.exists());
    }
}

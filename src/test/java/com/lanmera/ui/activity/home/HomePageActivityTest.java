package com.lanmera.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.common.util.PrefsStore;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static ActivityController<HomePageActivity> open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    @Test
    public void tabQuerySelectsThePersonalTab() throws Exception {
        server = HomeServer.start(false);
        HomePageActivity activity = open("xgame://lanmera.com/home?tab=2").get();
        assertEquals(2, activity.getCurrentTabIndex());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void fragmentZeroSelectsTheFirstTab() throws Exception {
        server = HomeServer.start(false);
        HomePageActivity activity = open("xgame://lanmera.com/home#0").get();
        assertEquals(0, activity.getCurrentTabIndex());
    }

    @Test
    public void personalTabShowsBattleStatsAndTheInviteBubble() throws Exception {
        server = HomeServer.start(true);
        HomePageActivity activity = open("xgame://lanmera.com/home?tab=2").get();
        final TextView played = activity.findViewById(R.id.had_play_games_view);
        final android.view.View inviteDot = activity.findViewById(R.id.friend_battle_red_dot_view);
        HomeServer.await(() -> played.getText().toString().endsWith("2") && inviteDot.getVisibility() == android.view.View.VISIBLE);
        assertEquals("已玩游戏\n2", played.getText().toString());
        assertEquals(android.view.View.VISIBLE, inviteDot.getVisibility());
    }

    @Test
    public void headerShowsCoinsAndCashAndAnnouncesNewCash() throws Exception {
        server = HomeServer.start(true);
        ActivityController<HomePageActivity> controller = open("xgame://lanmera.com/home");
        final HomePageActivity activity = controller.get();
        final TextView coins = activity.findViewById(R.id.tv_gold_coin_count);
        final TextView cash = activity.findViewById(R.id.tv_cash);
        HomeServer.await(() -> "1200".equals(coins.getText().toString()) && "5.0元".equals(cash.getText().toString()));
        assertEquals("1200", coins.getText().toString());
        assertEquals("5.0元", cash.getText().toString());

        // A prize of 2 yuan arrives; back on the page, the new cash is announced from the bill.
        server.account(10001).prizes.add(StandInServer.obj("id", "p2", "gameId", 11, "rank", 1, "cash", 2,
                "time", System.currentTimeMillis()));
        controller.pause().resume();
        HomeServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("7.0元", cash.getText().toString());
        TextView money = ShadowToast.getLatestToast().getView().findViewById(R.id.money);
        assertEquals("+2元", money.getText().toString());
    }

    @Test
    public void theGameRuntimeIsCopiedFromTheAssetsAndItsVersionKept() throws Exception {
        server = HomeServer.start(false);
        open("xgame://lanmera.com/home");
        final File copied = new File(DownloadRes4GameService.RuntimeConfig.runtimeDir, "version");
        HomeServer.await(() -> "runtime_v28".equals(
                PrefsStore.getString(RuntimeEnvironment.getApplication(), "runtime_file", "runtime_assets", "")));
        assertEquals("runtime_v28", PrefsStore.getString(RuntimeEnvironment.getApplication(), "runtime_file", "runtime_assets", ""));
        assertTrue(copied.exists());
    }
}

/*
 * Opens the home page on its coin mall tab against a signed-in server and exercises the coin race.
 * The tests claim a win tier, gain power from the add-power dialog by sharing or by a video, open
 * the rules dialog, and go from a coin game to its rooms. coinRace brings the page to the point
 * where the title shows power 5, which the power tests then expect to become 6. takeDialog, power,
 * addPowerDialog and find locate dialogs, text and views by type so the assertions can read them.
 */
package com.lanmera.ui.activity.home.coinrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.advertisement.manager.AdsManagerTest;
import com.lanmera.ui.activity.BattleScreens;
import com.lanmera.ui.activity.PKBattleDetailActivity;
import com.lanmera.ui.activity.home.HomePageActivity;
import com.lanmera.ui.activity.home.HomeServer;
import com.lanmera.ui.activity.home.coinrace.dialog.BottomDialog;
import com.lanmera.ui.activity.home.coinrace.dialog.CoinGameDialog;
import com.lanmera.ui.activity.home.coinrace.dialog.WebDialog;
import com.lanmera.ui.activity.home.coinrace.view.GamesView;
import com.lanmera.ui.activity.home.coinrace.view.RatioNetImageView;
import com.miui.webkit_api.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoinRaceFragmentTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void loadsTheCoinPageAndClaimsTheWinTier() throws Exception {
        server = HomeServer.start(true);
        // Set on the server account before the page opens; the claim adds 500, so the coins go
        // from 1200 to 1700.
        server.account(10001).wins = 3;
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/home"))).setup().get();

        // The coin mall tab loads coinpage/main; 3 wins reach the first tier (500 coins).
        activity.findViewById(R.id.tab_gold).performClick();
        // The first page a run opens takes longer than one wait; the home page's operate dialog
        // may show after the take dialog.
        for (int i = 0; i < 3 && takeDialog() == null; i++) {
            HomeServer.await(() -> takeDialog() != null);
        }
        // Found by type among all shown dialogs, because another dialog may show on top of it.
        Dialog dialog = takeDialog();
        assertTrue(dialog.isShowing());

        // The right button claims the tier; the wait below holds until the server's balance and
        // the toast both reflect the claim.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        HomeServer.await(() -> server.account(10001).coin() == 1700
                && activity.getString(R.string.coin_take_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1700, server.account(10001).coin());
        assertEquals(activity.getString(R.string.coin_take_success), ShadowToast.getTextOfLatestToast());
    }

    private static Dialog takeDialog() {
        // Scans every shown dialog rather than only the latest, and returns null when none is a
        // CoinGameDialog, which the polling loops rely on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CoinGameDialog) {
                return dialog;
            }
        }
        return null;
    }

    /** The home page on its coin mall tab, once the coin race shows the server's power. */
    private ActivityController<HomePageActivity> coinRace() throws Exception {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/home"))).setup();
        controller.get().findViewById(R.id.tab_gold).performClick();
        // The first page a run opens takes longer than one wait.
        for (int i = 0; i < 3 && !power(controller.get()).equals(controller.get().getString(R.string.game_race_power, 5)); i++) {
            HomeServer.await(() -> power(controller.get()).equals(controller.get().getString(R.string.game_race_power, 5)));
        }
        return controller;
    }

    private static String power(HomePageActivity activity) {
        View title = activity.findViewById(R.id.game_race_title);
        // Gives an empty string while the race title is not yet in the layout, so polling can call
        // this before the coin page exists.
        return title == null ? "" : ((TextView) title.findViewById(R.id.tv_left_title_2)).getText().toString();
    }

    /** The add-power dialog of the coin race's title. */
    private static Dialog addPowerDialog(HomePageActivity activity) {
        // The right-hand item of the race title opens the dialog, which is then the latest one
        // shown.
        activity.findViewById(R.id.game_race_title).findViewById(R.id.tv_right_title).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sharingFromTheAddPowerDialogAddsTheServersPower() throws Exception {
        server = HomeServer.start(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installs the package whose share button is used below, so the share goes to an installed
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<HomePageActivity> controller = coinRace();
        HomePageActivity activity = controller.get();

        // The share reward is still to be had: the dialog offers the share sheet.
        Dialog dialog = addPowerDialog(activity);
        TextView share = dialog.findViewById(R.id.tv_left_btn);
        // While the share reward is still available, the left button is labelled share_to_friend.
        assertEquals(activity.getString(R.string.share_to_friend), share.getText().toString());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);

        // Shared to WeChat and back on the home page: the server adds the power, which shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_wx).performClick();
        // The full stop and restart cycle stands for leaving to the other app and coming back;
        // after it the server's power goes from 5 to 6 and the title shows it.
        controller.pause().stop().restart().start().resume();
        HomeServer.await(() -> power(activity).equals(activity.getString(R.string.game_race_power, 6)));
        assertEquals(6, server.account(10001).power);
        assertEquals(activity.getString(R.string.game_race_power, 6), power(activity));
    }

    @Test
    public void aUnityVideoFromTheAddPowerDialogAddsTheServersPower() throws Exception {
        // The ads manager's state is reset before the server starts, so this test begins with the
        // same ads setup as a fresh run.
        AdsManagerTest.reset();
        server = HomeServer.start(true);
        HomePageActivity activity = coinRace().get();

        // The server names Unity first: its video plays and its reward reaches ads/viewFinish.
        addPowerDialog(activity).findViewById(R.id.tv_right_btn).performClick();
        HomeServer.await(() -> power(activity).equals(activity.getString(R.string.game_race_power, 6)));
        assertEquals(6, server.account(10001).power);
        // The server's count of remaining ads must read 2 after the video's reward.
        assertEquals(2, server.account(10001).adsLeft);
        assertEquals(activity.getString(R.string.game_race_power, 6), power(activity));
    }

    @Test
    public void aTouchOnTheCoinGamesRuleEntryShowsTheRules() throws Exception {
        server = HomeServer.start(true);
        HomePageActivity activity = coinRace().get();
        View rules = activity.findViewById(R.id.game_race_title).findViewById(R.id.tv_left_title_3);
        // The slide to the coin tab ends, in the frame Robolectric does not draw, and the user scrolls down to the games.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ViewPager) activity.findViewById(R.id.vp_content)).computeScroll();
        // With immediate set, the request scrolls the ancestors at once so that the rule entry is
        // on screen when the touch is sent.
        rules.requestRectangleOnScreen(new Rect(0, 0, rules.getWidth(), rules.getHeight()), true);
        BattleScreens.tap(activity.getWindow().getDecorView(), rules);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog);
        assertEquals(activity.getString(R.string.coin_game_rule), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The dialog's WebView wraps a platform WebView, reached through getView, whose shadow
        // records the last url loaded: the bundled coin_game.html asset.
        assertEquals("file:///android_asset/coin_game.html",
                shadowOf((android.webkit.WebView) ((WebView) dialog.findViewById(R.id.web_view)).getView()).getLastLoadedUrl());
    }

    /** The first view of the type under the root, depth first, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, with the root itself checked first; a null root or a leaf that does not
        // match gives null.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTappedCoinGameOpensItsCoinRoomsAndTheResourceRowShowsItsPicture() throws Exception {
        server = HomeServer.start(true);
        HomePageActivity activity = coinRace().get();
        assertTrue(find(activity.findViewById(R.id.ll_home_coin), RatioNetImageView.class) != null);

        RecyclerView games = find(find(activity.findViewById(R.id.ll_home_coin), GamesView.class), RecyclerView.class);
        // The list is measured and laid out at 1080 by 3000 px, so its rows exist at a known size
        // before the tap.
        games.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 1080, 3000);
        BattleScreens.tap(games, games.getChildAt(0));
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap routes through a URI whose path names the battle detail screen.
        assertEquals("/pkbattle/detail", route.getData().getPath());

        // The coin rooms of that game.
        PKBattleDetailActivity detail = Robolectric.buildActivity(PKBattleDetailActivity.class, route).setup().get();
        RecyclerView rooms = BattleScreens.rooms(detail);
        // The second row is the room checked and joined; its title must reach the match route as
        // the BATTLE_RULE_TITLE query parameter.
        assertEquals("新手场", ((TextView) rooms.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
        rooms.getChildAt(1).findViewById(R.id.btn_join).performClick();
        Intent match = shadowOf(detail).getNextStartedActivity();
        assertEquals("/battle/match", match.getData().getPath());
        assertEquals("新手场", match.getData().getQueryParameter("BATTLE_RULE_TITLE"));
    }
}

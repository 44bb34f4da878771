/*
 * Drives two battle flows against a StandInServer that each test starts through
 * BattleScreens.start and that tearDown hands to BattleScreens.stop. The first test goes from the
 * single-battle list, through the resource download, into the game's WebView, and on to the result
 * screen. It checks the score carried in the intent and the ranking the result screen loads
 * afterwards. The second launches an SDK game through GameLauncher and quits it through the back
 * dialog before the game reports that it has loaded.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.home2.beans.GamesBean;
import com.lanmera.home2.utils.GameLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SoloBattleTest {

    /**
     * Assigned by each test as soon as it starts, so that tearDown can pass it to
     * BattleScreens.stop.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        BattleScreens.stop(server);
    }

    /**
     * Casts the found view to TextView, so the id must name one; an id absent from the layout
     * gives a NullPointerException here.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSoloGameEndsInTheSignedScoreAndTheNewHighScore() throws Exception {
        server = BattleScreens.start();
        SingleBattleDetailActivity detail = Robolectric.buildActivity(SingleBattleDetailActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_battles);
        // The list is filled from the server's reply, so its first row can only be read once await
        // sees at least one child.
        BattleScreens.await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("小猪快跑", ((TextView) row.findViewById(R.id.game_name)).getText().toString());
        // The game's resources are preloaded first; the battle starts when they are there.
        BattleScreens.allowDownloads();
        row.findViewById(R.id.start_game).performClick();
        BattleScreens.runDownloads();

        // BattleScreens.next gives the intent the detail screen started; it is built into a real
        // BattleActivity3 so that mWebView exists to receive the game's prompt messages.
        Intent game = BattleScreens.next(detail);
        assertEquals(BattleActivity3.class.getName(), game.getComponent().getClassName());
        BattleActivity3 battle = Robolectric.buildActivity(BattleActivity3.class, game).setup().get();
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/single/Game/gameLoaded");
        // a frame of another site inside the game cannot end it
        BattleScreens.prompt(battle.mWebView, "https://ads.example.org/frame", "https://lanmera.com/single/Game/gameOver?result={\"result\":\"1\",\"score\":\"99999\"}");
        // peek leaves the queue untouched, so the intent started by the genuine gameOver below is
        // still the next one that BattleScreens.next reads.
        assertNull(shadowOf(battle).peekNextStartedActivity());
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/single/Game/gameOver?result={\"result\":\"1\",\"score\":\"900\"}");

        Intent resultIntent = BattleScreens.next(battle);
        assertEquals(SingleBattleResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        // Defaulting to 0 makes a missing SCORE extra fail rather than pass.
        assertEquals(900, resultIntent.getIntExtra("SCORE", 0));
        final SingleBattleResultActivity result = Robolectric.buildActivity(SingleBattleResultActivity.class, resultIntent).setup().get();
        // The stand-in keeps the score only when the sign is right; 900 beats 小红's 880.
        BattleScreens.await(() -> !text(result, R.id.best_for_today).isEmpty());
        assertEquals("900分", text(result, R.id.best_for_today));
        assertEquals("900", text(result, R.id.score));
        // Each ranking row is checked as rank, name and score joined by spaces, so the new 900
        // takes row 1 and the previous 880 moves to row 2.
        assertEquals("1 小明 900分", text(result, R.id.rank1) + " " + text(result, R.id.user_name1) + " " + text(result, R.id.rank_score1));
        assertEquals("2 小红 880分", text(result, R.id.rank2) + " " + text(result, R.id.user_name2) + " " + text(result, R.id.rank_score2));
    }

    @Test
    public void quittingAnSdkGameThatHasNotLoadedYetClosesTheScreen() throws Exception {
        server = BattleScreens.start();
        GamesBean game = new GamesBean();
        game.setGameId(4);
        game.setGameUrl(server.url() + "games/4/index.html");
        game.setJsSdk(2);
        // The application context is used, so the started intent is read from the application's
        // shadow rather than an activity's.
        GameLauncher.startBattleActivity(RuntimeEnvironment.getApplication(), game, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BattleActivity3 battle = Robolectric.buildActivity(BattleActivity3.class, intent).setup().get();
        // Only init is reported and never gameLoaded, so the game is still loading when back is
        // pressed.
        BattleScreens.prompt(battle.mWebView, "https://lanmera.com/single/Game/init");

        battle.onBackPressed();
        // The back press shows a dialog whose second button quits; after the click the screen must
        // already be finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_second_btn).performClick();
        assertTrue(battle.isFinishing());
    }
}

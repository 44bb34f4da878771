/*
 * Walks the mini battle through its screens: the lobby opened from a route, the first-round match
 * countdown, the last round's bonus polling, and the lose and revive path. Most tests skip the
 * server steps that lead up to a screen by writing the state straight into the BattleManager
 * singleton, with detail and match objects parsed from JSON by JsonParser. The screens then read
 * that shared state and advance it. The main looper's clock is moved with idleFor to run the
 * countdowns. Each test signs in to a fresh server in setUp, and tearDown resets BattleManager2
 * before shutting the server down.
 */
package com.lanmera.ui.activity.minibwbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.baiwan.pk.R;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.championship.SignedIn;
import com.lanmera.common.util.JsonParser;
import com.lanmera.ui.activity.BattleActivity2;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleResultActivity.BattleResultState;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

/**
 * The mini million battle from the lobby to the result screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniBWBattleFlowTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // BattleManager2 is a singleton, so a battle result set in one test would otherwise carry
        // into the next.
        BattleManager2.getInstance().reset();
        server.shutdown();
    }

    @Test
    public void lobbyLoadsDetailFromRouteAndCountsDown() throws Exception {
        // The bwId=1 query parameter is what the lobby loads, as the bwId assertion below
        // confirms.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/bwbattle?bwId=1"));
        final MiniBWBattleActivity activity = Robolectric.buildActivity(MiniBWBattleActivity.class, intent)
                .setup().get();
        SignedIn.await(() -> BattleManager.getInstance().getBattleDetail() != null);
        assertNotNull(BattleManager.getInstance().getBattleDetail());
        assertEquals(1, BattleManager.getInstance().getBattleDetail().getBwId());
        assertTrue(activity.getRemainingTime() > 0);
    }

    @Test
    public void matchedFirstRoundCountsDownAndStartsTheGame() throws Exception {
        long now = System.currentTimeMillis();
        BattleManager.getInstance().setBattleDetail(JsonParser.getInstance().fromJson(
                "{\"bwId\":1,\"gameId\":12,\"gameTotalRoundNum\":3,\"gameSupplier\":\"h5\",\"title\":\"t\"}",
                BWBattleDetail.class));
        // Server time, round start and client time are all now, so the client and server clocks
        // agree. The next round's match closes 60000 ms later.
        BWBattleMatchResult match = JsonParser.getInstance().fromJson("{\"roundId\":1,\"gameId\":12,\"matchStatus\":2,"
                + "\"roomId\":\"r1\",\"serverTime\":" + now + ",\"currentRoundStart\":" + now
                + ",\"nextRoundMatchOverTime\":" + (now + 60000) + "}", BWBattleMatchResult.class);
        match.setClientTime(now);
        BattleManager.getInstance().setMatchResult(match);
        // Round index 0. The screen is expected to advance it to 1 when it starts the game.
        BattleManager.getInstance().setCurrentRound(0);

        MiniBWFirstRoundMatchActivity activity = Robolectric.buildActivity(MiniBWFirstRoundMatchActivity.class)
                .setup().get();
        // 1500 ms of looper time is enough for the countdown to finish the screen and start the
        // game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(activity.isFinishing());
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertNotNull(game);
        assertEquals(1, BattleManager.getInstance().getCurrentRound());
    }

    @Test
    public void lastRoundPollsTheBonusAndShowsTheWin() throws Exception {
        SignedIn.joinBWBattle();
        long now = System.currentTimeMillis();
        BattleManager.getInstance().setBattleDetail(JsonParser.getInstance().fromJson(
                "{\"bwId\":1,\"gameId\":12,\"gameTotalRoundNum\":3}", BWBattleDetail.class));
        // roundId 3 equals gameTotalRoundNum 3, making this the last round, and its match deadline
        // is already reached.
        BWBattleMatchResult last = JsonParser.getInstance().fromJson("{\"roundId\":3,\"gameId\":12,\"serverTime\":"
                + now + ",\"nextRoundMatchOverTime\":" + now + "}", BWBattleMatchResult.class);
        last.setClientTime(now);
        BattleManager.getInstance().setMatchResult(last);
        // Clears any earlier bonus, so the await below sees only the one this screen fetches.
        BattleManager.getInstance().setBonusResult(null);

        MiniBWBattleResultActivity activity = Robolectric.buildActivity(MiniBWBattleResultActivity.class)
                .setup().get();
        // The first 1100 ms let polling begin. A further 3100 ms must pass before the state is
        // WIN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SignedIn.await(() -> BattleManager.getInstance().getBonusResult() != null);
        assertNotNull(BattleManager.getInstance().getBonusResult());
        assertEquals(1, BattleManager.getInstance().getBonusResult().getBwId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MiniBWBattleResultActivity.BattleResultState.WIN, activity.getBattleState());
    }

    @Test
    public void lostRoundOffersTheReviveOnceThenLoses() throws Exception {
        SignedIn.joinBWBattle();
        BattleManager.getInstance().setBattleDetail(JsonParser.getInstance().fromJson(
                "{\"bwId\":1,\"gameId\":12,\"gameTotalRoundNum\":3}", BWBattleDetail.class));
        BattleManager.getInstance().setMatchResult(JsonParser.getInstance().fromJson(
                "{\"roundId\":1,\"gameId\":12}", BWBattleMatchResult.class));
        // With this result value the screen settles on LOSE, as the await below shows.
        BattleManager2.getInstance().setBattleResult("1");

        final MiniBWBattleResultActivity first = Robolectric.buildActivity(MiniBWBattleResultActivity.class).setup().get();
        SignedIn.await(() -> first.getBattleState() == BattleResultState.LOSE);
        assertEquals(View.VISIBLE, first.findViewById(R.id.revive_layout).getVisibility());
        // The positive button on the revive panel spends the revive.
        first.findViewById(R.id.btn_positive).performClick();
        SignedIn.await(() -> first.getBattleState() == BattleResultState.REVIVE_SUCCESS);
        // continue: the screen waits for the next round's match, which starts the next game
        shadowOf(Looper.getMainLooper()).idle();
        // The second press moves to MATCHING and keeps the screen open while it waits.
        first.findViewById(R.id.btn_positive).performClick();
        assertEquals(BattleResultState.MATCHING, first.getBattleState());
        assertFalse(first.isFinishing());
        // Jumping straight to MATCHED must start BattleActivity2 and finish this screen.
        first.goToStep(BattleResultState.MATCHED);
        assertEquals(BattleActivity2.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // the one revive is used: the next lost round ends on the lose panel
        final MiniBWBattleResultActivity second = Robolectric.buildActivity(MiniBWBattleResultActivity.class).setup().get();
        SignedIn.await(() -> second.getBattleState() == BattleResultState.LOSE);
        // The revive panel is hidden because the earlier revive is still recorded in the shared
        // state.
        assertEquals(View.GONE, second.findViewById(R.id.revive_layout).getVisibility());
        assertTrue(second.findViewById(R.id.lose_layout).isShown());
    }
}

package com.lanmera.ui.activity.minibwbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanmera.battle.BattleManager;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.championship.SignedIn;
import com.lanmera.common.util.JsonParser;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MiniBWFirstRoundMatchActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void matchedFirstRoundCountsDownAndStartsTheGame() throws Exception {
        long now = System.currentTimeMillis();
        BattleManager.getInstance().setBattleDetail(JsonParser.getInstance().fromJson(
                "{\"bwId\":1,\"gameId\":12,\"gameTotalRoundNum\":3,\"gameSupplier\":\"h5\",\"title\":\"t\"}",
                BWBattleDetail.class));
        BWBattleMatchResult match = JsonParser.getInstance().fromJson("{\"roundId\":1,\"gameId\":12,\"matchStatus\":2,"
                + "\"roomId\":\"r1\",\"serverTime\":" + now + ",\"currentRoundStart\":" + now
                + ",\"nextRoundMatchOverTime\":" + (now + 60000) + "}", BWBattleMatchResult.class);
        match.setClientTime(now);
        BattleManager.getInstance().setMatchResult(match);
        BattleManager.getInstance().setCurrentRound(0);

        MiniBWFirstRoundMatchActivity activity = Robolectric.buildActivity(MiniBWFirstRoundMatchActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        assertTrue(activity.isFinishing());
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertNotNull(game);
        assertEquals(1, BattleManager.getInstance().getCurrentRound());
    }
}

package com.lanmera.ui.fragment.minibwbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmera.battle.BattleManager;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.championship.SignedIn;
import com.lanmera.common.util.JsonParser;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleResultActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MiniBWIntervalFragmentTest {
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
    public void lastRoundPollsTheBonusAndShowsTheWin() throws Exception {
        SignedIn.joinBWBattle();
        long now = System.currentTimeMillis();
        BattleManager.getInstance().setBattleDetail(JsonParser.getInstance().fromJson(
                "{\"bwId\":1,\"gameId\":12,\"gameTotalRoundNum\":3}", BWBattleDetail.class));
        BWBattleMatchResult last = JsonParser.getInstance().fromJson("{\"roundId\":3,\"gameId\":12,\"serverTime\":"
                + now + ",\"nextRoundMatchOverTime\":" + now + "}", BWBattleMatchResult.class);
        last.setClientTime(now);
        BattleManager.getInstance().setMatchResult(last);
        BattleManager.getInstance().setBonusResult(null);

        MiniBWBattleResultActivity activity = Robolectric.buildActivity(MiniBWBattleResultActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SignedIn.await(() -> BattleManager.getInstance().getBonusResult() != null);
        assertNotNull(BattleManager.getInstance().getBonusResult());
        assertEquals(1, BattleManager.getInstance().getBonusResult().getBwId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MiniBWBattleResultActivity.BattleResultState.WIN, activity.getBattleState());
    }
}

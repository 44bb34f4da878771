package com.lanmera.ui.activity.minibwbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lanmera.battle.BattleManager;
import com.lanmera.championship.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MiniBWBattleActivityTest {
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
    public void lobbyLoadsDetailFromRouteAndCountsDown() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/bwbattle?bwId=1"));
        final MiniBWBattleActivity activity = Robolectric.buildActivity(MiniBWBattleActivity.class, intent)
                .setup().get();
        SignedIn.await(() -> BattleManager.getInstance().getBattleDetail() != null);
        assertNotNull(BattleManager.getInstance().getBattleDetail());
        assertEquals(1, BattleManager.getInstance().getBattleDetail().getBwId());
        assertTrue(activity.getRemainingTime() > 0);
    }
}

package com.lanmera.ui.activity.home.coinrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.baiwan.pk.R;
import com.lanmera.ui.activity.home.HomePageActivity;
import com.lanmera.ui.activity.home.HomeServer;
import com.lanmera.ui.activity.home.coinrace.dialog.CoinGameDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        server.account(10001).wins = 3;
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xgame://lanmera.com/home"))).setup().get();

        // The coin mall tab loads coinpage/main; 3 wins reach the first tier (500 coins).
        activity.findViewById(R.id.tab_gold).performClick();
        HomeServer.await(() -> ShadowDialog.getLatestDialog() instanceof CoinGameDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_right_btn).performClick();
        HomeServer.await(() -> server.account(10001).coin() == 1700
                && activity.getString(R.string.coin_take_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1700, server.account(10001).coin());
        assertEquals(activity.getString(R.string.coin_take_success), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs GameGuideActivity with the user signed in through SignedIn and follows the ticket flow. The
 * ticket counter first shows 1. The exchange dialog's confirm button buys a second ticket for
 * coins, and the start button spends one and launches BattleActivity3 for the current round. Each
 * step is checked both in the UI and in the server's record for account 10001, and the server is
 * shut after the test.
 */
package com.lanmera.championship.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.championship.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameGuideActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void buysATicketAndStartsTheRound() throws Exception {
        server = SignedIn.start();
        final GameGuideActivity activity = Robolectric.buildActivity(GameGuideActivity.class).setup().get();
        final TextView tickets = activity.findViewById(R.id.ramind_times);
        // The counter is filled from a server reply, so the test waits for its text before
        // asserting.
        SignedIn.await(() -> "1".equals(tickets.getText().toString()));
        assertEquals("1", tickets.getText().toString());
        assertEquals(activity.getString(R.string.no_rank), ((TextView) activity.findViewById(R.id.my_ranking)).getText().toString());

        // Exchange: the dialog's confirm button buys a ticket for 100 coins.
        activity.findViewById(R.id.exchange).performClick();
        // The latest dialog is the one opened by the exchange click; its second button confirms
        // the purchase.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.simple_dialog_second_btn).performClick();
        SignedIn.await(() -> "2".equals(tickets.getText().toString()));
        assertEquals("2", tickets.getText().toString());
        assertEquals(activity.getString(R.string.exchange_success), ShadowToast.getTextOfLatestToast());
        // account(10001) reads the server's own record, so the coin balance shows that the
        // purchase was charged there and not just in the UI.
        assertEquals(1100, server.account(10001).coin());

        // Start: the server takes a ticket and the round's game opens as a championship battle.
        activity.findViewById(R.id.start_game).performClick();
        // peek polls without consuming the started intent; get then takes it for the checks.
        SignedIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanmera.ui.activity.BattleActivity3", started.getComponent().getClassName());
        assertEquals(10, started.getBundleExtra("bundle").getInt("game_type"));
        assertEquals(SignedIn.currentRoundId(), started.getBundleExtra("bundle").getInt("round_id"));
        // The counter went to 2 after the purchase, and starting the round brings the server's
        // count back to 1.
        assertEquals(1, server.account(10001).tickets);
    }
}

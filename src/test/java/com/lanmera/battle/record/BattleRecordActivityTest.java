/*
 * Checks BattleRecordActivity's reward list against a server brought up with BattleScreens.start.
 * One test expects the first page to show one row and the grand total. The other signs out so the
 * first load fails and the retry label appears, then starts a new server and taps the retry button
 * until the list loads. BattleScreens.await polls until a view condition holds, and tearDown stops
 * whichever server the field holds last.
 */
package com.lanmera.battle.record;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.ui.activity.BattleScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BattleRecordActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        // The second test replaces the server partway through, so tearDown stops the one started
        // last.
        BattleScreens.stop(server);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstPageOfRewardsShowsWithTheTotal() throws Exception {
        server = BattleScreens.start();
        BattleRecordActivity activity = Robolectric.buildActivity(BattleRecordActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waiting for a laid-out child means the reply arrived and the adapter bound its rows.
        BattleScreens.await(() -> list.getChildCount() > 0);

        assertEquals("￥5", text(activity.getWindow().getDecorView(), R.id.grand_totle));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // Game name, placing and profit are joined with spaces so one assertion checks the whole
        // row.
        assertEquals("跳一跳 第2名 +5元", text(row, R.id.game_name) + " " + text(row, R.id.placing) + " " + text(row, R.id.profit));
    }

    @Test
    public void aFailedLoadOffersARetryThatLoads() throws Exception {
        server = BattleScreens.start();
        // Signed out: the server refuses the list.
        AccountManager2.getInstance().clearLoginState();
        final BattleRecordActivity activity = Robolectric.buildActivity(BattleRecordActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.empty_layout);
        final String retry = activity.getString(R.string.load_again);
        // The wait is on the button's text rather than on visibility, since the failed load is
        // signalled by the button switching to the retry label.
        BattleScreens.await(() -> retry.equals(text(empty, R.id.go_to_play_game)));
        assertEquals(retry, text(empty, R.id.go_to_play_game));
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The old server is stopped and a new one started before the click; the reload then
        // succeeds and the empty layout hides once data arrives.
        BattleScreens.stop(server);
        server = BattleScreens.start();
        activity.findViewById(R.id.go_to_play_game).performClick();
        BattleScreens.await(() -> empty.getVisibility() == View.GONE);
        assertEquals("￥5", text(activity.getWindow().getDecorView(), R.id.grand_totle));
    }
}

/*
 * Records a score of 200 for the signed-in user in the current round, then opens ResultActivity
 * with an intent carrying that round, a SoloBattleGameDetail for game 11 and the same score. It
 * checks that the user's row sits between the players ranked just above and just below. It then
 * taps try again and expects BattleActivity3 to start for the same round while the result screen
 * finishes.
 */
package com.lanmera.championship.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.battle.model.SoloBattleGameDetail;
import com.lanmera.championship.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static String text(ResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersRowBetweenItsNeighboursAndTriesAgain() throws Exception {
        server = SignedIn.start();
        int round = SignedIn.currentRoundId();
        // The score must be on the server first, since the rows shown come from the server's
        // ranking for this round.
        server.recordScore(10001, round, 200);
        SoloBattleGameDetail game = new SoloBattleGameDetail();
        game.setGameId("11");
        // The extra keys round_id, game_info and game_SCORE are the ones ResultActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("round_id", round).putExtra("game_info", game).putExtra("game_SCORE", 200);
        final ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The rows are filled from a server reply, so the test waits until the user's name
        // appears.
        SignedIn.await(() -> !text(activity, R.id.game_name1).isEmpty());

        // The middle row belongs to the user: rank 2 with 200, and cur_score repeats the score
        // passed in the intent.
        assertEquals("2 小明 200 200", text(activity, R.id.rank1) + " " + text(activity, R.id.game_name1) + " "
                + text(activity, R.id.score1) + " " + text(activity, R.id.cur_score));
        // The neighbours come from the server's own data: rank 1 above the user with 320, rank 3
        // below with 150.
        assertEquals("1 小红 320", text(activity, R.id.rank) + " " + text(activity, R.id.game_name) + " " + text(activity, R.id.score));
        assertEquals("3 阿强 150", text(activity, R.id.rank2) + " " + text(activity, R.id.game_name2) + " " + text(activity, R.id.score2));

        // Try again: the server takes a ticket and the same round starts again.
        activity.findViewById(R.id.try_again).performClick();
        SignedIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanmera.ui.activity.BattleActivity3", started.getComponent().getClassName());
        assertEquals(round, started.getBundleExtra("bundle").getInt("round_id"));
        // The result screen finishes once it hands over to the new battle.
        assertTrue(activity.isFinishing());
    }
}

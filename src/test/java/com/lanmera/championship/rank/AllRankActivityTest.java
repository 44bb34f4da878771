/*
 * Seeds the server with scores for today's first round and checks AllRankActivity's ranking. There
 * is one tab per hour, and the first page holds 20 rows plus a footer. The user's own rank appears
 * in a separate layout. Taps on the footer load the next page and then report that nothing more is
 * left.
 */
package com.lanmera.championship.rank;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.championship.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xgame.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AllRankActivityTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Measuring and laying out at a fixed 1080 by 20000 pixels makes the RecyclerView bind every
     * row, including the footer, so findViewById can reach it.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    @Test
    public void pagesTheRoundRankingWithTheUsersOwnRank() throws Exception {
        server = SignedIn.start();
        // Round 00:00 of today: 25 more players and the user, 28 scores in all (pages of 20).
        int round = SignedIn.roundId(0);
        // Ids 30001 to 30025 score 200 to 224, all above the user's 50, so the user ranks last.
        for (int i = 0; i < 25; i++) {
            server.recordScore(30001 + i, round, 200 + i);
        }
        server.recordScore(10001, round, 50);

        AllRankActivity activity = Robolectric.buildActivity(AllRankActivity.class).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.tab);
        SignedIn.await(() -> tabs.getTabCount() > 0);
        // One tab per hourly round, 24 in all, with the first one, labelled 00:00, being round
        // index 0.
        assertEquals(24, tabs.getTabCount());
        assertEquals("00:00", tabs.getTabAt(0).getText().toString());

        final View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        final RecyclerView list = page.findViewById(R.id.recy);
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // 20 rank rows plus the footer row.
        assertEquals(20 + 1, list.getAdapter().getItemCount());
        View user = page.findViewById(R.id.user_layout);
        assertEquals("28", ((TextView) user.findViewById(R.id.rank_text)).getText().toString());
        assertEquals("小明", ((TextView) user.findViewById(R.id.name)).getText().toString());

        // A tap on the footer loads the next page; after the last page it says so.
        layout(list);
        ((View) list.findViewById(R.id.content).getParent()).performClick();
        // The second page adds the remaining 8 rows: 28 rows plus the footer.
        SignedIn.await(() -> list.getAdapter().getItemCount() == 28 + 1);
        assertEquals(28 + 1, list.getAdapter().getItemCount());
        layout(list);
        TextView footer = list.findViewById(R.id.content);
        ((View) footer.getParent()).performClick();
        assertEquals(activity.getString(R.string.load_end), footer.getText().toString());
    }
}

/*
 * Seeds the Room battle table with three battles, two of them against opponent 10002. It then
 * opens ChatActivity for that opponent and checks that the list holds only those two and hides the
 * empty view. After layout, the first row must be the one with the later createTime.
 */
package com.lanmera.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.championship.SignedIn;
import com.lanmera.chat.db.Battle;
import com.lanmera.chat.db.BattleDao;
import com.lanmera.chat.db.BattleDbHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Builds a Battle row with gameId fixed at 12; only session, opponent, status and createTime
     * vary.
     */
    private static Battle battle(String sessionId, long opponentId, int status, long createTime) {
        Battle battle = new Battle();
        battle.sessionId = sessionId;
        battle.opponentId = opponentId;
        battle.gameId = 12;
        battle.status = status;
        battle.createTime = createTime;
        return battle;
    }

    @Test
    public void showsTheBattleHistoryOfTheTwo() throws Exception {
        final BattleDao dao = BattleDbHolder.get(RuntimeEnvironment.getApplication()).battleDao();
        // Room refuses the main thread.
        Executors.newSingleThreadExecutor().submit(() -> {
            // The table is cleared first, so only the three rows inserted here exist when the
            // screen queries it.
            dao.deleteAll();
            dao.insert(battle("s1", 10002, 6, 1000));
            dao.insert(battle("s2", 10002, 5, 2000));
            // The 10003 row must stay out of the list; it is also the newest, so it would appear
            // first if it were not filtered out.
            dao.insert(battle("s3", 10003, 7, 3000));
        }).get();

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(10002, 2, 19, "小红", "")).setup().get();
        final RecyclerView list = activity.findViewById(R.id.battle_list);
        // The assertion after the wait is what fails the test if the adapter never reaches two
        // items.
        SignedIn.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.chat_empty).getVisibility());

        // Measure and layout are run by hand so the RecyclerView creates its child views; child 0
        // is then the first adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // newest first: the win at 2000
        TextView status = list.getChildAt(0).findViewById(R.id.battle_status);
        assertEquals(activity.getString(R.string.msg_win), status.getText().toString());
    }
}

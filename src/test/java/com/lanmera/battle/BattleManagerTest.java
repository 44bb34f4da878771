/*
 * Tests BattleManager's clearing of battle state and its battle alarm. Scheduled alarms appear as
 * BattleAlarmView children of the screen's content view once due, and their button can open a
 * target. Alarms are dropped for battles already started, and a new one replaces the earlier. The
 * manager is a process-wide singleton, so each test cancels its alarm and clears it afterwards.
 * Time is driven by advancing the main looper's clock rather than by real waiting.
 */
package com.lanmera.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.google.gson.Gson;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.battle.model.BattleAlarmDialog;
import com.lanmera.ui.view.BattleAlarmView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BattleManagerTest {

    /**
     * The same object in every test, since getInstance hands back the singleton.
     */
    private final BattleManager manager = BattleManager.getInstance();
    private Activity screen;
    private BattleAlarmDialog dialog;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Alarm content shared by every test: one titled button with a target link.
        dialog = new BattleAlarmDialog();
        dialog.setButtonOneTitle("去看看");
        dialog.setButtonOneTargetUrl("xgame://lanmera.com/home");
    }

    @After
    public void tearDown() {
        // Cancels any pending alarm and clears battle state so the next test starts empty.
        manager.cancelAlarm();
        manager.clear();
    }

    private List<BattleAlarmView> alarms() {
        List<BattleAlarmView> found = new ArrayList<>();
        // Only direct children of the content view are checked; an alarm placed deeper would not
        // be counted.
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof BattleAlarmView) {
                found.add((BattleAlarmView) child);
            }
        }
        return found;
    }

    private void waitFor(long millis) {
        // Advances the main looper's clock by millis and runs every task that becomes due, without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void clearForgetsTheBattleButKeepsItsId() {
        Gson gson = new Gson();
        manager.setBwId(7);
        manager.setBattleDetail(gson.fromJson("{\"bwId\":7,\"gameTotalRoundNum\":3}", BWBattleDetail.class));
        manager.setMatchResult(gson.fromJson("{\"roomId\":\"r1\",\"roundId\":2,\"matchStatus\":2}", BWBattleMatchResult.class));
        manager.setCurrentRound(2);
        manager.setQuit(true);

        manager.clear();

        assertNull(manager.getBattleDetail());
        assertNull(manager.getMatchResult());
        assertEquals(0, manager.getCurrentRound());
        assertEquals(false, manager.isQuit());
        // clear resets detail, match result, round and quit flag, while bwId 7 stays.
        assertEquals(7, manager.getBwId());
    }

    @Test
    public void theAlarmShowsWhenDueAndItsButtonOpensTheTarget() {
        long start = System.currentTimeMillis() + 120_000L;
        // With 60 000 ms as the first argument, the alarm is absent after 30 s but present after
        // 61 s in all, so it shows between those two points.
        manager.scheduleAlarm(60_000L, dialog, start, "10:00", 7);
        waitFor(30_000L);
        assertEquals(0, alarms().size());

        waitFor(31_000L);
        assertEquals(1, alarms().size());
        TextView go = (TextView) alarms().get(0).findViewById(R.id.btn_go);
        assertEquals("去看看", go.getText().toString());
        // The click starts an activity whose data is the button's target url.
        go.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("xgame://lanmera.com/home", opened.getDataString());
    }

    @Test
    public void anAlarmForABattleAlreadyStartedShowsNothing() {
        long start = System.currentTimeMillis() - 1_000L;
        // The battle started a second ago and the first argument is below zero; after 1 s nothing
        // has been added.
        manager.scheduleAlarm(-61_000L, dialog, start, "10:00", 7);
        waitFor(1_000L);
        assertEquals(0, alarms().size());
    }

    @Test
    public void aNewAlarmReplacesTheEarlierOne() {
        long start = System.currentTimeMillis() + 300_000L;
        manager.scheduleAlarm(10_000L, dialog, start, "10:00", 7);
        // This schedule is already due at -5 s and replaces the first, which was due in 10 s.
        manager.scheduleAlarm(-5_000L, dialog, start, "10:00", 7);
        // A zero advance still runs tasks due now, so the due alarm shows at once.
        waitFor(0L);
        assertEquals(1, alarms().size());
        waitFor(20_000L);
        // After 20 s, past the first alarm's 10 s, there is still one, so the earlier schedule
        // added nothing.
        assertEquals(1, alarms().size());
    }
}

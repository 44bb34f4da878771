package com.lanmera.battle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.app.XgameApplication;
import com.lanmera.battle.model.BWBattleBonusResult;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.battle.model.BattleAlarmDialog;
import com.lanmera.common.util.IntentLauncher;
import com.lanmera.common.util.Logger;
import com.lanmera.ui.view.BattleAlarmView;

/**
 * The mini million (BW) battle the user is in: its detail, the match of the current round, the
 * bonus, and the start reminder.
 */
public class BattleManager {
    private static final String TAG = "BattleManager";
    private static final BattleManager INSTANCE = new BattleManager();

    private long bwId;
    private BWBattleDetail battleDetail;
    private BWBattleMatchResult matchResult;
    private BWBattleBonusResult bonusResult;
    private long currentRound;
    private boolean quit;

    private final Handler alarmHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingAlarm;

    public static BattleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the battle (detail, match, bonus, round, quit); the battle id stays for the next load.
     */
    public synchronized void clear() {
        battleDetail = null;
        matchResult = null;
        bonusResult = null;
        currentRound = 0;
        quit = false;
    }

    public long getBwId() {
        return bwId;
    }

    public void setBwId(long bwId) {
        this.bwId = bwId;
    }

    public BWBattleDetail getBattleDetail() {
        return battleDetail;
    }

    public void setBattleDetail(BWBattleDetail battleDetail) {
        this.battleDetail = battleDetail;
    }

    public BWBattleMatchResult getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(BWBattleMatchResult matchResult) {
        this.matchResult = matchResult;
    }

    public BWBattleBonusResult getBonusResult() {
        return bonusResult;
    }

    public void setBonusResult(BWBattleBonusResult bonusResult) {
        this.bonusResult = bonusResult;
    }

    /**
     * The last round the user was matched in; 0 before the first.
     */
    public long getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(long currentRound) {
        this.currentRound = currentRound;
    }

    /**
     * True once the user left a round's game before its end.
     */
    public boolean isQuit() {
        return quit;
    }

    public void setQuit(boolean quit) {
        this.quit = quit;
    }

    /**
     * Sets the start reminder of a battle, replacing any earlier one: after delayMillis (at once
     * when not positive) the alarm view shows over the current screen, counting down to
     * startClientTime (device clock); its button opens the dialog's first target. A reminder due
     * when the battle has started, or one without a dialog, shows nothing.
     */
    public void scheduleAlarm(long delayMillis, final BattleAlarmDialog dialog, final long startClientTime,
                              final String startTimeText, final long bwId) {
        Logger.log(TAG, "scheduleAlarm() : delay - " + delayMillis + ", start - " + startTimeText + ", bwId - " + bwId);
        cancelAlarm();
        if (dialog == null) {
            return;
        }
        pendingAlarm = new Runnable() {
            @Override
            public void run() {
                pendingAlarm = null;
                showAlarm(dialog, startClientTime - System.currentTimeMillis());
            }
        };
        alarmHandler.postDelayed(pendingAlarm, Math.max(0L, delayMillis));
    }

    public void cancelAlarm() {
        if (pendingAlarm != null) {
            alarmHandler.removeCallbacks(pendingAlarm);
            pendingAlarm = null;
        }
    }

    private void showAlarm(final BattleAlarmDialog dialog, long millisToStart) {
        final Activity activity = XgameApplication.getCurrentActivity();
        if (millisToStart <= 0 || activity == null || activity.isFinishing()) {
            Logger.log(TAG, "showAlarm() : not shown, millisToStart - " + millisToStart);
            return;
        }
        final BattleAlarmView alarmView = new BattleAlarmView(activity, millisToStart);
        TextView goButton = (TextView) alarmView.findViewById(R.id.btn_go);
        if (!TextUtils.isEmpty(dialog.getButtonOneTitle())) {
            goButton.setText(dialog.getButtonOneTitle());
        }
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmView.hide();
                if (!TextUtils.isEmpty(dialog.getButtonOneTargetUrl())) {
                    IntentLauncher.launch(activity, dialog.getButtonOneTargetUrl());
                }
            }
        });
        alarmView.setOnFlingUpListener(new BattleAlarmView.OnFlingUpListener() {
            @Override
            public void onFlingUp() {
                alarmView.hide();
            }
        });
        activity.addContentView(alarmView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

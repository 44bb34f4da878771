package com.lanmera.ui.activity.minibwbattle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.battle.model.BWBattleCheckShowRevive;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.util.Logger;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.ui.fragment.minibwbattle.MiniBWIntervalFragment;
import com.lanmera.ui.fragment.minibwbattle.MiniBWReviveFragment;
import com.lanmera.ui.fragment.minibwbattle.MiniBWReviveSuccessFragment;
import com.lanmera.ui.fragment.minibwbattle.MiniBWWinFragment;

/**
 * Result flow of a mini million battle round, started by BattleNavigator.showResult2(ctx, 9). It
 * shows one fragment per state: the interval while waiting for the next match or the bonus, the
 * revive offer after a lost round, the revive success panel and the final win.
 */
public class MiniBWBattleResultActivity extends BaseActivity {
    private static final String TAG = "MiniBWBattleResultActivity";

    public enum BattleResultState {
        MATCHING, MATCHED, WIN, LOSE, REVIVE_SUCCESS
    }

    /**
     * Implemented by the fragments shown here. onBackPressed returns true when it handled the key.
     */
    public interface BattleResultListener {
        boolean onBackPressed();

        default void cancelPendingMessages() {
        }

        default void stopTimer() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView mMessage;
    private BattleResultState state;
    private int step;
    private BWBattleCheckShowRevive reviveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minibw_result);
        mMessage = findViewById(R.id.minibw_result_message);
        BattleResultState start = BattleResultState.MATCHING;
        if (getIntent() != null && getIntent().getSerializableExtra("state") instanceof BattleResultState) {
            start = (BattleResultState) getIntent().getSerializableExtra("state");
        } else if ("1".equals(BattleManager2.getInstance().getBattleResult())) {
            // the round was lost (or left): LOSE once the server said whether a revive is offered
            checkShowRevive();
            return;
        }
        goToStep(start);
    }

    /**
     * Asks the server whether the player may revive after the lost round, then shows LOSE: the
     * revive offer when it does, else the lose panel.
     */
    private void checkShowRevive() {
        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
        BWBattleMatchResult match = BattleManager.getInstance().getMatchResult();
        if (detail == null || match == null) {
            goToStep(BattleResultState.LOSE);
            return;
        }
        ApiProvider.getBattleApi().checkShowRevive(detail.getBwId(), detail.getGameId(), match.getRoundId())
                .enqueue(new ActivityCallback<BWBattleCheckShowRevive>(this) {
                    @Override
                    public void afterSuccess(BWBattleCheckShowRevive data, boolean alive) {
                        Logger.log(TAG, "checkShowRevive() : " + data);
                        reviveInfo = data;
                        goToStep(BattleResultState.LOSE);
                    }

                    @Override
                    public void afterFailure(BWBattleCheckShowRevive data, boolean alive) {
                        goToStep(BattleResultState.LOSE);
                    }
                });
    }

    /**
     * Shows the fragment of the given state. MATCHING waits in the interval fragment; MATCHED means
     * the next round is found, so the next round's game starts and this screen closes.
     */
    public void goToStep(BattleResultState newState) {
        Logger.log(TAG, "goToStep() : " + state + " -> " + newState);
        state = newState;
        Fragment fragment;
        switch (newState) {
            case MATCHING:
                fragment = new MiniBWIntervalFragment();
                break;
            case WIN:
                fragment = new MiniBWWinFragment();
                break;
            case LOSE:
                MiniBWReviveFragment revive = new MiniBWReviveFragment();
                revive.setReviveInfo(reviveInfo);
                fragment = revive;
                break;
            case REVIVE_SUCCESS:
                fragment = new MiniBWReviveSuccessFragment();
                break;
            case MATCHED:
                startNextRound();
            default:
                exitBattle();
                return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.minibw_result_content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The revive success panel's name for goToStep.
     */
    public void setBattleState(BattleResultState newState) {
        goToStep(newState);
    }

    /**
     * Plays the matched round as the first round is played (MiniBWFirstRoundMatchActivity.enterBattle).
     */
    private void startNextRound() {
        BWBattleDetail detail = BattleManager.getInstance().getBattleDetail();
        BWBattleMatchResult match = BattleManager.getInstance().getMatchResult();
        if (detail == null || match == null) {
            return;
        }
        BattleManager.getInstance().setCurrentRound(match.getRoundId());
        if ("cocos".equalsIgnoreCase(detail.getGameSupplier())) {
            BattleNavigator.startMiniBattle(this);
        } else {
            BattleLauncher.startGame(this);
        }
    }

    public BattleResultState getBattleState() {
        return state;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void showMessage(String text, int duration) {
        mMessage.setText(text);
        mMessage.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMessage.setVisibility(View.GONE);
            }
        }, duration);
    }

    /**
     * result 1: revived, 2: revive success shown; other values: revive failed.
     */
    public void showReviveResult(int result, int duration) {
        Logger.log(TAG, "showReviveResult() : " + result);
        if (result == 1) {
            goToStep(BattleResultState.REVIVE_SUCCESS);
        } else if (result != 2) {
            showMessage(getString(R.string.bw_revive_failed), duration > 0 ? duration : 1000);
        }
    }

    public void stopTimer() {
        BattleResultListener listener = currentListener();
        if (listener != null) {
            listener.stopTimer();
        }
    }

    /**
     * The revive success panel's name for stopTimer.
     */
    public void closeActivity() {
        stopTimer();
    }

    public void handleBackPressed() {
        exitBattle();
    }

    /**
     * Leaves the result flow: stops what the current fragment has pending and closes the screen.
     */
    public void exitBattle() {
        BattleResultListener listener = currentListener();
        if (listener != null) {
            listener.cancelPendingMessages();
            listener.stopTimer();
        }
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * The revive success panel's name for exitBattle.
     */
    public void exitActivity() {
        exitBattle();
    }

    @Override
    public void onBackPressed() {
        BattleResultListener listener = currentListener();
        if (listener == null || !listener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private BattleResultListener currentListener() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.minibw_result_content);
        return fragment instanceof BattleResultListener ? (BattleResultListener) fragment : null;
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

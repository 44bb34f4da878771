package com.lanmera.ui.activity.minibwbattle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minibw_result);
        mMessage = findViewById(R.id.minibw_result_message);
        BattleResultState start = BattleResultState.MATCHING;
        if (getIntent() != null && getIntent().getSerializableExtra("state") instanceof BattleResultState) {
            start = (BattleResultState) getIntent().getSerializableExtra("state");
        }
        goToStep(start);
    }

    /**
     * Shows the fragment of the given state. MATCHING waits in the interval fragment; MATCHED means
     * the next round is found, so the battle goes on in the game and this screen closes.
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
                fragment = new MiniBWReviveFragment();
                break;
            case REVIVE_SUCCESS:
                fragment = new MiniBWReviveSuccessFragment();
                break;
            case MATCHED:
            default:
                exitBattle();
                return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.minibw_result_content, fragment)
                .commitAllowingStateLoss();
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

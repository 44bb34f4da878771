/*
 * Shows the revive-success panel: a title and one positive button that counts down three seconds
 * and then acts as if tapped, asking the host MiniBWBattleResultActivity to close and moving it to
 * the MATCHING state. When the view is created it fills the texts, starts the timer and reports
 * result 2 to the activity. While resumed it listens on EventBus for match pushes. A push with
 * match status 2 stores the match in BattleManager and BattleManager2 and moves the activity to
 * MATCHED. Each call into the activity is guarded by a check that it is present and not finishing.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.common.util.JsonParser;
import com.lanmera.common.util.Logger;
import com.lanmera.push.request.PushRequestB;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleResultActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Revive success panel of the mini BW battle result screen.
 */
public class MiniBWReviveSuccessFragment extends Fragment implements MiniBWBattleResultActivity.BattleResultListener {
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.btn_positive)
    Button mPositiveBtn;

    private Unbinder unbinder;
    private View rootView;
    /**
     * Created in startCountDown. stopTimer cancels it but keeps the reference, so onDestroyView() can still
     * cancel it and then clear it.
     */
    private FragmentCountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_revive_success, container, false);
        // The returned Unbinder is kept so onDestroyView() can null the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        // Ticks overwrite the bw_game_continue text set by setupViews() just above with the
        // countdown text.
        startCountDown();
        // Sends showReviveResult(2, 0) to the activity every time this view is created.
        notifyResult(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes here and unsubscribes in onPause(), so pushes reach onBWBattleMatchPush only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the timer is cancelled. Both happen in this one main-thread
        // call, so no tick can run in between.
        unbinder.unbind();
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // closeActivity() is requested whenever this view is torn down, not only from the button,
        // the timer or a push.
        closeBattleActivity();
    }

    @Override
    public boolean onBackPressed() {
        // Back goes to exitActivity() rather than the close-then-MATCHING path the button uses,
        // and true is returned.
        exitBattleActivity();
        return true;
    }

    @Override
    public void stopTimer() {
        // countDownTimer is null before onViewCreated() and after onDestroyView(). Cancelling a
        // timer that has already finished has no effect.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setupViews() {
        mTitle.setText(R.string.bw_revive_success);
        mPositiveBtn.setText(R.string.bw_game_continue);
        mPositiveBtn.setOnClickListener(positiveClickListener);
    }

    private void startCountDown() {
        // Three seconds in one-second steps. The timer reaches the fragment only through a weak
        // reference.
        countDownTimer = new FragmentCountDownTimer(this, 3 * 1000L, 1 * 1000L);
        countDownTimer.start();
    }

    public void updatePositiveText(int time) {
        // Called from onTick with the whole seconds left.
        mPositiveBtn.setText(getPositiveText(time));
    }

    public void onCountDownFinished() {
        // Running out of time takes the same path as tapping the button.
        onPositiveClicked();
    }

    protected String getPositiveText(int time) {
        // Returns null while getContext() is null. The button then shows empty text.
        return getContext() == null ? null : getContext().getString(R.string.bw_game_positive, time);
    }

    private void onPositiveClicked() {
        // Cancelling first means a tap during the countdown keeps onFinish() from running this
        // path a second time.
        countDownTimer.cancel();
        // Close is requested before the state changes to MATCHING. Each call is skipped if the
        // activity is no longer alive.
        closeBattleActivity();
        if (isActivityAlive()) {
            ((MiniBWBattleResultActivity) getActivity()).setBattleState(MiniBWBattleResultActivity.BattleResultState.MATCHING);
        }
    }

    private void notifyResult(int result) {
        if (isActivityAlive()) {
            ((MiniBWBattleResultActivity) getActivity()).showReviveResult(result, 0);
        }
    }

    private void closeBattleActivity() {
        if (isActivityAlive()) {
            ((MiniBWBattleResultActivity) getActivity()).closeActivity();
        }
    }

    private void exitBattleActivity() {
        if (isActivityAlive()) {
            ((MiniBWBattleResultActivity) getActivity()).exitActivity();
        }
    }

    /**
     * All four conditions must hold before the helpers below cast getActivity() to
     * MiniBWBattleResultActivity.
     */
    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && isAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBWBattleMatchPush(PushRequestB event) {
        Logger.debug("MiniBWReviveSuccessFragment", "onBWBattleMatchPush() : " + event);
        if (event != null) {
            String msg = event.getContent();
            Logger.debug("MiniBWReviveSuccessFragment", "onBWBattleMatchPush() : content - " + msg);
            BWBattleMatchResult matchResult = JsonParser.getInstance().fromJson(msg, BWBattleMatchResult.class);
            Logger.debug("MiniBWReviveSuccessFragment", "onBWBattleMatchPush() : result - " + matchResult);
            // The push is ignored if parsing yields null or if the match status is anything other
            // than 2.
            if (matchResult != null && matchResult.getMatchStatus() == 2) {
                // Stamps the local receive time on the result before BattleManager stores it.
                matchResult.setClientTime(System.currentTimeMillis());
                BattleManager.getInstance().setMatchResult(matchResult);
                BattleManager2.getInstance().setRoomId(matchResult.getRoomId());
                BWBattleDetail battleDetail = BattleManager.getInstance().getBattleDetail();
                // Without a stored battle detail the room id is still set, but the game url is
                // left as it was.
                if (battleDetail != null) {
                    BattleManager2.getInstance().setGameUrl(battleDetail.getGameUrl());
                }
                showResult(MiniBWBattleResultActivity.BattleResultState.MATCHED);
            }
        }
    }

    private void showResult(MiniBWBattleResultActivity.BattleResultState battleState) {
        // Same close-then-set order as onPositiveClicked().
        closeBattleActivity();
        // Checks presence, not finishing and isAdded() before casting. isDestroyed() is not
        // checked here.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            ((MiniBWBattleResultActivity) getActivity()).setBattleState(battleState);
        }
    }

    private static class FragmentCountDownTimer extends CountDownTimer {
        /**
         * Held weakly so a pending timer does not keep a removed fragment reachable.
         */
        private WeakReference<MiniBWReviveSuccessFragment> fragmentRef;

        public FragmentCountDownTimer(MiniBWReviveSuccessFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MiniBWReviveSuccessFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // The cast binds before the division, so the long becomes an int and is then
                // divided with truncation: 2990 ms left shows 2, and 1990 ms shows 1.
                fragment.updatePositiveText((int) millisUntilFinished / 1000);
            } else {
                // Once the fragment has been collected, the timer stops itself instead of ticking
                // on.
                cancel();
            }
        }

        @Override
        public void onFinish() {
            MiniBWReviveSuccessFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onCountDownFinished();
            } else {
                cancel();
            }
        }
    }

    /**
     * Set when the fragment is constructed, so it already exists when setupViews() attaches it.
     */
    private View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the positive button's id is handled. Any other view this listener is set on is
            // ignored.
            switch (view.getId()) {
                case R.id.btn_positive:
                    onPositiveClicked();
                    break;
                default:
                    break;
            }
        }
    };
}

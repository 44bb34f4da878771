/*
 * Shows the waiting screen before a battle starts. It fills the description from the battle detail
 * held by BattleManager, puts a MiniBWRuleVideoFragment into the video container and runs an mm:ss
 * countdown whose length comes from the hosting MiniBWBattleActivity. The countdown starts in
 * onCreateView after the views are bound and is cancelled in onDestroyView before they are
 * unbound. The tick callbacks also check mTimer for null, so a callback arriving late does not
 * touch a released view.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.common.util.Logger;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleActivity;

public class MiniBWBattleFragment2 extends Fragment {

    @BindView(R.id.txt_timer)
    TextView mTimer;
    @BindView(R.id.txt_online_num)
    TextView mOnlineNum;
    @BindView(R.id.txt_des)
    TextView mDes;

    private Unbinder mUnbinder;

    private CountDownTimer mCountDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minibwbattle2, container, false);

        mUnbinder = ButterKnife.bind(this, view);

        // Runs only after ButterKnife.bind, because both steps write into the bound TextViews.
        setupBattleInfo();
        startCountDown();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the views are unbound so that it stops posting updates.
        cancelCountDown();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    private void setupBattleInfo() {
        BWBattleDetail battleDetail = BattleManager.getInstance().getBattleDetail();
        if (battleDetail != null) {
            mDes.setText(battleDetail.getSubTitle());
        }

        // The online count is always cleared here; nothing in this class fills it later.
        mOnlineNum.setText("");

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        Fragment fragment = new MiniBWRuleVideoFragment();
        fragmentTransaction.replace(R.id.rel_video, fragment);
        // commitAllowingStateLoss does not throw when the fragment state is already saved, but the
        // embedded video fragment may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void startCountDown() {
        FragmentActivity context = getActivity();

        // If the host is not a MiniBWBattleActivity, no timer is created and the zero countdown
        // text is shown (the else branch).
        if (context != null && context instanceof MiniBWBattleActivity) {
            // The value is used directly as the countdown length in milliseconds.
            long timeConsumed = ((MiniBWBattleActivity) context).getRemainingTime();

            // A zero or negative remaining time shows the static zero text and creates no timer.
            if (timeConsumed <= 0) {
                mTimer.setText(R.string.bw_battle_count_down_0);

            } else {
                mCountDownTimer = new CountDownTimer(timeConsumed, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (mTimer != null) {
                            // Splits milliseconds into minutes and seconds. For example, 125400 ms
                            // gives 125 s, so 2 minutes and 5 seconds, shown as "02:05".
                            long seconds = millisUntilFinished / 1000;
                            long minutes = (seconds / 60);
                            seconds = seconds - (minutes * 60);

                            // With less than one second left, the display is pinned to 00:00.
                            if (minutes == 0 && seconds <= 0) {
                                mTimer.setText("00:00");
                                return;
                            }

                            String min = String.valueOf(minutes);
                            String sec = String.valueOf(seconds);

                            // Pads values to two digits; minutes of 100 or more print in full.
                            if (minutes < 10) {
                                min = "0" + minutes;
                            }

                            if (seconds < 10) {
                                sec = "0" + seconds;
                            }


                            mTimer.setText(
                                    String.format("%s:%s", min, sec)
                            );
                        }

                    }

                    @Override
                    public void onFinish() {
                        Logger.log("MiniBWBattleFragment2", "finish");
                        if (mTimer != null) {
                            // The last tick can land above zero, so finishing forces the display
                            // to 00:00.
                            mTimer.setText("00:00");
                        }
                    }

                };

                mCountDownTimer.start();
            }


        } else {
            mTimer.setText(R.string.bw_battle_count_down_0);
        }

    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            // Nulling the field makes a repeat cancel a no-op.
            mCountDownTimer = null;
        }
    }

}

/*
 * Runs the pause between rounds after a battle round is won. It either waits for the next opponent
 * or, after the last round, fetches the bonus, then tells the hosting MiniBWBattleResultActivity
 * which step to show. One handler schedules the work with message codes: 1 requests the next
 * match, 2 polls the bonus, 3 goes to the matched step and 4 goes to the win step. Delays come
 * from server timestamps corrected by the local time elapsed since receipt. Match and bonus
 * results can arrive from EventBus pushes and from API responses; the matchFound and bonusReceived
 * latches let only the first usable one act. Shared battle state is read from and written back to
 * BattleManager and BattleManager2.
 */
package com.lanmera.ui.fragment.minibwbattle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.app.ImageLoader;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.model.BWBattleBonusResult;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.api.FragmentCallback;
import com.lanmera.common.cache2.WeakHandler2;
import com.lanmera.common.util.JsonParser;
import com.lanmera.common.util.Logger;
import com.lanmera.push.request.BonusPushRequest;
import com.lanmera.push.request.PushRequestB;
import com.lanmera.ui.activity.minibwbattle.MiniBWBattleResultActivity;
import com.lanmera.ui.view.BattleProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniBWIntervalFragment extends Fragment implements MiniBWBattleResultActivity.BattleResultListener {

    /**
     * Used both as the progress animation length and as the delay of the win step, so the bar
     * completes as the step changes.
     */
    private static int RESULT_DELAY = 3000; // mills
    /**
     * Length in milliseconds of the progress animation started when the view is created.
     */
    private static int PROGRESS_DURATION = 27000;

    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.result_title)
    TextView mTitle;
    @BindView(R.id.result_des)
    TextView mDesc;
    @BindView(R.id.progress_bar)
    BattleProgressBar mProgressBar;

    private View rootView;
    private Unbinder unbinder;

    private BWBattleDetail battleDetail;
    private BWBattleMatchResult matchResult;

    /**
     * Set once by the first result with match status 2; every later push or response is then
     * ignored.
     */
    private boolean matchFound = false;
    /**
     * Latches on the first bonus outcome, success or final failure, so later pushes and poll
     * responses do nothing.
     */
    private boolean bonusReceived = false;

    /**
     * Requests ask for currentRound + 1, and logs show that number as the round.
     */
    private long currentRound;
    private int totalRound;
    /**
     * Incremented inside requestBonus, so the handler compares against the number of requests
     * already sent.
     */
    private int bonusRetryCount = 0;

    private WeakHandler2 mHandler = new WeakHandler2(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                requestMatch();

            } else if (msg.what == 3) {
                goToStep(MiniBWBattleResultActivity.BattleResultState.MATCHED);

            } else if (msg.what == 2) {
                // Trace: the message fires with counts 0, 1 and 2, sending three quiet requests
                // 5000 ms apart. At count 3 a fourth request goes out with showFailure true and
                // nothing is rescheduled.
                if (bonusRetryCount < 3) {
                    requestBonus(false);
                    mHandler.sendEmptyMessageDelayed(2, 5000);

                } else {
                    requestBonus(true);
                }


            } else if (msg.what == 4) {
                goToStep(MiniBWBattleResultActivity.BattleResultState.WIN);
            }
            return false;
        }

    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bw_interval, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both objects are read from shared state set by earlier screens; nothing is scheduled
        // without them.
        battleDetail = BattleManager.getInstance().getBattleDetail();
        matchResult = BattleManager.getInstance().getMatchResult();

        if (battleDetail == null || matchResult == null) {
            Logger.log("MiniBWIntervalFragment",
                         "wrong status -> battleDetail = " + battleDetail + ", matchResult = "
                             + matchResult
            );
            exitBattle();

            return;
        }

        // the round i have just received
        currentRound = matchResult.getRoundId();
        totalRound = battleDetail.getGameTotalRoundNum();

        Logger.log("MiniBWIntervalFragment",
                     "onViewCreated -> currentRound = " + (currentRound + 1) + ", totalRound = " + totalRound
        );

        User user = AccountManager2.getInstance().getUser();

        //设置头像
        ImageLoader.with(this)
            .load(user.getHeadimgurl()).placeholder(R.drawable.default_avatar)
            .into(mAvatar);

        // 1000 ms is the floor for either branch.
        long computedWaitTime = 1000;

        // More rounds remain while roundId is below the total. The match request is scheduled
        // 10000 ms before the next round's match-over time, but never sooner than 1000 ms.
        if (currentRound < totalRound) {
            computedWaitTime = computeWaitTime(matchResult.getNextRoundMatchOverTime(),
                                               matchResult.getServerTime(),
                                               matchResult.getClientTime(),
                                               10000
            );

            computedWaitTime = computedWaitTime > 1000 ? computedWaitTime : 1000;

            mTitle.setText(R.string.bw_round_congratulations);
            mDesc.setText(R.string.bw_round_waiting_prompt);

            mHandler.sendEmptyMessageDelayed(1, computedWaitTime);

        } else {
            long waitTime = computeWaitTime(matchResult.getNextRoundMatchOverTime(),
                                            matchResult.getServerTime(),
                                            matchResult.getClientTime(),
                                            0
            );

            // On the last round there is no offset, and the wait is the larger of 1000 ms and the
            // time left. For example, a computed 4500 gives 4500, and a computed -200 gives 1000.
            computedWaitTime = computedWaitTime > waitTime ? computedWaitTime : waitTime;

            mTitle.setText(R.string.bw_round_win);
            mDesc.setText(R.string.bw_round_win_prompt);

            mHandler.sendEmptyMessageDelayed(2, computedWaitTime);

        }

        mProgressBar.animateTo(PROGRESS_DURATION, 90);

        logRequestMatch((int) matchResult.getRoundId() + 1, matchResult.getNextRoundMatchOverTime(),
                        computedWaitTime
        );
        // Reports step 1 to the host activity, only if it is still alive.
        setActivityStep(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Push subscriptions are registered here and unregistered in onPause(); the handlers run on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true, consuming the back press, after handing it to the host activity.
     */
    @Override
    public boolean onBackPressed() {
        notifyBackPressed();
        return true;
    }

    /**
     * Drops all four message codes, so no scheduled request, poll or step change fires afterwards;
     * onDestroyView also calls this.
     */
    @Override
    public void cancelPendingMessages() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(3);
        mHandler.removeMessages(2);
        mHandler.removeMessages(4);
    }

    private long computeWaitTime(long nextRoundStart, long serverTime, long clientTime, long offset) {
        logTime("startTime", nextRoundStart);
        logTime("serverTime", serverTime);
        logTime("acceptTime", clientTime);
        logTime("clientTime", System.currentTimeMillis());

        // Equals (nextRoundStart - serverTime) - (now - clientTime) - offset: the server-side gap
        // minus the local time elapsed since the response was stamped. Example: a start 30000 ms
        // after serverTime, received 2000 ms ago, with offset 10000, gives 18000 ms.
        return nextRoundStart - serverTime - System.currentTimeMillis() + clientTime - offset;
    }

    private void logTime(String tag, long time) {
        // SimpleDateFormat formats in the device's default time zone.
        Logger.log("DEBUG_TIME_LINE",
                     tag + ": " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)
        );
    }

    private void logRequestMatch(int round, long rmt, long timeToBeWaiting) {
        Logger.log("DEBUG_TIME_LINE",
                     "request match for round " + round
        );

        logTimestamp("RMT", rmt);

        Logger.log("DEBUG_TIME_LINE",
                     "should wait for " + timeToBeWaiting + " seconds"
        );
    }

    private void logTimestamp(String message, long timestamp) {
        Logger.log("DEBUG_TIME_LINE",
                     message + " : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                         timestamp
                     )
        );
    }

    /**
     * Runs on the main thread. It parses the push content as a match result and hands it over with
     * lastTry false, so an unmatched push stays silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBWBattleMatchPush(PushRequestB request) {
        Logger.log("MiniBWIntervalFragment", "onBWBattleMatchPush() : " + request);

        if (matchFound) {
            Logger.log("MiniBWIntervalFragment", "onBWBattleMatchPush() : has match");
            return;
        }

        if (request != null) {
            String json = request.getContent();
            Logger.log("MiniBWIntervalFragment", "onBWBattleMatchPush() content : " + json);

            BWBattleMatchResult result = JsonParser.getInstance()
                .fromJson(json, BWBattleMatchResult.class);

            handleMatchResult(result, false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBWBonusPush(BonusPushRequest request) {
        if (request != null) {
            Logger.log("MiniBWIntervalFragment", "onBWBonusPush() : " + request);
            BWBattleBonusResult result = JsonParser.getInstance()
                .fromJson(request.getContent(), BWBattleBonusResult.class);
            // Passes isRetry false, so a push never takes the failure branch of handleBonusResult.
            handleBonusResult(result, false);
        }
    }

    /**
     * Unbinding sets the bound views to null. Pending messages are then cancelled so no step
     * change fires after the view is gone. API callbacks can still arrive, which is why
     * mProgressBar is null-checked later.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();

        cancelPendingMessages();

        stopActivityTimer();
    }

    /**
     * Asks the server for round currentRound + 1 of the same game, sending the account token.
     */
    public void requestMatch() {
        Logger.log("MiniBWIntervalFragment",
                     "requestMatch -> bwId = " + battleDetail.getBwId()
                         + ", gameId = " + matchResult.getGameId()
                         + ", round = " + (currentRound + 1)
        );
        ApiProvider.getBattleApi().getBWBattleMatchResult(AccountManager2.getInstance().getToken(), battleDetail.getBwId(),
                                               matchResult.getGameId(),
                                               currentRound + 1
        ).enqueue(new FragmentCallback<BWBattleMatchResult, MiniBWIntervalFragment>(this) {

            @Override
            public void afterSuccess(BWBattleMatchResult result, boolean isRetry) {
                // Only callbacks flagged isRetry are acted on; the result is passed with lastTry
                // true, so a non-matching result shows the no-peer message.
                if (isRetry) {
                    Logger.log("MiniBWIntervalFragment",
                                 "requestMatch onResponse -> result = " + result
                    );
                    handleMatchResult(result, true);
                }
            }

            @Override
            public void afterFailure(BWBattleMatchResult result, boolean isRetry) {
                if (isRetry) {
                    Logger.log("MiniBWIntervalFragment",
                                 "requestMatch onFailure -> result = " + result
                    );
                    showResultMessage(getString(R.string.match_no_peer), 1000);
                }

            }

        });
    }

    private void handleMatchResult(BWBattleMatchResult result, boolean lastTry) {
        if (!matchFound) {
            // Only match status 2 counts as a match; any other status or a null result waits for
            // another push or the retry.
            if (result != null && result.getMatchStatus() == 2) {
                Logger.log("MiniBWIntervalFragment",
                             "handleMatchResult result : " + result + " , lastTry - " + lastTry
                );
                matchFound = true;

                // A pending message 1 is removed because the match request is no longer needed.
                mHandler.removeMessages(1);

                // Stamps the receipt time so computeWaitTime can subtract the local time elapsed
                // since now; the stamped result is what BattleManager stores.
                result.setClientTime(System.currentTimeMillis());
                BattleManager.getInstance().setMatchResult(result);

                BattleManager2.getInstance().setRoomId(result.getRoomId());
                BattleManager2.getInstance().setGameUrl(battleDetail.getGameUrl());

                // compute the remaining time until the matched round starts
                long waitTime = computeWaitTime(
                    result.getCurrentRoundStart(),
                    result.getServerTime(),
                    result.getClientTime(),
                    7000);
                // Aims 7000 ms before the current round start, with a 1000 ms floor. The progress
                // bar animates over the same span, so it ends as message 3 fires.
                waitTime = waitTime > 1000 ? waitTime : 1000;

                if (mProgressBar != null) {
                    mProgressBar.animateTo(waitTime);
                }

                mHandler.sendEmptyMessageDelayed(3, waitTime);

            } else {
                if (lastTry) {
                    showResultMessage(getString(R.string.match_no_peer), 1000);
                }
            }
        }
    }

    private void requestBonus(final boolean showFailure) {
        // Counted before sending, so a failed request still uses up an attempt.
        bonusRetryCount++;

        Logger.log("MiniBWIntervalFragment",
                     "bwId = " + battleDetail.getBwId() + ", gameId = " + battleDetail.getGameId()
        );

        ApiProvider.getBattleApi().getBWBattleBonus(battleDetail.getBwId(),
                                         battleDetail.getGameId()
        ).enqueue(new ActivityCallback() {

            @Override
            public void afterSuccess(Object result, boolean isRetry) {
                handleResponse((BWBattleBonusResult) result, isRetry);
            }

            @Override
            public void afterFailure(Object result, boolean isRetry) {
                handleFailure((BWBattleBonusResult) result, isRetry);
            }

            public void handleResponse(BWBattleBonusResult result, boolean isRetry) {
                Logger.log("MiniBWIntervalFragment",
                             "requestBonus onResponse -> result = " + result
                );
                // Successful responses pass isRetry true, so a null body ends with the failure
                // message.
                handleBonusResult(result, true);
            }

            public void handleFailure(BWBattleBonusResult result, boolean isRetry) {
                Logger.log("MiniBWIntervalFragment",
                             "requestBonus onFailure -> result = " + result
                );
                // Only the final attempt latches bonusReceived and reports failure; earlier
                // failures are left to the next poll from message 2.
                if (showFailure) {
                    bonusReceived = true;
                    if (isAdded()) {
                        showResultMessage(getString(R.string.bw_request_bonus_failed), 1000);
                    }
                }
            }

        });
    }

    private void handleBonusResult(BWBattleBonusResult result, boolean isRetry) {
        if (!bonusReceived) {
            // A null result counts as failure only when it comes from an API response.
            if (result == null && isRetry) {
                bonusReceived = true;
                if (isAdded()) {
                    showResultMessage(getString(R.string.bw_request_bonus_failed), 1000);
                }

            } else {
                bonusReceived = true;

                // Stops any further bonus polling once a result is accepted.
                mHandler.removeMessages(2);

                BattleManager.getInstance().setBonusResult(result);

                if (mProgressBar != null) mProgressBar.animateTo(RESULT_DELAY);

                mHandler.sendEmptyMessageDelayed(4, RESULT_DELAY);
            }

        }
    }

    /**
     * The cast requires the host to be a MiniBWBattleResultActivity that is still running and not
     * finishing.
     */
    private void showResultMessage(String text, int duration) {
        if ((getActivity() != null) && !(getActivity().isFinishing()) && !getActivity().isDestroyed()) {
            if (isAdded()) ((MiniBWBattleResultActivity) getActivity()).showMessage(text, duration);

        }
    }

    private void goToStep(final MiniBWBattleResultActivity.BattleResultState state) {
        Logger.log("MiniBWIntervalFragment",
                     "next -> currentRound = " + (currentRound + 1) + ", totalRound = " + totalRound
        );
        // stop the interval timer
        stopActivityTimer();

        // Unlike isActivityAlive, this does not check isDestroyed.
        if ((getActivity() != null) && !(getActivity().isFinishing()) && isAdded()) {
            ((MiniBWBattleResultActivity) getActivity()).goToStep(state);
        }
    }

    private void exitBattle() {
        // Only the step messages 3 and 4 are removed here.
        mHandler.removeMessages(3);
        mHandler.removeMessages(4);

        stopActivityTimer();

        if (isActivityAlive())
            ((MiniBWBattleResultActivity) getActivity()).exitBattle();
    }

    private void setActivityStep(int step) {
        if (isActivityAlive()) {
            ((MiniBWBattleResultActivity) getActivity()).setStep(step);
        }
    }

    private void stopActivityTimer() {
        if (isActivityAlive()) {
            ((MiniBWBattleResultActivity) getActivity()).stopTimer();
        }
    }

    private void notifyBackPressed() {
        if (isActivityAlive())
            ((MiniBWBattleResultActivity) getActivity()).handleBackPressed();
    }

    private boolean isActivityAlive() {
        // Every activity call below goes through this check, so none runs after the fragment is
        // detached or the activity is finishing or destroyed.
        return (getActivity() != null) && !(getActivity().isFinishing()) && !getActivity().isDestroyed() && isAdded();
    }

}

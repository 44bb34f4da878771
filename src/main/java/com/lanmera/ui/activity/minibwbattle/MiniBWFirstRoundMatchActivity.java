/*
 * Runs the matchmaking screen for the first round of a mini battle: it waits for an opponent,
 * counts down to the round start and then launches the game. A match arrives either through an
 * EventBus push or, when the wait timer expires, through a poll of the match-result API. Both
 * paths store the result in BattleManager and BattleManager2 and call startGotoGameCountDown2, and
 * matchFound stops the later one from acting. A single countDownTimer field holds either the
 * waiting timer or the go-to-game timer, and computeWaitDuration turns server times into local
 * waits using the server stamp and the local receive time.
 */
package com.lanmera.ui.activity.minibwbattle;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.account.AccountManager2;
import com.lanmera.account.model.User;
import com.lanmera.base.ApiProvider;
import com.lanmera.battle.BattleLauncher;
import com.lanmera.battle.BattleManager;
import com.lanmera.battle.BattleManager2;
import com.lanmera.battle.BattleNavigator;
import com.lanmera.battle.model.BWBattleDetail;
import com.lanmera.battle.model.BWBattleMatchResult;
import com.lanmera.battle.model.BWBattlePlayer;
import com.lanmera.battle.model.BWBattleUserInfo;
import com.lanmera.battle.model.Player;
import com.lanmera.common.api.ActivityCallback;
import com.lanmera.common.cache2.WeakHandler2;
import com.lanmera.common.util.JsonParser;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.StatusBarUtils2;
import com.lanmera.common.util.ToastUtil;
import com.lanmera.push.request.PushRequestB;
import com.lanmera.ui.AppRouter;
import com.lanmera.ui.activity.BaseActivity;
import com.lanmera.ui.view.MatchLoadingView;
import com.lanmera.ui.view.MatchView;
import com.lanmera.util.dialog.operatedialog.SimpleDialog;
import com.lanmera.util.sign.SignUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 匹配中页面
 */
public class MiniBWFirstRoundMatchActivity extends BaseActivity {

	/**
	 * Drives the pre-game countdown: each tick passes the whole seconds left to onCountDownTick,
	 * and finishing calls enterBattle. A weak reference keeps the timer from holding the activity;
	 * once the activity is gone, the timer cancels itself.
	 */
	public static class GotoGameTimer extends CountDownTimer {

		private WeakReference<MiniBWFirstRoundMatchActivity> activityRef;

		public GotoGameTimer(MiniBWFirstRoundMatchActivity activity,
				long durationInMillis, long intervalInMillis) {
			super(durationInMillis, intervalInMillis);
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onTick(long millTillFinished) {
			MiniBWFirstRoundMatchActivity activity = activityRef.get();
			if (activity != null) {
				// Whole seconds, rounded down: 4999 ms left reports 4.
				activity.onCountDownTick((int) millTillFinished / 1000);
			} else {
				this.cancel();
			}
		}

		@Override
		public void onFinish() {
			MiniBWFirstRoundMatchActivity activity = activityRef.get();
			if (activity != null) {
				activity.enterBattle();
			} else {
				this.cancel();
			}
		}
	}

	/**
	 * Waits silently until the first round's match deadline and then calls handleWaitMatchTimeOut2
	 * to poll for the result, using the same weak-reference pattern as GotoGameTimer.
	 */
	public static class WaitMatchTimer extends CountDownTimer {
		private WeakReference<MiniBWFirstRoundMatchActivity> activityRef;

		public WaitMatchTimer(MiniBWFirstRoundMatchActivity activity,
				long durationInMillis, long intervalInMillis) {
			super(durationInMillis, intervalInMillis);
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onTick(long millTillFinished) {
			// do nothing
		}

		@Override
		public void onFinish() {
			MiniBWFirstRoundMatchActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleWaitMatchTimeOut2();
			} else {
				this.cancel();
			}
		}
	}

	/**
	 * Holds whichever timer is active, WaitMatchTimer or GotoGameTimer; both places that start one
	 * cancel the previous one first.
	 */
	private CountDownTimer countDownTimer;
	private MatchView matchView;
	private TextView countDownText;
	private TextView onlineNumText;
	private MatchLoadingView loadingView;
	private TextView gameNameText;

	private BWBattleMatchResult matchResult;
	private User currentUser;
	/**
	 * The current round plus one, read in onCreate; it is sent with the cancel and start calls and
	 * logged, while the round label uses the match result's own round id.
	 */
	private long roundId;
	/**
	 * Countdown thresholds in seconds: the number is shown from visible plus min (12) seconds out,
	 * partner info is requested at 5, and the peer appears at 2, leaving the last two seconds
	 * before launch.
	 */
	private int visibleCountDownSeconds = 10;
	private int minCountDownSeconds = 2;
	private int partnerRequestSeconds = 5;
	/**
	 * Set when showPeerInfo ran before the partner info arrived, so the response handler shows the
	 * peer when it lands.
	 */
	private boolean peerPending = false;
	/**
	 * Cleared once partner info is requested; back-press cancels the match on the server only
	 * while this is still true.
	 */
	private boolean needPartnerInfo = true;

	/**
	 * Set once a match is taken from either the push or the poll; after that, pushes are ignored
	 * and the fail dialog is suppressed.
	 */
	private boolean matchFound = false;

	/**
	 * Message 1 is the delayed exit posted by handleMatchError; back-press removes it before
	 * leaving.
	 */
	private WeakHandler2 handler = new WeakHandler2(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					exitActivity();
					break;
				default:
					break;
			}
			return false;
		}
	});
	private BWBattleDetail battleDetail;

	/**
	 * Opponent picked from the partner-info response; null until that response arrives.
	 */
	private BWBattlePlayer peerPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bw_match);

        EventBus.getDefault().register(this);

        matchView = (MatchView) findViewById(R.id.match_view);
        countDownText = (TextView) findViewById(R.id.count_down);
        onlineNumText = (TextView) findViewById(R.id.online_num);
        gameNameText = (TextView) findViewById(R.id.game_name);
        loadingView = (MatchLoadingView) findViewById(R.id.loading_view);

		matchView.startLoading();

		matchResult = BattleManager.getInstance().getMatchResult();
		battleDetail = BattleManager.getInstance().getBattleDetail();
		roundId = BattleManager.getInstance().getCurrentRound() + 1;

		// Without battle details nothing can be timed, so show a toast and leave for the home tab
		// after one second.
		if (battleDetail == null) {
			Logger.log("MiniBWFirstRoundMatchActivity", "wrong status -> battleDetail null");
			handleMatchError("game info lost!", 1 * 1000);
			return;
		}

		 currentUser = AccountManager2.getInstance().getUser();

		 Logger.log("MiniBWFirstRoundMatchActivity", "onCreate -> matchResult = " + matchResult);

		 // A match result already held by BattleManager skips the wait and goes straight to the
		 // countdown; otherwise wait for a push or the poll deadline.
		 if (matchResult != null) {
		 	 startGotoGameCountDown2();
		 } else {
		 	  initBackPressState();
		 }
    }

    /**
     * Match push delivered on the main thread. It is ignored when battle details are missing or a
     * match was already taken; any non-null parsed result is treated as the match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBWBattleMatchPush(PushRequestB pushMessage) {

		BWBattleDetail battleDetail = BattleManager.getInstance().getBattleDetail();

		if (battleDetail != null && pushMessage != null) {
			if (matchFound) {
				return;
			}

			String content = pushMessage.getContent();
			Logger.log("MiniBWFirstRoundMatchActivity", "onBWBattleMatchPush() content : " + content);

			BWBattleMatchResult result = JsonParser.getInstance().fromJson(content, BWBattleMatchResult.class);

            Logger.log("MiniBWFirstRoundMatchActivity", "onBWBattleMatchPush() result : " + result);

			if (result != null) {
                Logger.log("MiniBWFirstRoundMatchActivity", "onBWBattleMatchPush() result ok, has match");

				// 本地保存从服务器收到的时间
				result.setClientTime(System.currentTimeMillis());
				// Publish the result, room id and game URL to the shared battle managers before
				// starting the countdown.
				BattleManager.getInstance().setMatchResult(result);
				BattleManager2.getInstance().setRoomId(result.getRoomId());
				BattleManager2.getInstance().setGameUrl(battleDetail.getGameUrl());

				matchFound = true;

				// Read back from BattleManager so the field refers to the stored result.
				matchResult = BattleManager.getInstance().getMatchResult();

				logTime("currentRoundStart", matchResult.getCurrentRoundStart());
				logTime("nextRoundMatchOverTime", matchResult.getNextRoundMatchOverTime());
				logTime("serverTime", matchResult.getServerTime());
				logTime("clientTime", matchResult.getClientTime());
				startGotoGameCountDown2();

			}
		}
	}

	/**
	 * Shows the waiting state, with the round 1 label and the loading view, and arms
	 * WaitMatchTimer for the first-round match deadline taken from the battle details.
	 */
	private void initBackPressState() {
    	Logger.log("MiniBWFirstRoundMatchActivity", "startWaitMatchCountDown()");
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		matchView.setUserInfo(currentUser);
		gameNameText.setText(getString(R.string.mini_bw_interval_round, 1, battleDetail.getGameTotalRoundNum()));
		countDownText.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		findViewById(R.id.match_succeed).setVisibility(View.GONE);

		int waitDuration = computeWaitDuration(battleDetail.getFirstRoundMatchOverTime(),
				battleDetail.getServerTime(), battleDetail.getClientTime());
		// With under one second left, poll at once; otherwise fire one second before the deadline,
		// so a computed 9400 ms becomes an 8400 ms timer.
		if (waitDuration < 1000) {
			handleWaitMatchTimeOut2();
		} else {
			waitDuration = waitDuration - 1000;
			countDownTimer = new WaitMatchTimer(this, waitDuration, 1000);
			countDownTimer.start();
		}

	}

	/**
	 * Polls the match result for round 1 after the wait deadline. Missing battle details, a failed
	 * call, a null result or a status other than 2 all end in the fail dialog; status 2 is stored
	 * like a push and starts the countdown.
	 */
	private void handleWaitMatchTimeOut2() {

		Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut()");

		final BWBattleDetail battleDetail = BattleManager.getInstance().getBattleDetail();

		if (battleDetail == null) {
			showMatchFailDialog();
			return;
		}

		String token = AccountManager2.getInstance().getToken();

		Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : token - "
				+ (TextUtils.isEmpty(token) ? "empty" : "present"));

		final long bwId = battleDetail.getBwId();

		Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : bwId - " + bwId);

		final long gameId = battleDetail.getGameId();

		Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : gameId - " + gameId);

		Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : roundId - " + 1);

        ApiProvider.getBattleApi().getBWBattleMatchResult(token, bwId, gameId, 1).enqueue(new ActivityCallback<BWBattleMatchResult>(){

            @Override
            public void afterFailure(BWBattleMatchResult result, boolean cancelled) {
				handleMatchFailure(result, cancelled);
            }

            @Override
            public void afterSuccess(BWBattleMatchResult result, boolean cancelled) {
				handleMatchResult(result, cancelled);
			}

			public void handleMatchResult(BWBattleMatchResult result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : onResponse - " + result);
				if (result == null) {
                    Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : result null");
					showMatchFailDialog();
				} else {
                    // 保存客户端收到的时间到本地
					result.setClientTime(System.currentTimeMillis());
					// Only status 2 counts as a match here.
					if (result.getMatchStatus() != 2) {
                        Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : match fail");
						showMatchFailDialog();
					} else {
                        Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : result ok, has match");

						BattleManager.getInstance().setMatchResult(result);
						BattleManager2.getInstance().setRoomId(result.getRoomId());
						BattleManager2.getInstance().setGameUrl(battleDetail.getGameUrl());

						matchFound = true;

						matchResult = BattleManager.getInstance().getMatchResult();

						logTime("currentRoundStart", matchResult.getCurrentRoundStart());
						logTime("nextRoundMatchOverTime", matchResult.getNextRoundMatchOverTime());
						logTime("serverTime", matchResult.getServerTime());
						logTime("clientTime", matchResult.getClientTime());
						startGotoGameCountDown2();

					}
				}
			}

            public void handleMatchFailure(BWBattleMatchResult result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "handleWaitMatchTimeOut() : onFailure");
				showMatchFailDialog();
			}
        });


    }

	/**
	 * Posted to the UI thread so network callbacks can call it. It does nothing once a match was
	 * found; otherwise it stops the waiting timer and shows a non-cancelable dialog whose only
	 * button clears BattleManager, opens the home tab and finishes.
	 */
	private void showMatchFailDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (matchFound) {
					return;
				}
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}

				SimpleDialog dialog = new SimpleDialog(MiniBWFirstRoundMatchActivity.this);
				dialog.setMessage(getString(R.string.bw_battle_fail_common));
				dialog.setFirstButtonText(getString(R.string.bw_battle_fail_common_yes));
				dialog.setFirstAction("ACTION_RETURN");
				dialog.setFirstButtonStyle(1);
				dialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {
					@Override
					public void onSimpleButtonClick(String action) {
						if (TextUtils.equals(action, "ACTION_RETURN")) {
							BattleManager.getInstance().clear();

							AppRouter.openHomeTab1();
							finish();
						}
					}
				});
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	/**
	 * Moves from waiting to the pre-game countdown, timed by the match result's round start. The
	 * remaining time, floored at 1000 ms, picks the first view: over 12 s shows loading, 2 to 12 s
	 * shows the number, and under 2 s shows the peer. Example: 8500 ms shows 8 - 2 = 6 and leaves
	 * the partner request to the tick at 5, while 4000 ms shows 2 and requests partner info at
	 * once.
	 */
	private void startGotoGameCountDown2() {
		Logger.log("MiniBWFirstRoundMatchActivity", "startGotoGameCountDown()");
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
        }

		int waitDuration = computeWaitDuration(matchResult.getCurrentRoundStart(),
                matchResult.getServerTime(), matchResult.getClientTime());

		if (waitDuration <= 1000) {
			waitDuration =  1000;
		}

		// Timeline logging only; the request time passed here is the next round's match-over time
		// minus 10 s.
		logMatchTimeline((int) matchResult.getRoundId(), matchResult.getServerTime(), matchResult.getClientTime(),
				matchResult.getCurrentRoundStart(),
				matchResult.getNextRoundMatchOverTime(),
				matchResult.getNextRoundMatchOverTime() - 10 * 1000,
				waitDuration);

		matchView.setUserInfo(currentUser);
		gameNameText.setText(getString(R.string.mini_bw_interval_round, matchResult.getRoundId(), battleDetail.getGameTotalRoundNum()));

		if (waitDuration > (visibleCountDownSeconds + minCountDownSeconds) * 1000) {
			countDownText.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			findViewById(R.id.match_succeed).setVisibility(View.GONE);
		} else if (waitDuration >= minCountDownSeconds * 1000) {
			matchView.startLoading();
			loadingView.setVisibility(View.GONE);
			countDownText.setVisibility(View.VISIBLE);
			findViewById(R.id.match_succeed).setVisibility(View.GONE);
			showCountDownNumber(waitDuration / 1000 - minCountDownSeconds);
		} else {
			showPeerInfo();
        }

		if (waitDuration < partnerRequestSeconds * 1000) {
			requestPartnerInfo();
		}

		// The timer spans the whole wait; from here its ticks drive the view changes and its
		// finish calls enterBattle.
		countDownTimer = new GotoGameTimer(this, waitDuration, 1000);
		countDownTimer.start();
    }

	/**
	 * Called once a second with the whole seconds left. Above 12 nothing changes; at 12 the
	 * loading view gives way to the number; at 5 partner info is requested; from 12 down to 2 the
	 * number shows seconds minus 2, so 7 shows 5; at 2 the peer replaces the number. Below 2 the
	 * screen stays as it is until the timer finishes.
	 */
	public void onCountDownTick(int secondsUntilFinished) {
		int secondsStartToGetPeerInfo = visibleCountDownSeconds + minCountDownSeconds;
		int secondsStartCountDown = minCountDownSeconds;
		if (secondsUntilFinished > secondsStartToGetPeerInfo) {
			return; // do nothing
		}
		if (secondsUntilFinished < secondsStartCountDown) {
			// 准备跳转到对战，
			return; // do nothing
		}

		if (secondsUntilFinished == secondsStartToGetPeerInfo) {
			matchView.startLoading();
			loadingView.setVisibility(View.GONE);
			countDownText.setVisibility(View.VISIBLE);
			findViewById(R.id.match_succeed).setVisibility(View.GONE);
		}

		if (secondsUntilFinished == partnerRequestSeconds) {
			requestPartnerInfo();
		}

		if (secondsUntilFinished >= secondsStartCountDown) {
			showCountDownNumber(secondsUntilFinished - secondsStartCountDown);
		}

		if (secondsUntilFinished == secondsStartCountDown) {
			showPeerInfo();
		}
	}

	/**
	 * Reports the battle as started on the server without waiting for the reply, records the
	 * round, opens the game by supplier and closes this screen. "cocos" uses BattleNavigator;
	 * "bailu" and any other value use BattleLauncher.
	 */
	private void enterBattle() {

		consumeBattleMatch();

		BattleManager.getInstance().setCurrentRound(matchResult.getRoundId());

		String supplier = battleDetail.getGameSupplier();

		Logger.log("MiniBWFirstRoundMatchActivity", "finishTick() : supplier - " + supplier);

		if ("bailu".equalsIgnoreCase(supplier)) {
			BattleLauncher.startGame(this);
		} else if ("cocos".equalsIgnoreCase(supplier)) {
			BattleNavigator.startMiniBattle(this);
		} else {
			BattleLauncher.startGame(this);
        }

        finish();
	}

	/**
	 * If the opponent has not loaded yet, remember the request so the partner-info response can
	 * finish it; otherwise show the opponent and the success badge in place of the countdown and
	 * loading views.
	 */
	private void showPeerInfo() {
		if (peerPlayer == null) {
			peerPending = true;
			return;
		}

		peerPending = false;

		matchView.setPeerInfo(toPlayer(peerPlayer));
		countDownText.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		findViewById(R.id.match_succeed).setVisibility(View.VISIBLE);
    }

	/**
	 * Copies the fields MatchView needs; sex maps to gender.
	 */
	private Player toPlayer(BWBattlePlayer peerPlayer) {
		Player player = new Player();
		player.setAvatar(peerPlayer.getAvatar());
		player.setName(peerPlayer.getName());
		player.setAge(peerPlayer.getAge());
		player.setGender(peerPlayer.getSex());
		return player;
	}

	/**
	 * Transparent status bar with dark mode off.
	 */
	@Override
    protected void applyStatusBar() {
		StatusBarUtils2.setTransparent(this);
		StatusBarUtils2.setDarkMode(this, false);
    }

	/**
	 * Unregisters from EventBus and stops the active timer so no tick or finish reaches a closed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Asks before leaving. On confirm, the match is cancelled on the server only if partner info
	 * was not yet requested and battle details exist. Then any pending delayed exit is dropped and
	 * the shared battle state is cleared before the normal back action.
	 */
	@Override
	public void onBackPressed() {
		SimpleDialog dialog = new SimpleDialog(this);
		dialog.setMessage(getString(R.string.battle_back_title_bw));
		dialog.setFirstButtonText(getString(R.string.battle_back_no));
		dialog.setSecondButtonText(getString(R.string.battle_back_yes));
		dialog.setSecondAction("ACTION_BACK");
		dialog.setListener(new SimpleDialog.OnSimpleDialogButtonListener() {
			@Override
			public void onSimpleButtonClick(String action) {
				if (TextUtils.equals(action, "ACTION_BACK")) {

					if (needPartnerInfo && battleDetail != null) {
						cancelBattleMatch();
					}

					handler.removeMessages(1);
					BattleManager.getInstance().clear();

					MiniBWFirstRoundMatchActivity.super.onBackPressed();
				}
			}
		});
		dialog.show();
    }

	/**
	 * Writes the round's key times under the DEBUG_TIME_LINE tag, formatted to the second, plus
	 * the wait in milliseconds.
	 */
	private void logMatchTimeline(int round, long thisServerTime, long thisReceiveTime, long currentRoundStartTime, long nextRoundStartTime,
								  long nextRoundRequestTime, long waitDuration) {
		String tag = "DEBUG_TIME_LINE";
		Logger.log(tag, "match in round " + round);
		logTimeLabel("serverTime", thisServerTime);
		logTimeLabel("receiveTime", thisReceiveTime);
		logTimeLabel("currentRoundStartTime", currentRoundStartTime);
		logTimeLabel("nextRoundStartTime", nextRoundStartTime);
		logTimeLabel("nextRoundRequestTime", nextRoundRequestTime);
		Logger.log(tag, "waitBattleDuration - " + waitDuration);
	}

	/**
	 * Same as logTime but with a space before the colon.
	 */
	private void logTimeLabel(String label, long time) {
		String tag = "DEBUG_TIME_LINE";
		String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
		Logger.log(tag, label + " : " + text);
	}

	/**
	 * Turns a server-clock target into a local wait. Target minus the server stamp is the time
	 * left when the server answered; subtracting now minus the receive time removes what has
	 * passed locally since. Example: a target 30000 ms after the server stamp, received 5000 ms
	 * ago, gives 25000 ms. The result is negative once the target has passed.
	 */
	private int computeWaitDuration(long targetTime, long providerTime, long receiveTime) {

        logTime("startTime", targetTime);
        logTime("serverTime", providerTime);
        logTime("acceptTime", receiveTime);
		logTime("clientTime", System.currentTimeMillis());

		int waitDuration = (int) (targetTime - providerTime + receiveTime - System.currentTimeMillis());
		return waitDuration;
	}

	private void logTime(String label, long time) {
		String tag = "DEBUG_TIME_LINE";
		String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
		Logger.log(tag, label + ": " + text);
	}

	private void showCountDownNumber(int number) {
		countDownText.setText("" + number);
	}

	/**
	 * Target of handler message 1.
	 */
	private void exitActivity() {
		AppRouter.openHomeTab1();
		finish();
	}

	/**
	 * Shows the message if there is one, then exits after delay ms through handler message 1,
	 * replacing any pending exit; a delay of zero or less exits at once.
	 */
	public void handleMatchError(String message, int delay) {

		if (!TextUtils.isEmpty(message)) {
			ToastUtil.show(this, message);
		}

		if (delay > 0) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, delay);
		} else {
			exitActivity();
		}
	}

	/**
	 * Fire-and-forget cancel of this round's match; both outcomes are only logged.
	 */
	private void cancelBattleMatch() {

        Logger.log("MiniBWFirstRoundMatchActivity", "cancelMatch -> bwId = " + battleDetail.getBwId()
                + ", gameId = " + battleDetail.getGameId() + ", roundId = " + roundId);

		ApiProvider.getBattleApi().cancelBWBattle(battleDetail.getBwId(), battleDetail.getGameId(), roundId).enqueue(new ActivityCallback<Void>(){

            @Override
            public void afterFailure(Void result, boolean cancelled) {
				handleCancelFailure(result, cancelled);
            }

            @Override
            public void afterSuccess(Void result, boolean cancelled) {
				handleCancelSuccess(result, cancelled);
			}

			public void handleCancelSuccess(Void result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "cancelMatch -> onResponse");
			}

            public void handleCancelFailure(Void result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "cancelMatch -> onFailure");
			}
        });

	}

	/**
	 * Tells the server the battle for roundId is starting; both outcomes are only logged, and the
	 * launch does not wait for the reply.
	 */
	private void consumeBattleMatch() {
        Logger.log("MiniBWFirstRoundMatchActivity", "consumeMatch -> bwId = " + battleDetail.getBwId()
                + ", gameId = " + battleDetail.getGameId() + ", roundId = " + roundId);

		ApiProvider.getBattleApi().startBWBattle(battleDetail.getBwId(),
                battleDetail.getGameId(), roundId).enqueue(new ActivityCallback<Void>(){

            @Override
            public void afterFailure(Void result, boolean cancelled) {
				handleConsumeFailure(result, cancelled);
            }

            @Override
            public void afterSuccess(Void result, boolean cancelled) {
				handleConsumeSuccess(result, cancelled);
			}

			public void handleConsumeSuccess(Void result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "consumeMatch -> onResponse");
			}

            public void handleConsumeFailure(Void result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "consumeMatch -> onFailure");
			}
        });

	}

	/**
	 * Puts the room id, token and app secret in a map and returns what SignUtils.sign makes of it;
	 * matchResult must already be set.
	 */
	public String buildSignedParams() {
		Map<String, String> params = new HashMap<>();
		params.put("roomId", matchResult.getRoomId());
		params.put("token", AccountManager2.getInstance().getToken());
		params.put("appSecret", SignUtils.getAppSecret());
		return SignUtils.sign(params);
	}

	/**
	 * Clearing needPartnerInfo first means a later back-press no longer cancels the match.
	 */
	private void requestPartnerInfo() {
		needPartnerInfo = false;
        Logger.log("MiniBWFirstRoundMatchActivity", "requestPartnerInfo -> roomId = " + matchResult.getRoomId()
                + ", round = " + roundId);

        ApiProvider.getBattleApi().getPartnerInfo(matchResult.getRoomId(), buildSignedParams(),
                AccountManager2.getInstance().getToken()).enqueue(new ActivityCallback<BWBattleUserInfo>(){

            @Override
            public void afterFailure(BWBattleUserInfo result, boolean cancelled) {
				handlePartnerInfoFailure(result, cancelled);
            }

            @Override
            public void afterSuccess(BWBattleUserInfo result, boolean cancelled) {
				handlePartnerInfo(result, cancelled);
			}

			public void handlePartnerInfo(final BWBattleUserInfo result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "requestPartnerInfo -> onResponse result = " + result);
				// An empty or missing list leaves peerPlayer as it was.
				if (result == null || result.getList() == null
						|| result.getList().length < 1) {
                    return;
                }
				// The opponent is the first entry whose uId differs from the response's own uId.
				for (int i = 0; i < result.getList().length; i++) {
					if (result.getList()[i].getuId() != result.getuId()) {
						peerPlayer = result.getList()[i];
						break;
					}
				}
				// Finishes a showPeerInfo call that came before this response.
				if (peerPending) {
					showPeerInfo();
				}
			}

			public void handlePartnerInfoFailure(BWBattleUserInfo result, boolean cancelled) {
				Logger.log("MiniBWFirstRoundMatchActivity", "requestPartnerInfo -> onFailure result = " + result);
			}
        });
	}
}

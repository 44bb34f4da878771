/*
 * Shows a mm:ss countdown that fades the view out when it reaches zero, and reports upward flings
 * to a listener. The constructor inflates the layout and starts a one-second CountDownTimer unless
 * the duration is zero or less. Each tick rewrites the text, and onFinish calls hide(). hide() and
 * show() run 500 ms alpha fades through one shared animation field, so a new fade cancels the
 * running one. Touches reach the GestureDetector only while the view is visible and hide() has not
 * cleared the detector.
 */
package com.lanmera.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiwan.pk.R;
import com.lanmera.common.util.Logger;

/**
 * 倒计时显示
 *
 */
public class BattleAlarmView extends RelativeLayout{

	private TextView countdownText;

	private AlphaAnimation fadeAnimation;
	private CountDownTimer countDownTimer;

	private long countdownMillis;

	private boolean hidden = false;
    private boolean showing = false;

	private GestureDetector gestureDetector;
	/**
	 * Upward velocity is negative because screen Y grows downward, so a fling must move toward the
	 * top faster than 500 px/s.
	 */
	private static float flingVelocityThreshold = -500.0f;
	private static float flingDistanceThreshold = 50.0f;

	private OnFlingUpListener flingUpListener;

    private GestureDetector.SimpleOnGestureListener gestureListener = new
            GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1,
                               MotionEvent e2,
                               float velocityX,
                               float velocityY) {
            Logger.info("BWBattleAlarmView", "onFling() e1 - " + e1 + " , e2 - " + e2 +
                    " , velocityX - " + velocityX + " , velocityY - " + velocityY);
            // Both events must be present, and e1 minus e2 is positive when the finger ends
            // higher. Example: from y=400 to y=300 at velocityY -800 gives 100 > 50 and -800 <
            // -500, so the listener fires.
            if (e1 != null && e2 != null) {
                if ((e1.getY() - e2.getY()) > flingDistanceThreshold &&
                        velocityY < flingVelocityThreshold) {
                    dispatchFlingUp();
                }
            }
            return true;
        }
    };

	public BattleAlarmView(Context context, long countdownMillis) {
		super(context);
		this.countdownMillis = countdownMillis;

		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.layout_bw_alarm, this);

        gestureDetector = new GestureDetector(getContext(), gestureListener);

		countdownText = (TextView)findViewById(R.id.txt_countdown);
		// A duration of zero or less starts no timer and removes the text with GONE.
		if (countdownMillis > 0) {
			startCountDown(countdownMillis);
		} else {
			countdownText.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After hide() the detector is null, so this returns false and touches pass on. While
		// visible, every event is consumed even if it forms no fling.
		if (gestureDetector != null && getVisibility() == View.VISIBLE) {
			gestureDetector.onTouchEvent(event);
			return true;
		}
		return false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping the timer here keeps onFinish from calling hide() on a view that has left the
		// window.
		cancelCountDown();
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void startCountDown(long countdownMillis) {
		// Cancels any earlier timer so two timers never write to the same text.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		countDownTimer = new CountDownTimer(countdownMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (countdownText != null) {
					// Integer division splits the time: 125400 ms gives 125 s, which is 2 min 5 s,
					// shown as 02:05. Ten minutes or more print without padding, such as 10:00.
					long totalSeconds = millisUntilFinished / 1000;
					long minutes = totalSeconds / 60;
					long seconds = totalSeconds - 60 * minutes;

					if (minutes == 0 && seconds <= 0) {
						countdownText.setText("00:00");
					} else {
						String minutesTxt;
						if (minutes < 10) {
							minutesTxt = "0" + minutes;
						} else {
							minutesTxt = String.valueOf(minutes);
						}
						String secondsTxt;
						if (seconds < 10) {
							secondsTxt = "0" + seconds;
						} else {
							secondsTxt = String.valueOf(seconds);
						}
						countdownText.setText(String.format("%s:%s",
								minutesTxt, secondsTxt));
					}
				}
			}

			@Override
			public void onFinish() {
				Logger.info("BWBattleAlarmView", "finish");
				countdownText.setText("00:00");
				hide();
			}
		};
		countDownTimer.start();
	}

	public void hide() {
		// Repeat calls are ignored while a fade-out runs. The flag is cleared when that fade ends,
		// so a later call can hide again.
		if (hidden) {
			return;
		}

		hidden = true;

        cancelCountDown();
        // With the detector cleared, onTouchEvent stops consuming touches, and the two children
        // stop taking clicks.
        gestureDetector = null;
        findViewById(R.id.rel_alarm).setClickable(false);
        findViewById(R.id.btn_go).setClickable(false);
	
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
            fadeAnimation = null;
        }
		fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setDuration(500);
		// Fill-after holds alpha at 0 once the fade ends, and onAnimationEnd then sets GONE so the
		// view also leaves layout.
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
				hidden = false;
			}
		});
		startAnimation(fadeAnimation);
	}

    public void show() {
        // Repeat calls are ignored until this fade-in ends. Any running fade-out is cancelled
        // below before the new fade starts.
        if (showing) {
            return;
        }

        showing = true;

        if (fadeAnimation != null) {
            fadeAnimation.cancel();
            fadeAnimation = null;
        }

        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // A view left GONE by hide() becomes VISIBLE when the fade starts and rises from
                // alpha 0.
                BattleAlarmView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
            }
        });
        startAnimation(fadeAnimation);
    }

	private void dispatchFlingUp() {
		Logger.info("BWBattleAlarmView", "onFlingUp()");
		if (flingUpListener != null) {
            flingUpListener.onFlingUp();
		}
	}

	public void setOnFlingUpListener(OnFlingUpListener listener) {
		flingUpListener = listener;
	}

	public interface OnFlingUpListener {
        void onFlingUp();
	}
}

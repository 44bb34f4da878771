/*
 * Draws a horizontal bar of fixed pixel size as two rounded rectangles: a background track and a
 * foreground fill whose width follows progress. animateTo converts a percentage target into an
 * internal 0 to 1000 scale and runs one reusable ValueAnimator from the current value to that
 * target. Each animated value comes back through updateProgress, which stores it as a percentage
 * again, resizes the fill rectangle and invalidates. The animator reaches the view only through a
 * weak reference and cancels itself once the view is gone.
 */
package com.lanmera.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.baiwan.pk.R;
import com.lanmera.res.Styleable;

import java.lang.ref.WeakReference;

public class BattleProgressBar extends View {

    public static int defaultDuration = 10000;
    /**
     * Internal resolution of the animation: 1000 steps make 100 percent, so each percent is 10
     * steps.
     */
    private static int maxValue = 1000;
    private Paint paint = new Paint();
    BattleProgressAnimator animator;
    private int backgroundColor, foregroundColor;
    private Context context;
    private RectF backgroundRect, progressRect;
    //bar long & width
    private int
            barWidth = 30,
            barHeight = 620,
            progress = 0;

    private long duration;
    private float radius;

    public BattleProgressBar(Context context) {
        super(context);
        this.init(context, null);
    }

    public BattleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public BattleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The indices passed to the getters are positions in the styleable array: 0 width, 1
            // height, 2 background colour, 3 duration, 4 foreground colour.
            final TypedArray params = context.obtainStyledAttributes(attrs, Styleable.battle_progress_bar_style);
            backgroundColor = params.getColor(2, getResources().getColor(R.color.bw_progress_background_color));
            foregroundColor = params.getColor(4, getResources().getColor(R.color.bw_progress_foreground_color));
            duration = params.getInteger(3, defaultDuration);
            // A size the attributes do not give keeps the field default.
            barWidth = params.getDimensionPixelOffset(0, barWidth);
            barHeight = params.getDimensionPixelOffset(1, barHeight);
            params.recycle();
        } else {
            backgroundColor = getResources().getColor(R.color.bw_progress_background_color);
            foregroundColor = getResources().getColor(R.color.bw_progress_foreground_color);
            duration = defaultDuration;
        }
        this.progress = 0;

        this.context = context;

        // Both rectangles use the pixel sizes fixed here and do not follow the measured view size.
        this.backgroundRect = new RectF(0, 0, barWidth, barHeight);
        this.progressRect = new RectF(0, 0, this.progressToWidth(this.progress), barHeight);
        // Integer division, so a height of 31 gives a radius of 15; half the height makes both
        // ends fully round.
        this.radius = barHeight / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, this.radius, this.radius, paint);

        paint.setColor(foregroundColor);
        canvas.drawRoundRect(progressRect, this.radius, this.radius, paint);
    }

    private int progressToWidth(int progress) {
        // Maps a value on the 0 to 1000 scale to pixels, multiplying first so the integer division
        // keeps precision: with the default width of 30, a value of 600 gives 18.
        return this.barWidth * progress / maxValue;
    }

    private void updateProgress(int p) {
        // Stores the value back as a percentage, truncated, so 605 becomes 60; animateTo compares
        // its target against this field as a percentage.
        this.progress = p * 100 / maxValue;

        float w = progressToWidth(p);
        this.progressRect.set(progressRect.left, progressRect.top, w, progressRect.bottom);
        this.invalidate();
    }

    public void animateTo(long duration, int toValue) {
        // A target below the current percentage is not animated backwards; the bar restarts from
        // empty, so an animation never runs downwards.
        if (toValue < this.progress) {
            this.progress = 0;
        }
        // 百分比换算到 0 ~ maxValue 区间
        int max = maxValue * toValue / 100;
        // Example: progress 30 and toValue 60 give an animation from 300 to 600 on the internal
        // scale.
        int originCurrent = maxValue * this.progress / 100;

        if (animator == null) {
            // The interpolator and update listener are attached only here, on first use; later
            // calls reuse this animator and replace only its duration and range.
            animator = new BattleProgressAnimator(this);

            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setIntValues(originCurrent, max);
            animator.attachUpdateListener();
        } else {
            // Cancelling first stops a running animation before its range is replaced, so the new
            // run starts from originCurrent instead of continuing the old one.
            animator.cancel();

            animator.setDuration(duration);
            animator.setIntValues(originCurrent, max);
        }
        animator.start();
    }

    public void animateTo(long duration) {
        this.animateTo(duration, 100);
    }

    /**
     * Holds the view weakly, so a running animation does not keep the view reachable.
     */
    private static class BattleProgressAnimator extends ValueAnimator {
        private WeakReference<BattleProgressBar> barRef;
        private AnimatorUpdateListener updateListener;

        public BattleProgressAnimator(BattleProgressBar bar) {
            this.barRef = new WeakReference<>(bar);
        }

        public void attachUpdateListener() {
            this.updateListener = (new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    BattleProgressBar bar = BattleProgressAnimator.this.barRef.get();
                    // Once the view has been collected, the animation stops itself instead of
                    // running on to its end with nothing to update.
                    if (bar == null) {
                        BattleProgressAnimator.this.cancel();
                    } else {
                        bar.updateProgress((Integer) animator.getAnimatedValue());
                    }
                }
            });

            this.addUpdateListener(this.updateListener);
        }
    }

}

/*
 * Base text view that sends each click through one shared filter listener. The filter can ignore
 * clicks arriving within an interval of the last, calls the subclass hook onClicked, runs the
 * caller's listener, and can throw with the view's text when that listener runs past a limit. The
 * settings are read from the Performance styleable during XML inflation and can be replaced
 * through the setters.
 */
package com.lanmera.common.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.lanmera.common.Resources2;

public abstract class FastClickTextView extends AppCompatTextView {

    private OnClickListener clickListener;
    /**
     * Last listener passed in, or null. In that case only onClicked runs per click.
     */
    private OnClickListener userListener;

    private boolean filterEnabled;
    private long intervalMillis;
    private long lastClickTime;

    private boolean statEnabled;
    private long maxExecMillis;

    /**
     * No attributes are read here, so filtering and timing are off and both durations remain 0.
     */
    public FastClickTextView(Context context) {
        super(context);
    }

    public FastClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes((attrs));
    }

    public FastClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttachedReady();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Resources2.Styleables.Performance);
        filterEnabled = typedArray.getBoolean(Resources2.Styleables.Performance_filter_fastclick, false);
        // A missing attribute yields 1000 ms, and the limit below defaults to 500 ms.
        intervalMillis = typedArray.getInteger(Resources2.Styleables.Performance_fastclick_duration, 1000);

        statEnabled = typedArray.getBoolean(Resources2.Styleables.Performance_stat_exectime, false);
        maxExecMillis = typedArray.getInteger(Resources2.Styleables.Performance_max_exectime, 500);
        typedArray.recycle();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {

        if (!isClickable()) {
            setClickable(true);
        }

        // Built once, then kept, so every later registration reuses the same filter object.
        if (clickListener == null) {
            clickListener = new TextClickFilter();
        }

        userListener = listener;
        super.setOnClickListener(clickListener);
    }

    public void setFilteFastClick(boolean enabled) {
        filterEnabled = enabled;
    }

    public void setFastClickDuration(long durationMillis) {
        intervalMillis = durationMillis;
    }

    public void setStatExecTime(boolean enabled) {
        statEnabled = enabled;
    }

    public void setMaxExecTime(long maxMillis) {
        maxExecMillis = maxMillis;
    }

    public abstract void onClicked();

    public abstract void onAttachedReady();

    public class TextClickFilter implements OnClickListener {

        // Drops clicks that come within intervalMillis of the previous one.
        @Override
        public void onClick(View view) {
            // The first filtered click gets through because lastClickTime starts at 0. An ignored
            // click still resets lastClickTime. For a 1000 ms interval, clicks at 5900 and 6500
            // after a handler that ended at 5200 are both ignored.
            if (filterEnabled) {
                final long currTime = System.currentTimeMillis();
                final long delta = currTime - lastClickTime;
                lastClickTime = currTime;
                if (delta < intervalMillis) {
                    return;
                }
            }

            onClicked();
            if (userListener != null) {
                final long start = System.currentTimeMillis();
                userListener.onClick(view);
                final long end = System.currentTimeMillis();
                // Measures the caller's listener but not onClicked. A 600 ms run over a 500 ms
                // limit throws after it returns, so lastClickTime is not updated at the end.
                if (statEnabled) {
                    final long delta = end - start;
                    if (delta >= maxExecMillis) {
                        throw new RuntimeException("click btton " + getText() + " used too long time: " + delta + "ms");
                    }
                }
            }

            lastClickTime = System.currentTimeMillis();
        }
    }
}

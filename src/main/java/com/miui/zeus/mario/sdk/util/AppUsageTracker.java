/*
 * Counts started activities across the whole app and treats 0 → 1 as entering the foreground and 1
 * → 0 as leaving it. On leaving, it tracks "mario_app_usage" with the elapsed milliseconds as
 * "duration". init registers a single instance on the Application, and the callbacks then keep the
 * counter up to date; the counter has no locking.
 */
package com.miui.zeus.mario.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measures how long the host app stays in the foreground and tracks it ("mario_app_usage") each
 * time the app goes to the background.
 */
public final class AppUsageTracker implements Application.ActivityLifecycleCallbacks {
    private static AppUsageTracker sInstance;
    /**
     * The number of activities between onStart and onStop; multi-activity flows count as one
     * foreground session.
     */
    private int mStarted;
    private long mForegroundSince;

    private AppUsageTracker() {
    }

    public static synchronized void init(Context context) {
        // Later calls do nothing, as do contexts whose application context is not an Application.
        if (sInstance == null && context.getApplicationContext() instanceof Application) {
            sInstance = new AppUsageTracker();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(sInstance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value. Example: A starts (0→1, time recorded), B starts
        // (1→2), A stops (2→1), B stops (1→0), which gives one event covering both activities.
        if (mStarted++ == 0) {
            mForegroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The mStarted > 0 check covers a stop whose start came before init, so the count never
        // goes below zero.
        if (mStarted > 0 && --mStarted == 0) {
            JSONObject params = new JSONObject();
            try {
                // elapsedRealtime keeps counting through deep sleep and ignores wall-clock
                // changes, so the duration is not skewed by the user changing the time.
                params.put("duration", SystemClock.elapsedRealtime() - mForegroundSince);
            } catch (JSONException ignored) {
            }
            TrackUtil.track("mario_app_usage", params);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

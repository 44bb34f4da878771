package com.lanmera.common.api;

import android.app.Activity;

import com.lanmera.common.util.Logger;

import java.lang.ref.WeakReference;

/**
 * A callback that holds its activity weakly and delivers only while the activity lives (not
 * finishing, not destroyed). Made without an activity, it always delivers. The hooks get
 * alive = true, as they run only while the host lives.
 */
public abstract class ActivityCallback<T> implements ResultCallback<T> {

    private static final String TAG = "ActivityCallback";

    private WeakReference<Activity> activityRef;
    private boolean logEnabled;

    public ActivityCallback() {
    }

    public ActivityCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public boolean isAlive() {
        if (activityRef == null) {
            return true;
        }
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void onSuccess(T t) {
        boolean alive = isAlive();
        if (logEnabled) {
            Logger.debug(TAG, getClass().getName() + " success, alive " + alive + ": " + t);
        }
        if (alive) {
            afterSuccess(t, true);
        }
    }

    @Override
    public void onFailure(T t) {
        boolean alive = isAlive();
        if (logEnabled) {
            Logger.debug(TAG, getClass().getName() + " failure, alive " + alive + ": " + t);
        }
        if (alive) {
            afterFailure(t, true);
        }
    }

    public abstract void afterSuccess(T data, boolean alive);

    public abstract void afterFailure(T data, boolean alive);
}

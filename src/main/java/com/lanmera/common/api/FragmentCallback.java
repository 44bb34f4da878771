package com.lanmera.common.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * A callback that holds its fragment weakly and delivers only while the fragment is added to a
 * living activity. The hooks get alive = true, as they run only then.
 */
public abstract class FragmentCallback<T, F extends Fragment> implements ResultCallback<T> {

    private final WeakReference<F> fragmentRef;

    public FragmentCallback(F fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public F getFragment() {
        return fragmentRef.get();
    }

    public boolean isAlive() {
        F fragment = fragmentRef.get();
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void onSuccess(T t) {
        if (isAlive()) {
            afterSuccess(t, true);
        }
    }

    @Override
    public void onFailure(T t) {
        if (isAlive()) {
            afterFailure(t, true);
        }
    }

    public abstract void afterSuccess(T data, boolean alive);

    public abstract void afterFailure(T data, boolean alive);
}

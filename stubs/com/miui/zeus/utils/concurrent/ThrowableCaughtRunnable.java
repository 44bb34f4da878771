/*
 * Stand-in for com.miui.zeus.utils.concurrent.ThrowableCaughtRunnable of the Xiaomi ad/Mario SDK
 * utilities (not served): a Runnable whose failures are logged, not thrown.
 */
package com.miui.zeus.utils.concurrent;

import com.miui.zeus.logger.MLog;

public abstract class ThrowableCaughtRunnable implements Runnable {
    private final String mTag;
    private final String mName;

    public ThrowableCaughtRunnable(String tag, String name) {
        mTag = tag;
        mName = name;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            MLog.e(mTag, mName + " failed", t);
        }
    }

    protected abstract void execute() throws Exception;
}

/*
 * Subclasses implement the two-argument handleMessage. The final one-argument override looks up
 * the referent first, so subclass code always gets a non-null host and messages posted after the
 * host is collected are dropped.
 */
package com.oppo.oms.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，只弱引用其宿主；宿主被回收后消息不再处理
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> mRef;

    public WeakHandler(T ref) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<T>(ref);
    }

    @Override
    public final void handleMessage(Message msg) {
        T ref = mRef.get();
        if (ref != null) {
            handleMessage(msg, ref);
        }
    }

    protected abstract void handleMessage(Message msg, T ref);
}

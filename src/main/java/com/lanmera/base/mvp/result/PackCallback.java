/*
 * Adapts ResultCallback to typed Pack results. onSuccess and onFailure cast their argument to Pack
 * and route it to onData, onError and onFinally, each called only while isActive returns true.
 */
package com.lanmera.base.mvp.result;

import com.lanmera.base.api.Pack;
import com.lanmera.common.api.ResultCallback;

public abstract class PackCallback<T> implements ResultCallback {


    @Override
    public void onSuccess(Object result) {
        // A result that is not a Pack throws ClassCastException here.
        dispatchResult((Pack<T>) result);
    }

    @Override
    public void onFailure(Object error) {
        dispatchError((Pack<T>) error);
    }

    protected boolean isActive() {
        return true;
    }

    public void dispatchResult(Pack<T> t) {
        if (t != null) {
            // Example: a failing pack with code 500 and msg busy gives onError("500:busy") and
            // then onFinally; a null pack goes to onError with the fixed empty-data text.
            if (t.isFailure() && isActive()) {
                onError(describePack(t));
            } else if (isActive()) {
                onData(t.data);
            }
        } else if (isActive()) {
            onError(describePack(t));
        }

        if (isActive()) {
            onFinally();
        }
    }

    public void dispatchError(Pack<T> t) {
        if (isActive()) {
            onError(describePack(t));
            onFinally();
        }
    }

    private String describePack(Pack<T> pack) {
        return pack != null ? pack.code + ":" + pack.msg : "数据为空";
    }

    public abstract void onData(T t);

    public abstract void onError(String errorMsg);

    public abstract void onFinally();
}

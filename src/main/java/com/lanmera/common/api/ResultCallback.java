/*
 * Callback pair that reports one result as either success or failure.
 */
package com.lanmera.common.api;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure(T t);
}

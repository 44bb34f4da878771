/*
 * Stands in for XiaomiOAuthFuture of the Xiaomi account OAuth SDK (obfuscated name), an outside
 * service that is not served: c() is getResult, which hands over the answer or throws.
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class e<V> {

    private final V value;
    private final c failure;

    e(V value, c failure) {
        this.value = value;
        this.failure = failure;
    }

    public V c() throws OperationCanceledException, IOException, c {
        if (failure != null) {
            throw failure;
        }
        return value;
    }
}

package com.lanmera.common.api;

import com.lanmera.base.api.Pack;

/**
 * Runs a {@link Call} on the calling thread (never on the main thread).
 */
public class CallExecutor {

    /**
     * Returns what the call would deliver on success; null when it fails.
     */
    public static <T> T executeDefault(Call<T> call) {
        try {
            Pack<?> pack = call.executePack();
            return pack.isFailure() ? null : call.valueOf(pack);
        } catch (Exception e) {
            return null;
        }
    }
}

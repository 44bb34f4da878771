/*
 * Stand-in for com.miui.zeus.utils.MathUtils of the Xiaomi ad/Mario SDK utilities (not served).
 */
package com.miui.zeus.utils;

import java.util.UUID;

public final class MathUtils {
    private MathUtils() {
    }

    /** A new random 32-character hex string. */
    public static String randomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

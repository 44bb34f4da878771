/*
 * Throws IllegalStateException unless the calling thread's looper is the main looper.
 */
package com.lanmera.common.util;

import android.os.Looper;

public class ViewUtils {

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}

/*
 * Stands in for ExoPlayer (com.google.android.exoplayer2), which is not served: Util (obfuscated as
 * h.s): a is the SDK level of the device.
 */
package com.google.android.exoplayer2.h;

import android.os.Build;

public final class s {
    public static final int a = Build.VERSION.SDK_INT;

    private s() {
    }
}

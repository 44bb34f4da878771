/*
 * Stands in for the vivo union SDK's memory helper: an image cache size (1/8 of the heap per share).
 */
package com.vivo.unionsdk.net;

import android.content.Context;

public final class MemoryUtils {
    public static int getCacheSize(Context c, int shares) {
        return (int) (Runtime.getRuntime().maxMemory() / 8 * Math.max(shares, 1));
    }
}

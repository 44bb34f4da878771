/*
 * API level checks: JELLY_BEAN_MR1 is API 17 and M is API 23, and each method is true on that
 * level or later.
 */
package com.oppo.oms.utils;

import android.os.Build;

public class Version {

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

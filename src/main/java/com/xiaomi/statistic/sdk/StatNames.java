/*
 * Derives the stat database name from the package name, or null without a context.
 */
package com.xiaomi.statistic.sdk;

import android.content.Context;

public class StatNames {

    public static String getStatDbName(Context context) {
        return context == null ? null : context.getPackageName()+"_stat";
    }
}

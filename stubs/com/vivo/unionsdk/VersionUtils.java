/*
 * Stands in for the version helper of the vivo union SDK.
 */
package com.vivo.unionsdk;

import android.content.Context;

public final class VersionUtils {
    public static final String SDK_VERSION = "4.0.0";
    public static String getSdkVersion(Context c) { return SDK_VERSION; }
}

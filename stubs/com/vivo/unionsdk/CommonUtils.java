/*
 * Stands in for small helpers of the vivo union SDK: number parsing, soft keyboard, app parameter.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class CommonUtils {
    public static long parseLong(String s, long def) {
        try { return Long.parseLong(s); } catch (Exception e) { return def; }
    }

    public static void hideSoftInput(Context c, View v) {
        InputMethodManager im = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null && v != null) im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** The client app's version name, sent with requests about that app. */
    public static String getAppParam(Context c, String pkg) { return AppInfoUtils.getAppVersion(c, pkg); }
}

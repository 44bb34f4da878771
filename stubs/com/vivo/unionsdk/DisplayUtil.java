/*
 * Stands in for the vivo union SDK's display helper (DisplayUtil, also WindowUtil there): screen size, density, status bar, window type.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public final class DisplayUtil {
    public static int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }
    public static float getDensity(Context c) { return c.getResources().getDisplayMetrics().density; }

    public static int getStatusBarHeight(Context c) {
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWindowType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}

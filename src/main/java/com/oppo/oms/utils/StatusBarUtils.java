package com.oppo.oms.utils;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏图标颜色：toDark 深色图标（浅色标题栏），toTint 浅色图标（透明状态栏）
 */
public class StatusBarUtils {

    public static void toDark(Activity activity) {
        if (Version.hasM()) {
            View decor = activity.getWindow().getDecorView();
            // OR-ing keeps the other system UI flags already set, and toTint clears only this bit
            // with & ~. Below API 23 the flag doesn't exist, so both methods do nothing.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void toTint(Activity activity) {
        if (Version.hasM()) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

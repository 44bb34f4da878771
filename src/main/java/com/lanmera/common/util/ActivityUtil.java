package com.lanmera.common.util;

import android.app.Activity;

public class ActivityUtil {

    // An activity is valid while it exists and is neither finishing nor destroyed.
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

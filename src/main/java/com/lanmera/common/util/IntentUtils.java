package com.lanmera.common.util;

import android.content.Intent;

public class IntentUtils {

    // Null-safe: a null intent, or extras that cannot be read, give null.
    public static String getStringExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

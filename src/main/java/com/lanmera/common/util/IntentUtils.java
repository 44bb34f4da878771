package com.lanmera.common.util;

import android.content.Intent;

public class IntentUtils {

    // Null-safe: a null intent, or extras that cannot be read, give null. With no such extra, the
    // value comes from the query of the intent's data link (routes carry their values there).
    public static String getStringExtra(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        try {
            String value = intent.getStringExtra(name);
            if (value == null && intent.getData() != null) {
                value = intent.getData().getQueryParameter(name);
            }
            return value;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

/*
 * Stand-in for com.miui.zeus.utils.SharedPreferencesWrapper of the Xiaomi ad/Mario SDK utilities
 * (not served): named SharedPreferences of GlobalHolder's context.
 */
package com.miui.zeus.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesWrapper {
    private final SharedPreferences mPrefs;

    public SharedPreferencesWrapper(String name) {
        mPrefs = GlobalHolder.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}

/*
 * Wraps typed reads and writes of SharedPreferences. Each method resolves its file through prefs:
 * a null name selects the default file, and any other name a private file of that name. Writes use
 * apply unless putLong is asked to commit. The float methods only reach the default file.
 */
package com.lanmera.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences by file name; the forms without a file name use the app's default file.
 */
public class PrefsStore {

    private static SharedPreferences prefs(Context context, String name) {
        // getSharedPreferences returns one cached instance per name within the process, so
        // resolving the file on each call does not reopen it.
        return name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, null, key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value before it is stored.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        putString(context, null, key, value);
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        return prefs(context, name).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return prefs(context, name).getLong(key, defValue);
    }

    // now: write to disk before returning (commit) rather than in the background (apply).
    public static void putLong(Context context, String name, String key, long value, boolean now) {
        SharedPreferences.Editor editor = prefs(context, name).edit().putLong(key, value);
        if (now) {
            // commit blocks the calling thread until the disk write finishes and returns whether
            // it succeeded; that result is dropped here.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context, null).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context, null).edit().putFloat(key, value).apply();
    }

    public static void remove(Context context, String name, String key) {
        // Removing a key that is absent changes nothing; a later get returns the default passed to
        // it.
        prefs(context, name).edit().remove(key).apply();
    }
}

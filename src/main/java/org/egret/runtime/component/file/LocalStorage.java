/*
 * Stores string key-value pairs in the runtime context's SharedPreferences file "egretNative".
 * Writes use apply(), which updates memory at once and writes to disk in the background. Without a
 * context, every method does nothing, except getItem, which returns an empty string.
 */
package org.egret.runtime.component.file;

import android.content.Context;
import android.content.SharedPreferences;

import org.egret.runtime.core.EgretRuntime;

public class LocalStorage {
    public static void setItem(String key, String value) {
        Context c = EgretRuntime.getContext();
        if (c != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences settings = c.getSharedPreferences("egretNative", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static String getItem(String key) {
        Context c = EgretRuntime.getContext();
        if (c == null) {
            return "";
        }
        SharedPreferences settings = c.getSharedPreferences("egretNative", 0);
        // A missing key returns null, which is different from the "" returned when there is no
        // context.
        return settings.getString(key, null);
    }

    public static void removeItem(String key) {
        Context c = EgretRuntime.getContext();
        if (c != null) {
            SharedPreferences settings = c.getSharedPreferences("egretNative", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public static void clear() {
        Context c = EgretRuntime.getContext();
        if (c != null) {
            SharedPreferences settings = c.getSharedPreferences("egretNative", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.apply();
        }
    }
}

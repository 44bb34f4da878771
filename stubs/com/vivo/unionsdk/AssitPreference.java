/*
 * Stands in for the vivo union SDK's assistant preferences: saved ball position and notify counters (count -2 and time -1 when never shown).
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class AssitPreference {
    private static AssitPreference instance;
    private final SharedPreferences prefs;

    private AssitPreference(Context c) { prefs = c.getApplicationContext().getSharedPreferences("vivo_assit", 0); }

    public static synchronized AssitPreference getInstance(Context c) {
        if (instance == null) instance = new AssitPreference(c);
        return instance;
    }

    public void savePosition(String pkg, int x, int y) { prefs.edit().putInt("x_" + pkg, x).putInt("y_" + pkg, y).apply(); }
    public void loadPosition(String pkg, int[] pos) { pos[0] = prefs.getInt("x_" + pkg, 0); pos[1] = prefs.getInt("y_" + pkg, -1); }
    public int getNotifyCount(int id) { return prefs.getInt("count_" + id, -2); }
    public void setNotifyCount(int id, int count) { prefs.edit().putInt("count_" + id, count).apply(); }
    public void clearNotifyCount(int id) { prefs.edit().remove("count_" + id).apply(); }
    public long getNotifyTime(int id) { return prefs.getLong("time_" + id, -1L); }
    public void setNotifyTime(int id, long time) { prefs.edit().putLong("time_" + id, time).apply(); }
    public void clearNotifyTime(int id) { prefs.edit().remove("time_" + id).apply(); }
}

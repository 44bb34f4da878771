/*
 * Stands in for the vivo union SDK's store of assistant settings per client package (in memory).
 */
package com.vivo.unionsdk.db;

import android.content.Context;
import com.vivo.unionsdk.entity.AssitSettingEntity;
import java.util.HashMap;

public final class AssitSettingDao {
    private static AssitSettingDao instance;
    private final HashMap settings = new HashMap();

    public static synchronized AssitSettingDao getInstance(Context c) {
        if (instance == null) instance = new AssitSettingDao();
        return instance;
    }

    public synchronized AssitSettingEntity getSetting(String pkg) { return (AssitSettingEntity) settings.get(pkg); }
    public synchronized void saveSetting(String pkg, AssitSettingEntity entity) { settings.put(pkg, entity); }
}

/*
 * Detects ColorOS 3 or later by reading a system property through reflection.
 */
package com.oppo.oms.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ColorOSVersionUtil {

    /**
     * 系统属性 ro.build.version.opporom 给出ColorOS版本，如 "V3.0"；其他系统上为空
     */
    public static boolean hasColorOs3() {
        String version = getSystemProperty("ro.build.version.opporom");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            // Example: "V3.0" loses its leading "V" to become "3.0", whose first part "3" parses
            // to 3, which is at least 3, so the result is true. "V2.1" gives 2 and false, and an
            // unparsable value also gives false.
            String major = version.replaceAll("^[^0-9]*", "").split("\\.")[0];
            return Integer.parseInt(major) >= 3;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden class reached by reflection. Any failure returns null,
            // which hasColorOs3 treats as no ColorOS.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Reads the locale from the current resource configuration and falls back to the JVM default
 * locale when that is null.
 */
package com.oppo.oms.utils;

import android.content.Context;

import java.util.Locale;

public class OMSDeviceUtils {

    /**
     * 系统当前语言的BCP 47标签，如 zh-CN
     */
    public static String getLanguageTag(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return (locale == null ? Locale.getDefault() : locale).toLanguageTag();
    }
}

/*
 * Formats counts in units of ten thousand with a "w" suffix, so 12345 becomes "1.2w", and wraps
 * that in the online-count string resource; counts below 10000 give null from both methods.
 */
package com.lanmera.home2.utils;

import com.baiwan.pk.R;
import com.lanmera.app.XgameApplication;

import java.util.Locale;

public class NumberFormatUtils {

    public static String formatWan(int n) {
        if(n < 10000) {
            return null;
        } else {
            float wan = n / 10000.f;
            // Locale.ENGLISH keeps the decimal point a dot whatever the device locale.
            return String.format(Locale.ENGLISH, "%.1fw", wan);
        }
    }

    public static String formatOnlineNums(int n) {
        String ret = formatWan(n);
        if(ret == null) {
            return null;
        } else {
            return String.format(XgameApplication.getInstance().getResources().getString(R.string.online_nums),
                    ret);
        }
    }
}

package com.lanmera.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.e.channel.ApkChannelUtil;

/**
 * The channel the APK was packed for, and the app's version.
 */
public class ChannelInfo {

    private static String channel;
    private static boolean channelRead;

    /**
     * The channel written into the APK; null when the APK carries none. The APK is read once.
     */
    public static synchronized String getChannel() {
        Context context = XgameApplication.getAppContext();
        if (!channelRead && context != null) {
            channel = ApkChannelUtil.getChannel(context);
            channelRead = true;
        }
        return channel;
    }

    public static String getVersionName() {
        Context context = XgameApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

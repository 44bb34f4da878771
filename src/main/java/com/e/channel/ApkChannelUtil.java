/*
 * Finds the calling app's installed APK through its Context and reads channel data from it with
 * ApkChannelReader. getChannel and getChannelOrDefault both build on getChannelInfo, falling back
 * to null or to the caller's default when nothing can be read.
 */
package com.e.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;

@SuppressWarnings("unused")
public final class ApkChannelUtil {

    /**
     * 获取渠道信息，如果不存在则返回NULL
     */
    public static String getChannel(Context context) {
        return getChannelOrDefault(context, null);
    }

    /**
     * 获取渠道信息
     */
    public static String getChannelOrDefault(Context context, String defChannel) {
        ChannelInfo channelInfo = getChannelInfo(context);
        return channelInfo != null ? channelInfo.getChannel() : defChannel;
    }

    /**
     * 获取多渠道打包的渠道信息
     */
    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = getApkPath(context);
        return TextUtils.isEmpty(apkPath) ? null : ApkChannelReader.parseChannelInfo(new File(apkPath));
    }

    /**
     * Uses ApplicationInfo.sourceDir as the APK path; any Throwable from the Context, or a null
     * ApplicationInfo, yields null, which getChannelInfo treats like an empty path.
     */
    private static String getApkPath(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return info != null ? info.sourceDir : null;
        } catch (Throwable ignored) {
        }
        return null;
    }

}

/*
 * Builds a JSON object with deviceInfo, appInfo and userInfo sections and returns it as a string.
 * The sections are filled in that order inside one try block. If any step throws, the error is
 * logged and whatever was already added is returned. A failure while building device fields
 * therefore gives "{}", and a failed package lookup gives deviceInfo alone.
 */
package com.miui.zeus.mario.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.miui.zeus.logger.MLog;
import com.miui.zeus.mario.sdk.digitalunion.DigitalUnionUtil;
import com.miui.zeus.utils.android.AndroidUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The client info sent with every Mario request and given to pages: device, app and network, as a
 * JSON string.
 */
public final class ClientInfoUtil {
    private static final String TAG = "ClientInfoUtil";

    private ClientInfoUtil() {
    }

    public static String buildClientInfo(Context context) {
        JSONObject clientInfo = new JSONObject();
        try {
            // Sub-objects are attached only once they are complete, so a section appears either
            // whole or not at all.
            JSONObject device = new JSONObject();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            device.put("make", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("os", "android");
            device.put("androidVersion", Build.VERSION.RELEASE);
            // Reported in physical pixels, and for the current orientation, e.g. 1080 × 2340 in
            // portrait.
            device.put("screenWidth", metrics.widthPixels);
            device.put("screenHeight", metrics.heightPixels);
            device.put("screenDensity", metrics.densityDpi);
            device.put("locale", Locale.getDefault().toString());
            // The androidId value is a hash, not the raw ID.
            device.put("androidId", AndroidUtils.getHashedAndroidId(context));
            device.put("did", DigitalUnionUtil.getQueryID(context));
            clientInfo.put("deviceInfo", device);

            JSONObject app = new JSONObject();
            // Flag 0 asks for no extra data; NameNotFoundException goes to the catch, and appInfo
            // and userInfo are left out.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app.put("packageName", context.getPackageName());
            app.put("version", info.versionName);
            app.put("versionCode", info.versionCode);
            clientInfo.put("appInfo", app);

            JSONObject user = new JSONObject();
            user.put("network", getNetworkType(context));
            clientInfo.put("userInfo", user);
        } catch (Exception e) {
            MLog.e(TAG, "buildClientInfo exception", e);
        }
        return clientInfo.toString();
    }

    /**
     * Returns "none" when there is no connectivity service, no active network, or the network is
     * not connected. A connected Wi-Fi network gives "wifi", and every other connected type,
     * ethernet included, gives "mobile".
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}

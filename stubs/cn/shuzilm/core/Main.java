/*
 * Stand-in for cn.shuzilm.core.Main, the device-id service of Shuzilm ("digital union") used by the
 * Mario SDK (not served): a plain stand-in that answers a stable id made on this device from the
 * channel and the hashed Android id it is given, with no remote query.
 */
package cn.shuzilm.core;

import android.content.Context;

import java.util.UUID;

public final class Main {
    private Main() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static String getQueryID(Context context, String channel, String hashedAndroidId) {
        String seed = context.getPackageName() + "|" + channel + "|" + hashedAndroidId;
        return "D" + UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}

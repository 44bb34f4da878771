/*
 * Stands in for PlatformConfig of the Umeng share SDK (an outside service, not served): keeps the
 * app ids given for each platform.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        CONFIGS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        CONFIGS.put("qq", new String[]{appId, appKey});
    }

    /** The id and secret given for "weixin" or "qq"; null when none was set. */
    public static String[] get(String platform) {
        return CONFIGS.get(platform);
    }
}

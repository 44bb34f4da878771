package com.lanmera.social.share.platform;

import android.content.Context;

/**
 * Share platforms: 1 QQ, 2 QZone, 3 WeChat, 4 WeChat moments. Any other number (6 Weibo) is a
 * platform that is not part of the app and counts as not installed.
 */
public class PlatformFactory {

    public static SocialPlatform create(Context context, int platform) {
        switch (platform) {
            case 1:
            case 2:
                return new QQPlatform();
            case 3:
            case 4:
                return new WeChatPlatform(context);
            default:
                return new UnavailablePlatform();
        }
    }
}

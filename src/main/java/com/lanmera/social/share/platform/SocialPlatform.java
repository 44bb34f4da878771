package com.lanmera.social.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanmera.social.share.ShareImage;
import com.lanmera.social.share.ShareListener;

/**
 * One share target. Types are ShareHelper's: 1 image file, 2 text, 3 web page, 4 the page's own
 * image. handleResult takes what the target sends back; recycle frees it after the share.
 */
public abstract class SocialPlatform {

    public abstract boolean isInstalled(Context context);

    public abstract boolean isTypeSupported(int type);

    public abstract void shareImage(int platform, ShareImage image, Activity activity, ShareListener listener);

    public abstract void shareText(int platform, String text, Activity activity, ShareListener listener);

    public abstract void shareWebPage(int platform, String title, String url, String summary, ShareImage image,
                                      Activity activity, ShareListener listener);

    public void handleResult(Intent data) {
    }

    public void recycle() {
    }
}

/*
 * Handles a share target the app lacks. It reports itself as not installed and as supporting no
 * share type, and any share call fails at once through the listener.
 */
package com.lanmera.social.share.platform;

import android.app.Activity;
import android.content.Context;

import com.lanmera.social.share.ShareImage;
import com.lanmera.social.share.ShareListener;

/**
 * A share platform that is not part of the app: never installed, so nothing is shared to it.
 */
public class UnavailablePlatform extends SocialPlatform {

    @Override
    public boolean isInstalled(Context context) {
        return false;
    }

    @Override
    public boolean isTypeSupported(int type) {
        return false;
    }

    @Override
    public void shareImage(int platform, ShareImage image, Activity activity, ShareListener listener) {
        // The error is sent synchronously on the caller's thread, and the message names the
        // platform number, e.g. "platform 2 is not available". The other two share methods behave
        // the same way.
        listener.onError(new Exception("platform " + platform + " is not available"));
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareListener listener) {
        listener.onError(new Exception("platform " + platform + " is not available"));
    }

    @Override
    public void shareWebPage(int platform, String title, String url, String summary, ShareImage image,
                             Activity activity, ShareListener listener) {
        listener.onError(new Exception("platform " + platform + " is not available"));
    }
}

/*
 * Shares images and web pages to QQ or QZone. Each share builds a Bundle of the SDK's share keys,
 * stores the caller's listener and creates a Tencent instance. Platform 2 goes to QZone and any
 * other number to QQ. QQ's answer reaches uiListener either directly or through handleResult, and
 * uiListener forwards it to the stored listener until recycle clears it.
 */
package com.lanmera.social.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmera.social.share.ShareImage;
import com.lanmera.social.share.ShareListener;
import com.lanmera.util.AppInstallUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Platforms 1 (QQ) and 2 (QZone) through the QQ open SDK, for images and web pages; QQ takes no
 * plain text. Images go by local path or URL.
 */
public class QQPlatform extends SocialPlatform {

    /**
     * Only the latest share's listener is kept, so a second share before the first answers
     * replaces it.
     */
    private ShareListener listener;

    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The null checks let answers that arrive after recycle pass without effect.
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        public void onError(UiError error) {
            if (listener != null) {
                listener.onError(new Exception(error.errorMessage));
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    @Override
    public boolean isInstalled(Context context) {
        return AppInstallUtil.isQqInstalled(false);
    }

    @Override
    public boolean isTypeSupported(int type) {
        // Accepts 1 image file, 3 web page and 4 the page's own image; type 2, text, is refused
        // here and by shareText.
        return type == 1 || type == 3 || type == 4;
    }

    @Override
    public void shareImage(int platform, ShareImage image, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // A null image passes a null path to the SDK instead of failing here.
        params.putString("imageLocalUrl", image == null ? null : image.getPathOrUrl());
        share(platform, params, activity, listener);
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareListener listener) {
        // Reports at once on the calling thread and leaves the stored listener unchanged.
        listener.onError(new Exception("QQ takes no plain text"));
    }

    @Override
    public void shareWebPage(int platform, String title, String url, String summary, ShareImage image,
                             Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        // The image is optional; without a path or URL no imageUrl key is set.
        if (image != null && image.getPathOrUrl() != null) {
            params.putString("imageUrl", image.getPathOrUrl());
        }
        share(platform, params, activity, listener);
    }

    private void share(int platform, Bundle params, Activity activity, ShareListener listener) {
        this.listener = listener;
        // A new Tencent instance is created for every share.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        if (platform == 2) {
            tencent.shareToQzone(activity, params, uiListener);
        } else {
            tencent.shareToQQ(activity, params, uiListener);
        }
    }

    @Override
    public void handleResult(Intent data) {
        // The host activity's result intent must be passed in so that an answer returned that way
        // reaches uiListener.
        Tencent.handleResultData(data, uiListener);
    }

    @Override
    public void recycle() {
        // Clears only the listener; later answers are dropped by uiListener's null checks.
        listener = null;
    }
}

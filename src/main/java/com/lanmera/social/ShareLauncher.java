/*
 * Runs a single share through static fields. Each public share method records the platform, a
 * shareType (1 image, 2 text, 3 web page) and the content, wraps the listener in
 * ShareListenerProxy and starts _ShareActivity with request code 798. dispatchShare then builds a
 * SocialPlatform from PlatformFactory and calls the matching method, and onActivityResult forwards
 * results to that handler. A final result from the proxy calls reset, which frees the image and
 * handler; a second share started before the first ends overwrites the first one's state.
 */
package com.lanmera.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lanmera.social.share.ShareImage;
import com.lanmera.social.share.ShareListener;
import com.lanmera.social.share.platform.PlatformFactory;
import com.lanmera.social.share.platform.SocialPlatform;

import java.lang.ref.WeakReference;

public class ShareLauncher {
    private static int platform;
    /**
     * 1 means image, 2 text and 3 web page; dispatchShare acts only on these values.
     */
    private static int shareType;
    private static String url;
    private static String title;
    private static String summary;
    private static String text;
    private static ShareImage image;
    /**
     * Holds the proxy, not the caller's listener. reset sets it to null, and dispatchShare treats
     * null as nothing to share and just finishes the activity.
     */
    public static ShareListener listener;
    private static SocialPlatform handler;

    static void dispatchShare(Activity activity) {
        // A new handler is made on every dispatch and kept for onActivityResult and reset.
        handler = createHandler(platform, activity);
        if (listener == null) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else if (!handler.isInstalled(activity)) {
            // onError goes through the proxy, which resets the state before the activity is
            // finished.
            listener.onError(new Exception("The application is not install"));
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else {
            // Any other shareType, including 0, makes no call.
            switch (shareType) {
                case 1:
                    handler.shareImage(platform, image, activity, listener);
                    break;
                case 2:
                    handler.shareText(platform, text, activity, listener);
                    break;
                case 3:
                    handler.shareWebPage(platform, title, url, summary, image, activity, listener);
            }
        }
    }

    public static void shareText(Context context, int platform, String text, ShareListener listener) {
        // Only records the request; nothing is shared until dispatchShare reads these fields.
        // Fields used by other share kinds are not cleared, but shareType 2 leaves them unread.
        shareType = 2;
        ShareLauncher.text = text;
        ShareLauncher.platform = platform;
        ShareLauncher.listener = wrapListener(listener);
        Intent intent = _ShareActivity.createIntent(context, 798);
        context.startActivity(intent);
    }

    public static void shareImageFile(Context context, int platform, String filePath, ShareListener listener) {
        int type = 1;
        shareType = type;
        ShareLauncher.platform = platform;
        // The image is built from a file path here and from a Bitmap in shareImage.
        image = new ShareImage(filePath);
        ShareLauncher.listener = wrapListener(listener);
        Intent intent = _ShareActivity.createIntent(context, 798);
        context.startActivity(intent);
    }

    public static void shareImage(Context context, int platform, Bitmap bitmap, ShareListener listener) {
        int type = 1;
        shareType = type;
        ShareLauncher.platform = platform;
        image = new ShareImage(bitmap);
        ShareLauncher.listener = wrapListener(listener);
        Intent intent = _ShareActivity.createIntent(context, 798);
        context.startActivity(intent);
    }

    public static void shareWebPageBitmap(Context context, int platformId, String title, String summary, String url, Bitmap icon, ShareListener listener) {
        int type = 3;
        shareType = type;
        platform = platformId;
        image = new ShareImage(icon);
        ShareLauncher.summary = summary;
        // Only the URL is percent-encoded; the title and summary are stored as given.
        ShareLauncher.url = encodeNonAscii(url);
        ShareLauncher.title = title;
        ShareLauncher.listener = wrapListener(listener);
        Intent intent = _ShareActivity.createIntent(context, 798);
        context.startActivity(intent);
    }

    // 非 Latin-1 字符按 UTF-8 转成 %XX 形式
    private static String encodeNonAscii(String str) {
        // Example: 'é' (233) is kept as is, while '中' (0x4E2D) becomes the UTF-8 bytes E4 B8 AD
        // and is written as %E4%B8%AD. Every byte of a multibyte UTF-8 sequence is 0x80 or above,
        // so each byte yields two hex digits.
        StringBuffer retStr = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char strChar = str.charAt(i);
            if (strChar < 0 || strChar > 255) {
                byte[] b;
                String chars = String.valueOf(strChar);
                // A surrogate pair is encoded as one code point of four bytes, and i skips its low
                // half. A lone surrogate is encoded by itself, which Java's UTF-8 encoder turns
                // into '?', giving %3F.
                if (Character.isHighSurrogate(strChar) && i + 1 < str.length()
                        && Character.isLowSurrogate(str.charAt(i + 1))) {
                    chars = str.substring(i, i + 2);
                    i++;
                }
                try {
                    b = chars.getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    // On failure the character is dropped from the output.
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Bytes are signed; for example, -28 becomes 228, which is printed as E4.
                    if (k < 0) {
                        k += 256;
                    }
                    retStr.append("%" + Integer.toHexString(k).toUpperCase());
                }
            } else {
                retStr.append(strChar);
            }
        }
        return retStr.toString();
    }

    public static void shareWebPageUrl(Context context, int platformId, String title, String summary, String url, String iconUrl, ShareListener listener) {
        int type = 3;
        shareType = type;
        platform = platformId;
        image = new ShareImage(iconUrl);
        ShareLauncher.summary = summary;
        ShareLauncher.url = encodeNonAscii(url);
        ShareLauncher.title = title;
        ShareLauncher.listener = wrapListener(listener);
        Intent intent = _ShareActivity.createIntent(context, 798);
        context.startActivity(intent);
    }

    private static ShareListener wrapListener(ShareListener listener) {
        return new ShareListenerProxy(listener);
    }

    public static void onActivityResult(Intent data) {
        // With data but no handler, this logs an unknown error; a null data is logged for every
        // platform except 6.
        if (handler != null && data != null) {
            handler.handleResult(data);
        } else if (data == null) {
            if (platform != 6) {
                ShareLog.error("Handle the result, but the data is null, please check you app id");
            }
        } else {
            ShareLog.error("Unknown error");
        }
    }

    private static SocialPlatform createHandler(int type, Context context) {
        return PlatformFactory.create(context, type);
    }

    /**
     * Clears only title, summary, listener, image and handler. platform, shareType, url and text
     * remain, and each share method overwrites the fields its type reads.
     */
    public static void reset() {
        title = null;
        summary = null;
        listener = null;
        // A Bitmap passed to shareImage or shareWebPageBitmap is recycled here once the share
        // ends, so the caller must not draw it afterwards.
        if (image != null && image.getBitmap() != null && !image.getBitmap().isRecycled()) {
            image.getBitmap().recycle();
        }
        image = null;

        if (handler != null) {
            handler.recycle();
        }

        handler = null;
    }

    /**
     * The final callbacks reset ShareLauncher before forwarding, so a caller can start a new share
     * from inside them without that share being cleared. onRequest forwards without resetting.
     */
    public static class ShareListenerProxy extends ShareListener {
        /**
         * The caller's listener, also held strongly until the share ends: callers such as
         * ShareHelper keep no reference of their own. reset drops the proxy, and with it the
         * listener.
         */
        private final WeakReference<ShareListener> listenerRef;
        private final ShareListener shareListener;

        public ShareListenerProxy(ShareListener shareListener) {
            this.listenerRef = new WeakReference<>(shareListener);
            this.shareListener = shareListener;
        }

        @Override
        public void onComplete() {
            ShareLog.info("call share success");
            // reset nulls ShareLauncher.listener, but this proxy keeps its own reference, so the
            // caller is still reached.
            ShareLauncher.reset();
            if (this.listenerRef.get() != null) {
                this.listenerRef.get().onComplete();
            }

        }

        @Override
        public void onError(Exception e) {
            ShareLog.info("call share failure");
            ShareLauncher.reset();
            if (this.listenerRef.get() != null) {
                this.listenerRef.get().onError(e);
            }

        }

        @Override
        public void onCancel() {
            ShareLog.info("call share cancel");
            ShareLauncher.reset();
            if (this.listenerRef.get() != null) {
                this.listenerRef.get().onCancel();
            }

        }

        @Override
        public void onRequest() {
            ShareLog.info("call share request");
            if (this.listenerRef.get() != null) {
                this.listenerRef.get().onRequest();
            }

        }
    }
}

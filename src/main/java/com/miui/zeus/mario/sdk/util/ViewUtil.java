/*
 * Downloads an image over HTTP and wraps it as a Drawable using the activity's resources,
 * returning null on any failure.
 */
package com.miui.zeus.mario.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miui.zeus.logger.MLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ViewUtil {
    private static final String TAG = "ViewUtil";
    /**
     * Used for both the connect and read timeouts, so a stalled server ends the call after about
     * 10 seconds per phase.
     */
    private static final int TIMEOUT_MS = 10000;

    private ViewUtil() {
    }

    /**
     * Downloads and decodes the image; blocks, so call it off the main thread. Null on failure.
     */
    public static Drawable getDrawableFromUrl(Activity activity, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // BitmapFactory returns null for bytes it can't decode, and that becomes a null
                // Drawable rather than an exception.
                return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
            } finally {
                // The stream is closed in its own finally so it is released even when decoding
                // throws.
                in.close();
            }
        } catch (Exception e) {
            MLog.e(TAG, "getDrawableFromUrl failed: " + url, e);
            return null;
        } finally {
            // The connection is disconnected on every path, including failures after it was
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

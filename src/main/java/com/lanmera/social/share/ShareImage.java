package com.lanmera.social.share;

import android.graphics.Bitmap;

/**
 * The image of a share: a bitmap, a local file path or a web URL.
 */
public class ShareImage {

    private Bitmap bitmap;

    private String pathOrUrl;

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ShareImage(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPathOrUrl() {
        return pathOrUrl;
    }

    public boolean isNetImage() {
        return pathOrUrl != null && (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://"));
    }
}

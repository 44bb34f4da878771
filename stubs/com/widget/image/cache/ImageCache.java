/*
 * Stands in for the image cache library's cache interface.
 */
package com.widget.image.cache;

import android.graphics.Bitmap;

public interface ImageCache {
    Bitmap getBitmap(String url);
    void putBitmap(String url, Bitmap bitmap);
}

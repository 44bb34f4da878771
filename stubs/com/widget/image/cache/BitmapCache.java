/*
 * Stands in for the image cache library's second-level (disk) cache interface.
 */
package com.widget.image.cache;

import android.graphics.Bitmap;

public interface BitmapCache {
    Bitmap getBitmap(String url);
    void putBitmap(String url, Bitmap bitmap);
}

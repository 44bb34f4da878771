/*
 * Stands in for the image cache library's two-level store: a memory LruCache in front of a second-level BitmapCache.
 */
package com.frame.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;
import com.widget.image.cache.BitmapCache;
import com.widget.image.cache.ImageCache;

public class CacheStore implements ImageCache {
    private final LruCache memory;
    private final BitmapCache second;

    public CacheStore(int maxBytes, BitmapCache second) {
        this.second = second;
        memory = new LruCache(Math.max(maxBytes, 1)) {
            protected int sizeOf(Object key, Object value) { return ((Bitmap) value).getByteCount(); }
        };
    }

    public Bitmap getBitmap(String url) {
        Bitmap b = (Bitmap) memory.get(url);
        if (b == null && second != null) {
            b = second.getBitmap(url);
            if (b != null) memory.put(url, b);
        }
        return b;
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmap == null) return;
        memory.put(url, bitmap);
        if (second != null) second.putBitmap(url, bitmap);
    }
}

/*
 * Pairs an in-memory bitmap map with a CacheStore. The store's size comes from MemoryUtils and its
 * disk layer is a BitmapDiskCache built over this holder.
 */
package com.vivo.assist;

import android.content.Context;
import android.graphics.Bitmap;

import com.frame.image.cache.CacheStore;
import com.vivo.unionsdk.net.MemoryUtils;

import java.io.File;
import java.util.HashMap;

final class CacheHolder {
    HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private CacheStore store;

    /**
     * Joins the context's cache directory and the name, e.g. "a.png" becomes cacheDir + "/a.png"
     * on Android.
     */
    static String getCacheFilePath(Context context, String name) {
        return context.getCacheDir() + File.separator + name;
    }

    CacheHolder(Context context) {
        store = new CacheStore(MemoryUtils.getCacheSize(context,
                1), new BitmapDiskCache(
                this, context));
    }

    final CacheStore getStore() {
        return store;
    }

    /**
     * Empties only the in-memory map; the CacheStore is left as it is.
     */
    final void clearCache() {
        cache.clear();
    }
}

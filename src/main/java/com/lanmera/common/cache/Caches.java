/*
 * Registers every cache built through the factory methods in a weakly keyed map, so clearAll can
 * empty all live caches without keeping unused ones alive.
 */
package com.lanmera.common.cache;

import java.util.WeakHashMap;

/**
 * 统一的cache管理
 */
public final class Caches {

    /**
     * Only keys matter; values are null, and a cache drops out once nothing else references it.
     */
    private static final WeakHashMap<Cache, Object> caches = new WeakHashMap<>(7);

    public static <K, V> Cache<K, V> create(Sizer<K, V> sizer) {
        return createSized(sizer, 0);
    }

    /**
     * A positive max replaces the sizer's maximum size.
     */
    public static <K, V> Cache<K, V> createSized(Sizer<K, V> sizer, int max) {
        LruCacheAdapter<K, V> lruCache = new LruCacheAdapter<>(sizer, max);
        caches.put(lruCache, null);
        return lruCache;
    }

    public static void clearAll() {
        for (Cache cache : caches.keySet()) {
            cache.evictAll();
        }
    }

    public interface Cache<K, V> {

        V get(K k);

        V put(K k, V v);

        void evictAll();
    }
}

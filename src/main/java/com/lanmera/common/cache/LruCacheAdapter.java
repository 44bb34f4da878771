/*
 * Wraps Android's LruCache behind Caches.Cache and adds a second tier. Entries the LRU evicts for
 * space move into a soft-value map, and a later miss for the same key pulls them back. Capacity
 * comes from the Sizer, or from a fixed default when none is given. An explicit positive max
 * overrides it after construction.
 */
package com.lanmera.common.cache;

import android.util.LruCache;

import com.lanmera.common.cache2.SoftValueMap;
import com.lanmera.common.lazy.ResettableLazy;

/**
 * Force the default basic sizer strategy implementation, make sure the maximum capacity of cache entries.
 */
class LruCacheAdapter<K, V> implements Caches.Cache<K, V> {

    /**
     * Counts each entry as 1 with room for 7, so the cache holds up to 7 entries.
     */
    private static final Sizer defaultSizer = new Sizer() {
        @Override
        public int sizeOf(Object o, Object o2) {
            return 1;
        }

        @Override
        public int maxSize() {
            return 7;
        }
    };

    private final Sizer sizer;
    private LruCache<K, V> lruCache;

    LruCacheAdapter(Sizer<K, V> sizer) {
        this.sizer = sizer != null ? sizer : defaultSizer;
        this.lruCache = newLruCache(this.sizer);
    }

    /**
     * Example: createSized(null, 20) is first built with the default 7 slots, then resize raises
     * the limit to 20.
     */
    LruCacheAdapter(Sizer<K, V> sizer, int max) {
        this(sizer);
        if (max > 0) {
            this.lruCache.resize(max);
        }
    }

    private static <K, V> LruCache<K, V> newLruCache(Sizer<K, V> sizer) {
        return new SizingLruCache<>(sizer);
    }

    /**
     * A sizer whose sizeOf(null, null) is 1 is treated as counting entries and falls back to 7
     * when maxSize is not positive; any other unit throws instead. The sizer must therefore accept
     * a null key and value.
     */
    private static <K, V> int computeMaxSize(Sizer<K, V> sizer) {
        int maxSize = sizer.maxSize();
        int basicSize = sizer.sizeOf(null, null);

        // TODO 1不容许故意调用,sizer.sizeOf(null, null) == 1
        if (basicSize == 1) {
            if (maxSize <= 0) {
                return 7;
            }
        } else {
            if (maxSize <= 0) {
                throw new IllegalStateException("cache size must > 0");
            }
        }

        return maxSize;
    }

    @Override
    public V put(K k, V v) {
        return this.lruCache.put(k, v);
    }

    @Override
    public V get(K k) {
        return this.lruCache.get(k);
    }

    @Override
    public void evictAll() {
        this.lruCache.evictAll();
    }

    private static class SizingLruCache<K, V> extends LruCache<K, V> {
        private final Sizer<K, V> sizer;
        private final ResettableLazy<SoftValueMap<K, V>> pool;
        SizingLruCache(Sizer<K, V> sizer) {
            super(computeMaxSize(sizer));

            this.sizer = sizer;
            pool = new ResettableLazy<SoftValueMap<K, V>>() {
                @Override
                protected SoftValueMap<K, V> construct() {
                    return newMap();
                }

                @SuppressWarnings("unchecked")
                protected SoftValueMap<K, V> newMap() {
                    return new SoftValueMap();
                }
            };
        }

        @Override
        public int sizeOf(K key, V value) {
            return sizer.sizeOf(key, value);
        }

        /**
         * LruCache.get calls this on a miss; a non-null value from the soft map is stored back
         * into the LRU as a fresh entry.
         */
        @Override
        protected V create(K key) {
            // find cache entry in soft map
            SoftValueMap<K, V> softMap = pool.peek();
            return softMap != null ? softMap.get(key) : null;
        }

        /**
         * Entries evicted for space are kept softly, while explicit removals and replaced values
         * are dropped from the soft map so a stale value cannot come back.
         */
        @Override
        protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);

            SoftValueMap<K,V> softMap = pool.get();
            if (evicted) {
                softMap.put(key, oldValue);
            } else {
                // remove from soft
                softMap.remove(key);
            }
        }

        /**
         * evictAll trims to -1, which first moves every entry into the soft map and then, through
         * this reset, discards that map as well.
         */
        @Override
        public void trimToSize(int maxSize) {
            super.trimToSize(maxSize);
            if (maxSize <= 0) {
                pool.reset();
            }
        }
    }
}

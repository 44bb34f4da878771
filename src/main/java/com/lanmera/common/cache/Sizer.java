package com.lanmera.common.cache;

/**
 * 计算Lru cache的最大size和计算单个内存值的大小
 */
public interface Sizer<K, V> {
    /**
     * Returns the size of the entry for {@code key} and {@code value} in
     * user-defined units.  The default implementation returns 1 so that size
     * is the number of entries and max size is the maximum number of entries.
     *
     * <p>An entry's size must not change while it is in the cache.
     */
    int sizeOf(K key, V value);

    /**
     * Returns the maximum sum of the sizes of the entries in this cache.
     */
    int maxSize();
}

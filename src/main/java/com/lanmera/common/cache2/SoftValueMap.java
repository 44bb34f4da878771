/*
 * Keeps each value behind a soft reference, so the garbage collector may reclaim it under memory
 * pressure, while the keys stay strongly held in an inner HashMap. Every reference is registered
 * with one shared reference queue. Most public methods first drain that queue through
 * purgeCleared, directly or via get or put, so entries whose values were collected disappear
 * before the map is read or changed. values and entrySet build fresh collections of the still-live
 * values, while keySet returns the inner map's own key view.
 */
package com.lanmera.common.cache2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SoftValueMap：value值采用软引用的Map
 */
public class SoftValueMap<K, V> implements Map<K, V> {

    /**
     * Maps each key to the reference that wraps its value; the reference also carries the key so
     * purgeCleared can find the entry again.
     */
    private final HashMap<K, KeyedSoftReference<K, V>> entries = new HashMap<>();
    /**
     * The collector enqueues a reference here after clearing it; every reference made in put uses
     * this one queue.
     */
    private ReferenceQueue<? super V> referenceQueue = new ReferenceQueue<>();

    @Override
    public int size() {
        purgeCleared();
        return entries.size();
    }

    @Override
    public boolean isEmpty() {
        purgeCleared();
        return entries.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        // Goes through get, so a key whose value was already collected reports false even before
        // its reference reaches the queue.
        return get(key) != null;
    }

    @Override
    public boolean containsValue(Object value) {
        purgeCleared();
        for (KeyedSoftReference<K, V> ref : entries.values()) {
            V v = ref.get();
            // Cleared references yield null and are skipped; only live values are compared with
            // equals.
            if (v != null && v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public V get(Object key) {
        purgeCleared();
        KeyedSoftReference<K, V> ref = entries.get(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public V put(K key, V value) {
        purgeCleared();
        // The replaced reference may still be enqueued later; the identity check in purgeCleared
        // stops it from removing this new entry. The old value is returned only if it is still
        // reachable.
        KeyedSoftReference<K, V> pre = entries.put(key, new KeyedSoftReference<>(key, value, referenceQueue));
        return pre != null ? pre.get() : null;
    }

    /**
     * 清理被回收的引用
     */
    private void purgeCleared() {
        // Drains the whole queue. Each dequeued reference removes its key's entry from the map
        // only while that entry still holds this same reference.
        KeyedSoftReference<K, V> sv = (KeyedSoftReference<K, V>) referenceQueue.poll();
        while (sv != null) {
            // Example: put(k, a) then put(k, b); when a's reference is cleared and dequeued, the
            // map holds b's reference for k, so the entry stays.
            if (entries.get(sv.key) == sv) {
                entries.remove(sv.key);
            }
            sv = (KeyedSoftReference<K, V>) referenceQueue.poll();
        }
    }

    @Override
    public V remove(Object key) {
        purgeCleared();
        // Returns null if the value was collected, even though the key was present and is now
        // removed.
        KeyedSoftReference<K, V> ref = entries.remove(key);
        return ref != null ? ref.get() : null;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // A null or empty argument returns without purging.
        if (m == null || m.isEmpty()) {
            return;
        }
        Set<? extends Entry<? extends K, ? extends V>> entrySet = m.entrySet();
        for (Entry<? extends K, ? extends V> entry : entrySet) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clear() {
        purgeCleared();
        entries.clear();
    }

    @Override
    public Set<K> keySet() {
        purgeCleared();
        // This live view of the inner map may still hold keys whose values are collected after
        // this call, until the next purge.
        return entries.keySet();
    }

    @Override
    public Collection<V> values() {
        purgeCleared();
        Collection<KeyedSoftReference<K, V>> col = entries.values();
        Collection<V> result = new ArrayList<>();
        // A snapshot list; later changes to the map do not show in it.
        for (SoftReference<V> softRef : col) {
            V value = softRef.get();
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        purgeCleared();
        Collection<KeyedSoftReference<K, V>> col = entries.values();
        // Each entry is a standalone SimpleEntry copy, so setValue on it does not write back to
        // this map.
        Set<Entry<K, V>> result = new HashSet<>(col.size());
        for (KeyedSoftReference<K, V> entry : col) {
            V value = entry.get();
            if (value != null) {
                Entry<K, V> entryTemp = new AbstractMap.SimpleEntry<>(entry.key, value);
                result.add(entryTemp);
            }
        }
        return result;
    }

    /**
     * 带key值的软引用
     */
    private static class KeyedSoftReference<K, V> extends SoftReference<V> {
        /**
         * key值
         */
        private final K key;

        /**
         * The queue goes to the SoftReference constructor, which makes the collector enqueue this
         * reference once its value is cleared.
         */
        KeyedSoftReference(K key, V value, ReferenceQueue<? super V> queue) {
            super(value, queue);
            this.key = key;
        }
    }
}

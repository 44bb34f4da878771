/*
 * Builds a size-2 cache with Caches.createSized and puts three entries. It then checks that both
 * the first and the third are still found by get, and that Caches.clearAll empties it so both read
 * as null.
 */
package com.lanmera.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    @Test
    public void evictedEntryIsStillFoundAndEvictAllDropsIt() {
        Caches.Cache<String, String> cache = Caches.createSized(null, 2);
        cache.put("a", "A");
        cache.put("b", "B");
        cache.put("c", "C");

        assertEquals("A", cache.get("a"));
        assertEquals("C", cache.get("c"));

        Caches.clearAll();
        assertNull(cache.get("a"));
        assertNull(cache.get("c"));
    }
}

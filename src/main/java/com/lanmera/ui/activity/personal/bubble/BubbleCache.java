/*
 * Holds one process-wide map from bubble key to bubble. Every method locks the single instance,
 * and getAll returns a copy so callers can iterate without holding the lock.
 */
package com.lanmera.ui.activity.personal.bubble;

import com.lanmera.personal.model.Bubble;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bubbles that are on now, by key.
 */
public class BubbleCache {

    private static final BubbleCache INSTANCE = new BubbleCache();

    /**
     * Insertion order is kept, so getAll lists bubbles in the order their keys were first put.
     */
    private final Map<String, Bubble> bubbles = new LinkedHashMap<>();

    public static BubbleCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bubble getBubble(String key) {
        return key == null ? null : bubbles.get(key);
    }

    public synchronized void put(String key, Bubble bubble) {
        bubbles.put(key, bubble);
    }

    public synchronized Bubble remove(String key) {
        return bubbles.remove(key);
    }

    public synchronized List<Bubble> getAll() {
        return new ArrayList<>(bubbles.values());
    }

    public synchronized void clear() {
        bubbles.clear();
    }
}

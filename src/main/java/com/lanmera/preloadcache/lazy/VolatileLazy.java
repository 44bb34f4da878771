/*
 * The volatile field lets get()'s unlocked peek() see a value another thread stored.
 */
package com.lanmera.preloadcache.lazy;

public abstract class VolatileLazy<T> extends Lazy<T> {
    private volatile T value;
    @Override
    protected T create() {
        value = newValue();
        return value;
    }

    @Override
    public T peek() {
        return value;
    }
}

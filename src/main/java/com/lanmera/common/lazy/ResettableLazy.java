/*
 * Keeps the value from construct in a volatile field for Lazy.get. reset clears it, so the next
 * get builds the value again.
 */
package com.lanmera.common.lazy;

abstract public class ResettableLazy<T> extends Lazy<T> {

    private volatile T cachedValue;

    @Override
    protected T create() {
        return cachedValue = construct();
    }

    @Override
    public T peek() {
        return cachedValue;
    }

    @Override
    synchronized public void reset() {
        super.reset();
        cachedValue = null;
        notifyAll();
    }
}

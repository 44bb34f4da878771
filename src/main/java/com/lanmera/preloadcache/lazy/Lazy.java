/*
 * Builds a value on the first get(): peek() runs unlocked, then again with create() under this
 * object's monitor, so a peek() returning what create() stored builds it once. A null from
 * create() throws NullPointerException.
 */
package com.lanmera.preloadcache.lazy;

public abstract class Lazy<T> {
    protected abstract T newValue();

    public final T get() {
        T result = peek();
        if (result == null) {
            synchronized (this) {
                result = peek();
                if (result == null) {
                    result = create();
                    if (result == null)
                        throw new NullPointerException("call onConstructor return null.");

                    notifyAll();
                }
            }
        }

        return result;
    }

    protected abstract T create();

    protected abstract T peek();
}

package com.lanmera.common.lazy;

/**
 * Double-checked holder: get() reads peek() without a lock, so peek() must return a field that is
 * safely published, such as a volatile one.
 */
public abstract class Lazy<T> {

    @SuppressWarnings("unchecked")
    public final T get() {
        Object $result = peek();
        if ($result == null) {
            synchronized (this) {
                $result = peek();
                if ($result == null) {
                    $result = create();
                    // A null result caches nothing, so the next get() calls create() again.
                    if ($result == null) {
                        throw new NullPointerException("call onConstructor return null.");
                    }
                    notifyAll();
                }
            }
        }
        return (T) $result;
    }

    /**
     * Constructs the value and returns it.
     */
    protected abstract T construct();

    protected abstract T create();

    /**
     * Returns the previously constructed value, or null.
     */
    protected abstract T peek();

    /**
     * Prepare to construct a value again by resetting the {@link #peek()} value
     * to null.
     */
    synchronized public void reset() {
    }
}

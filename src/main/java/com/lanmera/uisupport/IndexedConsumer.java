/*
 * Callback that receives an item together with its integer index.
 */
package com.lanmera.uisupport;

/**
 * 带索引的consumer
 */
public interface IndexedConsumer<T> {
    void accept(int index, T item);
}

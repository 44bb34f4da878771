package com.lanmera.common.util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe size, emptiness and index access.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    // null when the list is null or the index is out of range.
    public static <T> T get(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T get(T[] array, int index) {
        return array == null || index < 0 || index >= array.length ? null : array[index];
    }
}

/*
 * Null-tolerant emptiness checks for any Collection, where a null collection counts as empty.
 */
package com.lanmebex.utils;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}

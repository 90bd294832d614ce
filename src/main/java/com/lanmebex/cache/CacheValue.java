/*
 * Wraps one cached payload, which callers read back through getValue.
 */
package com.lanmebex.cache;

public interface CacheValue<V> {

    V getValue();
}

/*
 * Key contract whose equality and hash decide lookups in LruCacheStore's maps.
 */
package com.lanmebex.cache;

public interface CacheKey {

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();

    @Override
    String toString();
}

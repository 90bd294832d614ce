/*
 * Generic key-value store contract, which LruCacheStore implements for CacheRequest keys.
 */
package com.lanmebex.cache;

/**
 * 缓存接口
 */
public interface Cache<K, V> {

    void put(K k, V v);

    boolean contains(K k);

    boolean remove(K k);

    V get(K k);
}

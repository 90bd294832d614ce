/*
 * Splits a CacheRequest into a category key and an index key; a null key makes LruCacheStore skip
 * the request.
 */
package com.lanmebex.cache;

/**
 * 缓存键工厂
 */
public interface CacheKeyFactory {

    CacheKey getCategoryKey(CacheRequest request);

    CacheKey getIndexKey(CacheRequest request);
}

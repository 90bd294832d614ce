/*
 * Each method asks the configured CacheKeyFactory for a category key and an index key. Then, under
 * a lock on this store, it finds that category's LruCache in a map and acts on the index key
 * inside it. A null from either key makes the call a no-op that returns null or false.
 */
package com.lanmebex.cache;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;

/**
 * 按类别分组的缓存，每个类别对应一个LruCache，类别内按索引存取
 */
public class LruCacheStore implements Cache<CacheRequest, CacheValue> {

    /**
     * Category caches are created on the first put and never removed, so this map only grows;
     * eviction happens only inside each category.
     */
    private ArrayMap<CacheKey, LruCache<CacheKey, CacheValue>> caches = new ArrayMap<>();

    private CacheConfig config;

    public LruCacheStore(@NonNull CacheConfig config) {
        this.config = config;
    }

    /**
     * 添加
     */
    @Override
    public void put(CacheRequest request, CacheValue value) {
        CacheKeyFactory factory = config.getKeyFactory();
        CacheKey categoryKey = factory.getCategoryKey(request);
        CacheKey indexKey = factory.getIndexKey(request);
        if (categoryKey != null && indexKey != null) {
            synchronized (this) {
                LruCache<CacheKey, CacheValue> category = caches.get(categoryKey);
                if (category == null) {
                    // Capacity comes from the config and is 5 by default: putting a sixth distinct
                    // index into one category evicts that category's least recently used entry.
                    category = new LruCache<>(config.getSize());
                    caches.put(categoryKey, category);
                }

                // Android's LruCache rejects a null value with a NullPointerException.
                category.put(indexKey, value);
            }
        }
    }

    /**
     * 获取
     */
    @Override
    public CacheValue get(CacheRequest request) {
        CacheKeyFactory factory = config.getKeyFactory();
        CacheKey categoryKey = factory.getCategoryKey(request);
        CacheKey indexKey = factory.getIndexKey(request);
        CacheValue value = null;
        if (categoryKey != null && indexKey != null) {
            synchronized (this) {
                LruCache<CacheKey, CacheValue> category = caches.get(categoryKey);
                if (category != null) {
                    // A hit also marks the entry as most recently used.
                    value = category.get(indexKey);
                }
            }
        }

        return value;
    }

    /**
     * 移除
     */
    @Override
    public boolean remove(CacheRequest request) {
        CacheKeyFactory factory = config.getKeyFactory();
        CacheKey categoryKey = factory.getCategoryKey(request);
        CacheKey indexKey = factory.getIndexKey(request);
        boolean remove = false;
        if (categoryKey != null && indexKey != null) {
            synchronized (this) {
                LruCache<CacheKey, CacheValue> category = caches.get(categoryKey);
                if (category != null) {
                    // LruCache.remove returns the old value, so this is true only when the entry
                    // existed.
                    remove = category.remove(indexKey) != null;
                }
            }
        }

        return remove;
    }

    /**
     * 包含
     */
    @Override
    public boolean contains(CacheRequest request) {
        CacheKeyFactory factory = config.getKeyFactory();
        CacheKey categoryKey = factory.getCategoryKey(request);
        CacheKey indexKey = factory.getIndexKey(request);
        boolean contain = false;
        if (categoryKey != null && indexKey != null) {
            synchronized (this) {
                LruCache<CacheKey, CacheValue> category = caches.get(categoryKey);
                if (category != null) {
                    // Uses get, so a positive check also refreshes the entry's place in the
                    // eviction order.
                    contain = category.get(indexKey) != null;
                }
            }
        }

        return contain;
    }
}

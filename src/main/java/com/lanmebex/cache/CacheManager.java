/*
 * Static facade over one LruCacheStore. init builds the store from a CacheConfig, and get, put and
 * remove each wrap the category and index strings in a CacheRequest before delegating to it.
 */
package com.lanmebex.cache;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 缓存管理器
 * 1.使用前必须先调用init
 */
public class CacheManager {

    /**
     * Each init call replaces the store, so entries cached before a second init are lost.
     */
    private static LruCacheStore instance;

    private CacheManager() {
    }

    /**
     * 配置并生成缓存
     */
    public static void init(Context context, @NonNull CacheConfig cfg) {
        instance = new LruCacheStore(cfg);
    }

    public static CacheValue get(String category, String index) {
        if (instance == null) {
            // Every access method throws IllegalStateException until init has run.
            throw new IllegalStateException("not init");
        }

        CacheRequest request = CacheRequest.of(category, index).build();
        return instance.get(request);
    }

    public static void put(String category, String index, CacheValue value) {
        if (instance == null) {
            throw new IllegalStateException("not init");
        }

        CacheRequest request = CacheRequest.of(category, index).build();
        instance.put(request, value);
    }

    public static boolean remove(String category, String index) {
        if (instance == null) {
            throw new IllegalStateException("not init");
        }

        CacheRequest request = CacheRequest.of(category, index).build();
        return instance.remove(request);
    }
}

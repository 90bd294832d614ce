package com.lanmebex.cache;

/**
 * Keys a request by its category and index strings; a null part gives a null key, so the store
 * skips that request.
 */
public class DefaultCacheKeyFactory implements CacheKeyFactory {

    private static final DefaultCacheKeyFactory INSTANCE = new DefaultCacheKeyFactory();

    public static DefaultCacheKeyFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public CacheKey getCategoryKey(CacheRequest request) {
        return request.getCategory() == null ? null : new StringCacheKey(request.getCategory());
    }

    @Override
    public CacheKey getIndexKey(CacheRequest request) {
        return request.getIndex() == null ? null : new StringCacheKey(request.getIndex());
    }
}

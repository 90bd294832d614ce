/*
 * Cache strategy that writes each setCachedData call to CacheManager under a key and group,
 * wrapped in a private CacheEntry, and reads it back in loadFromCache. Both steps are skipped when
 * the key or group is empty, and loading then fails. Remote loading goes to the overridable
 * loadFallback, which fails by default. The refreshOnUpdate flag both makes shouldReload return
 * true and sends each stored update to onDataUpdated.
 */
package com.lanmebex.arch.cachestrategy;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.cache.CacheManager;
import com.lanmebex.cache.CacheValue;

public class PersistentCacheStrategy<T> extends BaseCacheStrategy<T> {

    /**
     * Two minutes: 1000 * 60 * 2 = 120,000 ms, which replaces the 30-minute base expiry.
     */
    private static final int expireTime = 1000 * 60 * 2;
    private final String cacheKey;
    private final String cacheGroup;

    private boolean refreshOnUpdate = false;

    public PersistentCacheStrategy(String cacheKey, String cacheGroup) {
        this.cacheKey = cacheKey;
        this.cacheGroup = cacheGroup;
    }

    @Override
    public final void loadFromCache(LoadCallback<T> callback) {
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheGroup)) {
            // Unchecked cast that assumes the value under this key and group was written by
            // setCachedData as a CacheEntry.
            CacheEntry<T> entry = (CacheEntry<T>) CacheManager.get(cacheKey, cacheGroup);
            if (entry == null || entry.getData() == null) {
                callback.onFailure();
            } else {
                // Also keeps the loaded data in memory, so isExpired judges it by its stored
                // update time.
                cachedData = entry.getData();
                callback.onSuccess(cachedData);
            }
        } else {
            callback.onFailure();
        }
    }

    @Override
    public final void loadRemote(LoadCallback<T> callback) {
        loadFallback(callback);
    }

    @Override
    public final void setCachedData(@NonNull BaseListCacheData<T> cachedData) {
        // The in-memory copy is set before persisting, so isExpired sees the new data even when
        // the key or group is empty and nothing is written.
        super.setCachedData(cachedData);
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheGroup)) {
            CacheEntry<T> entry = new CacheEntry<>(cachedData);
            CacheManager.put(cacheKey, cacheGroup, entry);
        }
        // Runs only after the data is stored, so an override of onDataUpdated can reload it
        // through loadFromCache.
        if (refreshOnUpdate) {
            onDataUpdated(cachedData);
        }
    }

    @Override
    protected final long getExpireDuration() {
        return expireTime;
    }

    @Override
    public boolean shouldReload() {
        return refreshOnUpdate;
    }

    protected void loadFallback(LoadCallback<T> callback) {
        callback.onFailure();
    }

    protected void onDataUpdated(@NonNull BaseListCacheData<T> cacheData) {

    }

    public void setRefreshOnUpdate(boolean refreshOnUpdate) {
        this.refreshOnUpdate = refreshOnUpdate;
    }

    /**
     * Adapter that lets CacheManager hold the list data; getValue returns the wrapped
     * BaseListCacheData.
     */
    private static class CacheEntry<ItemType> implements CacheValue {

        private final BaseListCacheData<ItemType> data;

        @Override
        public Object getValue() {
            return getData();
        }

        public CacheEntry(@NonNull BaseListCacheData<ItemType> data) {
            this.data = data;
        }

        public BaseListCacheData<ItemType> getData() {
            return data;
        }
    }
}

/*
 * Default cache strategy whose loads always report failure and which never asks for a reload.
 * Staleness is judged by comparing the held data's last update time with an expiry window that
 * subclasses may change by overriding getExpireDuration.
 */
package com.lanmebex.arch.cachestrategy;

import android.support.annotation.NonNull;

public class BaseCacheStrategy<T> implements CacheStrategy<T> {

    /**
     * Thirty minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
     */
    private static final int defaultExpireTime = 1000 * 60 * 30;

    protected BaseListCacheData<T> cachedData;

    @Override
    public void loadFromCache(LoadCallback<T> callback) {
        callback.onFailure();
    }

    @Override
    public void loadRemote(LoadCallback<T> callback) {
        callback.onFailure();
    }

    @Override
    public void setCachedData(@NonNull BaseListCacheData<T> cachedData) {
        this.cachedData = cachedData;
    }

    @Override
    public boolean isExpired() {
        // Null data counts as expired. Otherwise, data updated 31 minutes ago has passed the
        // 30-minute default and is expired.
        return cachedData == null || System.currentTimeMillis() - cachedData.getLastUpdateTime() > getExpireDuration();
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    protected long getExpireDuration() {
        return defaultExpireTime;
    }
}

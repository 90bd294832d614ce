/*
 * Contract for list caching: data is handed in through setCachedData and loaded from cache or
 * remote through LoadCallback, and isExpired and shouldReload tell callers whether to refresh.
 */
package com.lanmebex.arch.cachestrategy;

import android.support.annotation.NonNull;

public interface CacheStrategy<T> {

    void setCachedData(@NonNull BaseListCacheData<T> cachedData);

    void loadFromCache(LoadCallback<T> callback);

    boolean isExpired();

    void loadRemote(LoadCallback<T> callback);

    boolean shouldReload();

    interface LoadCallback<R> {

        void onSuccess(BaseListCacheData<R> cachedData);

        void onFailure();
    }
}

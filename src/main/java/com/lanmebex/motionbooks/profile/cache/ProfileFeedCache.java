/*
 * Persists the profile article feed cache through two use cases run on the shared task runner.
 * loadFallback reads stored data with CachedProfileLoader, and onDataUpdated writes new data with
 * ProfileCacheWriter; both override protected hooks of PersistentCacheStrategy, which also holds
 * the cachedData field that a successful load fills. The userNo and name go only to the base
 * constructor, and the load request carries no arguments.
 */
package com.lanmebex.motionbooks.profile.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.cachestrategy.BaseListCacheData;
import com.lanmebex.arch.cachestrategy.CacheStrategy;
import com.lanmebex.arch.cachestrategy.PersistentCacheStrategy;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.profile2.CachedProfileLoader;
import com.lanmebex.motionbooks.profile2.ProfileCacheWriter;

public class ProfileFeedCache extends PersistentCacheStrategy<ModelArticleListItem> {

    private CachedProfileLoader loader;
    private ProfileCacheWriter cacheWriter;
    /**
     * Initialised at its declaration, so it is set before the constructor body runs.
     */
    private TaskRunner useCaseHandler = ServiceLocator.provideUseCaseHandler();

    public ProfileFeedCache(@NonNull Context context, String userNo, String name) {
        super(userNo, name);
        loader = ServiceLocator.provideCachedProfileLoader(context);
        cacheWriter = ServiceLocator.provideProfileCacheWriter(context);
    }

    @Override
    protected void loadFallback(final CacheStrategy.LoadCallback<ModelArticleListItem> callback) {
        CachedProfileLoader.CacheLoadRequest request = new CachedProfileLoader.CacheLoadRequest();
        useCaseHandler.execute(loader, request, new UseCase.Callback<CachedProfileLoader.CacheLoadResult>() {
            @Override
            public void onSuccess(CachedProfileLoader.CacheLoadResult responseValue) {
                BaseListCacheData<ModelArticleListItem> cache = responseValue.getData();
                // A successful load that returns no data is reported as a failure, the same as a
                // load error.
                if (cache == null) {
                    callback.onFailure();
                } else {
                    // cachedData, a field of the base class, is set before the callback, so the
                    // data is already in place when the callback runs.
                    cachedData = cache;
                    callback.onSuccess(cache);
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure();
            }
        });
    }

    @Override
    protected void onDataUpdated(@NonNull BaseListCacheData<ModelArticleListItem> cachedData) {
        ProfileCacheWriter.ProfileCacheParams params = new ProfileCacheWriter.ProfileCacheParams(cachedData);
        // The write is fire and forget: both outcomes are ignored, so the caller is never told
        // whether the data was stored.
        useCaseHandler.execute(cacheWriter, params, new UseCase.Callback<ProfileCacheWriter.ProfileCacheResult>() {
            @Override
            public void onSuccess(ProfileCacheWriter.ProfileCacheResult responseValue) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

}

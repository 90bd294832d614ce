/*
 * Persistent list cache for article items whose fallback load and write-back both run as use cases
 * through the TaskRunner. When the cache needs a fallback, loadFallback runs the HotCacheLoader
 * use case. A non-null result is stored in cachedData and then passed to the caller, while a null
 * payload or an error reports failure. Whenever data is updated, onDataUpdated hands the whole
 * list to HotCacheWriter and ignores the outcome.
 */
package com.lanmebex.motionbooks.main.presenter;

import android.support.annotation.NonNull;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.cachestrategy.BaseListCacheData;
import com.lanmebex.arch.cachestrategy.CacheStrategy;
import com.lanmebex.arch.cachestrategy.PersistentCacheStrategy;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.feed.HotCacheLoader;
import com.lanmebex.motionbooks.feed.HotCacheWriter;

public class ArticleListCacheStrategy extends PersistentCacheStrategy<ModelArticleListItem> {

    private TaskRunner loader;
    private HotCacheLoader listRequest;
    private HotCacheWriter markReadRequest;

    public ArticleListCacheStrategy(@NonNull TaskRunner loader, @NonNull HotCacheLoader listRequest, @NonNull HotCacheWriter markReadRequest) {
        super(null, null);
        this.loader = loader;
        this.listRequest = listRequest;
        this.markReadRequest = markReadRequest;
    }

    @Override
    protected void loadFallback(final CacheStrategy.LoadCallback<ModelArticleListItem> callback) {
        HotCacheLoader.HotCacheParams params = new HotCacheLoader.HotCacheParams();
        loader.execute(listRequest, params, new UseCase.Callback<HotCacheLoader.HotCacheResult>() {
            @Override
            public void onSuccess(HotCacheLoader.HotCacheResult result) {
                // A successful use case can still carry no data, so null is treated like an error
                // rather than cached.
                BaseListCacheData<ModelArticleListItem> data = result.getData();
                if (data == null) {
                    callback.onFailure();
                } else {
                    // cachedData is set before the callback runs, so reads made from inside the
                    // callback already see this list.
                    cachedData = data;
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onFailure();
            }
        });
    }

    @Override
    protected void onDataUpdated(@NonNull BaseListCacheData<ModelArticleListItem> data) {
        HotCacheWriter.HotCacheWriteParams params = new HotCacheWriter.HotCacheWriteParams(data);
        // Both callbacks are empty, so a failed write is silent and leaves the in-memory data as
        // it is.
        loader.execute(markReadRequest, params, new UseCase.Callback<HotCacheWriter.HotCacheWriteResult>() {
            @Override
            public void onSuccess(HotCacheWriter.HotCacheWriteResult result) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }
}

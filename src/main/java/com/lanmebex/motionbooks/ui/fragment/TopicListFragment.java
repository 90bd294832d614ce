/*
 * Shows the topic list, which is fetched in a single request and cached through CacheHandler.
 * loadPage requests the list only for page 1 and completes any later page at once.
 * TopicListCallback passes the result or the error to the base class's load callback.
 */
package com.lanmebex.motionbooks.ui.fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.model.cache.CommonListCacheData;
import com.lanmebex.motionbooks.service.CacheHandler;
import com.lanmebex.motionbooks.service.ContentHandler;
import com.lanmebex.motionbooks.ui.adapter.BaseRecycleAdapter;
import com.lanmebex.motionbooks.ui.adapter.TopicAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseRecycleListFragment {

    @Override
    protected BaseRecycleAdapter createAdapter() {
        return createTopicAdapter();
    }

    @Override
    protected void loadPage(int page, DataLoadCallback callback) {
        // the topic list is loaded in one page
        if (page == 1) {
            ContentHandler.Instance.getTopicList(new TopicListCallback(this, page, callback));
        } else {
            callback.onLoadComplete();
        }
    }

    protected TopicAdapter createTopicAdapter() {
        return new TopicAdapter(getContext(), true);
    }

    @Override
    protected synchronized void saveCachedList(ArrayList list) {
        // Reuses the holder found by loadCachedList or makes a new one, replaces its list and
        // writes it back, while synchronized on the fragment.
        if (cacheData == null) {
            cacheData = new CommonListCacheData<>();
        }
        cacheData.setDataList(list);
        CacheHandler.Instance.addOrUpdateTopicListCache(getContext(), cacheData);
    }

    @Override
    protected List<ModelTopic> loadCachedList() {
        // Also keeps the loaded holder in cacheData so that a later save updates it. When there is
        // no cache, the result is null.
        cacheData = CacheHandler.Instance.getTopicListCache(getContext());
        return cacheData != null ? cacheData.getDataList() : null;
    }

    /** The whole topic list is one page. */
    static class TopicListCallback implements com.lanmebex.motionbooks.service.callback.ListCallback<ModelTopic> {
        private final int page;
        private final DataLoadCallback callback;

        TopicListCallback(TopicListFragment fragment, int page, DataLoadCallback callback) {
            this.page = page;
            this.callback = callback;
        }

        @Override
        public void success(List<ModelTopic> result) {
            callback.onLoadSuccess(result, page);
            callback.onLoadComplete();
        }

        @Override
        public void fail(com.lanmebex.webcommon.model.ModelApiError result) {
            // A null error is reported as code 0 with a null message, and onLoadComplete follows
            // both success and error.
            callback.onLoadError(result != null ? result.getCode() : 0, page, result != null ? result.getMessage() : null);
            callback.onLoadComplete();
        }
    }
}

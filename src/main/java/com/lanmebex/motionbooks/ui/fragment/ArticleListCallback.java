package com.lanmebex.motionbooks.ui.fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;

/**
 * Hands one page of a topic's articles to ArticleListFragment's load callback.
 */
class ArticleListCallback extends ListLoadCallback<ModelGenericArticleListItem> {
    ArticleListCallback(ArticleListFragment fragment, BaseRecycleFragment.DataLoadCallback callback) {
        super(callback);
    }
}

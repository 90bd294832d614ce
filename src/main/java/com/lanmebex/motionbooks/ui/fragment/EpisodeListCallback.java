package com.lanmebex.motionbooks.ui.fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;

/**
 * Hands one page of episodes (of a topic, user, album or category) to EpisodeListFragment's load
 * callback.
 */
class EpisodeListCallback extends ListLoadCallback<ModelEpisodeArticleListItem> {
    EpisodeListCallback(EpisodeListFragment fragment, int page, BaseRecycleFragment.DataLoadCallback callback) {
        super(callback);
    }
}

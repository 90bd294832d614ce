package com.lanmebex.motionbooks.ui.fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;

/**
 * Hands one page of an episode's fun list to FunListFragment's load callback.
 */
class FunListLoadDelegate extends ListLoadCallback<ModelGenericArticleListItem> {
    FunListLoadDelegate(FunListFragment fragment, BaseRecycleFragment.DataLoadCallback callback) {
        super(callback);
    }
}

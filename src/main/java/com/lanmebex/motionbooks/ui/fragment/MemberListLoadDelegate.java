package com.lanmebex.motionbooks.ui.fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;

/**
 * Hands one page of a topic's members to MemberListFragment's load callback.
 */
class MemberListLoadDelegate extends ListLoadCallback<ModelProfileSimpleWithFollowStatus> {
    MemberListLoadDelegate(MemberListFragment fragment, BaseRecycleFragment.DataLoadCallback callback) {
        super(callback);
    }
}

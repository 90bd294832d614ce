package com.lanmebex.motionbooks.ui.fragment;

import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelBullet;

/**
 * Hands one page of an episode page's bullets to BulletListFragment's load callback.
 */
class BulletListCallback extends ListLoadCallback<ModelBullet> {
    BulletListCallback(BulletListFragment fragment, BaseRecycleFragment.DataLoadCallback callback) {
        super(callback);
    }
}

/*
 * Builds a two-page pager for the signed-in user's creations, with episodes at position 0 and
 * articles at position 1, each titled from a string resource.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.MyArticleListFragment;
import com.lanmebex.motionbooks.ui.fragment.MyEpisodeListFragment;

/**
 * The signed-in user's creations: episodes, then articles.
 */
public class CreationPagerAdapter extends ListFragmentPagerAdapter {

    public CreationPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
        // The order of the addPage calls fixes the page positions; swapping them moves tab and
        // page together.
        addPage(context.getString(R.string.tv_user_homepage_tab_episode), new MyEpisodeListFragment());
        addPage(context.getString(R.string.tv_user_homepage_tab_article), new MyArticleListFragment());
    }
}

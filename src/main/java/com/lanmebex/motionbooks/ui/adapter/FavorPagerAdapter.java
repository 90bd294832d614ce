/*
 * Builds a two-page pager for the signed-in user's favourites, with episodes at position 0 and
 * articles at position 1, each titled from a string resource.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.MyFavorArticleListFragment;
import com.lanmebex.motionbooks.ui.fragment.MyFavorEpisodeListFragment;

/**
 * The signed-in user's favourites: episodes, then articles.
 */
public class FavorPagerAdapter extends ListFragmentPagerAdapter {

    public FavorPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
        // The episode page comes from newInstance with false, while the article page is
        // constructed directly.
        addPage(context.getString(R.string.tv_user_homepage_tab_episode), MyFavorEpisodeListFragment.newInstance(false));
        addPage(context.getString(R.string.tv_user_homepage_tab_article), new MyFavorArticleListFragment());
    }
}

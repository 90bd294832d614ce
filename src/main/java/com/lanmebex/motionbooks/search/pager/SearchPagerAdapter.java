/*
 * Supplies the three search result tabs to a pager, creating each tab fragment on first request
 * and keeping it in a field so later requests return the same instance. The current search type is
 * held in searchType: a fragment created later receives it when it is built, and setSearchType
 * pushes a new value to every fragment already made, so both paths keep all tabs on the same
 * value.
 */
package com.lanmebex.motionbooks.search.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.common.base.BaseFragmentPagerAdapter;
import com.lanmebex.motionbooks.search.SearchCircleFragment;
import com.lanmebex.motionbooks.search.SearchEpisodeFragment;
import com.lanmebex.motionbooks.search.SearchProfileFragment;

public class SearchPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Tab positions used by getItem; getCount returns 3, so positions run from 0 to 2.
     */
    public static final int TAB_EPISODE = 0;
    public static final int TAB_CIRCLE = 1;
    public static final int TAB_PROFILE = 2;

    private Context context;
    private SearchEpisodeFragment episodeFragment;
    private SearchCircleFragment circleFragment;
    private SearchProfileFragment profileFragment;

    private int searchType;

    public SearchPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing item keeps its position, so every page is
        // treated as changed when the data set is reported changed.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 matches no case and returns null.
        Fragment fragment = null;
        switch (position) {
            case TAB_EPISODE:
                if (episodeFragment == null) {
                    episodeFragment = new SearchEpisodeFragment();
                    episodeFragment.setLoadingTopMargin(searchType);
                }
                fragment = episodeFragment;
                break;
            case TAB_CIRCLE:
                if (circleFragment == null) {
                    circleFragment = new SearchCircleFragment();
                    circleFragment.setLoadingTopMargin(searchType);
                }
                fragment = circleFragment;
                break;
            case TAB_PROFILE:
                if(profileFragment == null)
                {
                    profileFragment = new SearchProfileFragment();
                    profileFragment.setLoadingTopMargin(searchType);
                }
                fragment = profileFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException thrown by the superclass update is caught and ignored, so it
            // does not reach the pager.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
        }
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
        // Fragments not yet created are skipped here; getItem applies the stored value when it
        // creates them.
        if(profileFragment != null)
        {
            profileFragment.setLoadingTopMargin(searchType);
        }

        if(episodeFragment != null)
        {
            episodeFragment.setLoadingTopMargin(searchType);
        }

        if(circleFragment != null)
        {
            circleFragment.setLoadingTopMargin(searchType);
        }
    }
}

/*
 * Builds four list fragments for one user at construction and returns those same instances from
 * getItem, so data given to the set methods reaches the fragments the pager shows. Each set method
 * passes its list with a second argument of 1 when count is below the list's page size and 0
 * otherwise. The page size is 20 for episodes and articles, and 10 for topics and follows.
 * currentPage is only stored for callers and starts at -1.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopic;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.ui.fragment.UserArticleListFragment;
import com.lanmebex.motionbooks.ui.fragment.UserEpisodeListFragment;
import com.lanmebex.motionbooks.ui.fragment.UserFollowListFragment;
import com.lanmebex.motionbooks.ui.fragment.UserTopicListFragment;

import java.util.ArrayList;

/**
 * The four pages of a user's home page: episodes, articles, topics and follows (positions 0 to
 * 3). Lists loaded by the page go straight to the fragment; a list shorter than its page size is
 * the only page.
 */
public class ProfilePagerAdapter extends FragmentPagerAdapter {
    /**
     * Fixed order: 0 episodes, 1 articles, 2 topics, 3 follows; the set methods index it by these
     * numbers.
     */
    private final BaseRecycleFragment[] fragments;
    /**
     * Stays -1 until setCurrentPage is called, a value no page position uses.
     */
    private int currentPage = -1;

    public ProfilePagerAdapter(String userNo, FragmentManager fm) {
        super(fm);
        // Every fragment gets the same user number plus its own kind string.
        fragments = new BaseRecycleFragment[]{
                UserEpisodeListFragment.newInstance(userNo, "episode"),
                UserArticleListFragment.newInstance(userNo, "article"),
                UserTopicListFragment.newInstance(userNo, "topic"),
                UserFollowListFragment.newInstance(userNo, "follow")};
    }

    /**
     * Returns the built instance even before the pager has shown that page.
     */
    public BaseRecycleFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setEpisodeList(ArrayList<ModelEpisodeArticleListItem> list, int count) {
        // For example, a count of 12 gives 1 and a count of 20 gives 0.
        fragments[0].setData(list, count < 20 ? 1 : 0);
    }

    public void setArticleList(ArrayList<ModelGenericArticleListItem> list, int count) {
        fragments[1].setData(list, count < 20 ? 1 : 0);
    }

    public void setTopicList(ArrayList<ModelTopic> list, int count) {
        // Topics and follows use 10 as the threshold, so a count of 9 gives 1 and a count of 10
        // gives 0.
        fragments[2].setData(list, count < 10 ? 1 : 0);
    }

    public void setFollowList(ArrayList<ModelProfileSimpleWithFollowStatus> list, int count) {
        fragments[3].setData(list, count < 10 ? 1 : 0);
    }
}

/*
 * Builds a two-page pager for what the signed-in user follows, with users at position 0 and topics
 * at position 1, each titled from a string resource.
 */
package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.UserFollowListFragment;
import com.lanmebex.motionbooks.ui.fragment.UserTopicListFragment;

/**
 * The signed-in user's follows: followed users, then followed topics.
 */
public class FollowPagerAdapter extends ListFragmentPagerAdapter {

    public FollowPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
        // The order of the addPage calls fixes the tab positions, so user follows always come
        // first.
        addPage(context.getString(R.string.tab_follow_users), new UserFollowListFragment());
        addPage(context.getString(R.string.tab_follow_topics), new UserTopicListFragment());
    }
}

package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.ui.fragment.MyNoticeListFragment;

/**
 * The signed-in user's notices: from follows (1), on own creations (2), and from the system (3).
 */
public class NoticePagerAdapter extends ListFragmentPagerAdapter {

    public NoticePagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
        addPage(context.getString(R.string.tab_notice_follow), MyNoticeListFragment.newInstance(1));
        addPage(context.getString(R.string.tab_notice_creative), MyNoticeListFragment.newInstance(2));
        addPage(context.getString(R.string.tab_notice_system), MyNoticeListFragment.newInstance(3));
    }

    /** Clears the notices of the page at position. */
    public void clearNotices(int position) {
        ((MyNoticeListFragment) getItem(position)).clearNotices();
    }
}

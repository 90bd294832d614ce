package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;

/**
 * Pager whose pages are all list fragments, so a page's list can be reached by its position
 * (TopicDetailGoTopBehavior follows the selected page's list).
 */
public class FragmentAdapter extends ListFragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    public void addFragment(CharSequence title, BaseRecycleFragment fragment) {
        addPage(title, fragment);
    }

    public BaseRecycleFragment getRecycleFragment(int position) {
        return (BaseRecycleFragment) getItem(position);
    }
}

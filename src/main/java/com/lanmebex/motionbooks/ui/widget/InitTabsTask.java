/*
 * Fills the pager and the tab row in one pass, and each step first checks or clears what an
 * earlier run left. Running it again therefore still leaves one pager, one adapter and one set of
 * tabs.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Posted by ViewPagerIndicatorView.init(): puts the pager below the tabs and, once the view's
 * fragment list is set, gives the pager its pages and the indicator one tab each (at most tabLimit).
 */
class InitTabsTask implements Runnable {

    private final ViewPagerIndicatorView view;

    InitTabsTask(ViewPagerIndicatorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Attach the pager only when it has no parent yet, since adding a view that already has a
        // parent throws.
        if (view.pager.getParent() == null) {
            view.addView(view.pager, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        final ArrayList<ViewPagerIndicatorView.IndicatorViewFragment> fragments = view.getFragmentList();
        if (fragments == null || !(view.getContext() instanceof FragmentActivity)) {
            return;
        }
        // Pages and tabs share this cap: with 7 fragments and a tabLimit of 5, the pager shows 5
        // pages and the tabs read 1 to 5.
        final int count = Math.min(fragments.size(), ViewPagerIndicatorView.tabLimit);
        view.pager.setAdapter(new FragmentPagerAdapter(
                ((FragmentActivity) view.getContext()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return count;
            }
        });
        view.tabIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            view.tabIndicator.addTab(String.valueOf(i + 1));
        }
        // Marks the first tab without notifying, so setup doesn't fire the tab listener.
        view.tabIndicator.selectTab(0, false);
    }
}

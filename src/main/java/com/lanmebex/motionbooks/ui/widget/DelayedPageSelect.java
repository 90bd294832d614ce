package com.lanmebex.motionbooks.ui.widget;

import java.util.ArrayList;

/**
 * Run 500 ms after the pager settles on a page: marks that page's tab and refreshes its fragment.
 */
class DelayedPageSelect implements Runnable {

    private final ViewPagerIndicatorView view;
    private final int position;

    DelayedPageSelect(ViewPagerIndicatorView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        view.tabIndicator.selectTab(position, false);
        ArrayList<ViewPagerIndicatorView.IndicatorViewFragment> fragments = view.getFragmentList();
        if (fragments != null && position < fragments.size()) {
            fragments.get(position).refresh();
        }
    }
}

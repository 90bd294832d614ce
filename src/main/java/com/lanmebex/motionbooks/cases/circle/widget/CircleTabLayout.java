/*
 * Shows a row of CircleDataTextView tabs that mirrors a ViewPager whose adapter is a
 * CircleTabAdapter. setViewPager reads each page title and the current item, then buildTabs
 * rebuilds the row with stretchable spaces between the tabs. The page-change listener moves the
 * selected style as the pager changes page. The titles and tabViews arrays share their indices
 * with the adapter's pages and are replaced together. Tab numbers come from adapter.getNumber,
 * both at build time and in refreshNumbers.
 */
package com.lanmebex.motionbooks.cases.circle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanmebex.motionbooks.cases.circle.adapter.CircleTabAdapter;

public class CircleTabLayout extends FrameLayout {

    ViewPager mViewPager;
    private CircleTabAdapter adapter;

    private CharSequence[] titles;
    private CircleDataTextView[] tabViews;

    private LinearLayout tabContainer;

    /**
     * Index of the tab drawn as selected. It is seeded from the pager's current item and updated
     * by PageListener.
     */
    private int currentIndex = 0;

    /**
     * A single listener instance is kept so the same object can be removed from a previously
     * attached pager.
     */
    private PageListener pageListener = new PageListener();

    public CircleTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CircleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public CircleTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The tab container fills the frame. Outside the layout editor both arrays start empty, so
     * buildTabs returns without adding tabs until a pager is set.
     */
    private void init(Context context, AttributeSet attrs) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        addView(tabContainer, params);

        // In the layout editor, four placeholder titles give a visible preview. The matching null
        // slots are filled by buildTabs.
        titles = isInEditMode() ? new String[]{"TAB A", "TAB B", "TAB C", "TAB D"} : new
                String[0];
        tabViews = isInEditMode() ? new CircleDataTextView[]{null, null, null, null} : new
                CircleDataTextView[0];

        buildTabs();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detach from the old pager first, so only the new pager drives selection.
        if (mViewPager != null) {
            ViewPager pager = mViewPager;
            pager.removeOnPageChangeListener(pageListener);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(pageListener);
            currentIndex = mViewPager.getCurrentItem();
            // The adapter must be a CircleTabAdapter, or the cast throws. With a null adapter, the
            // previous arrays are kept and buildTabs rebuilds from them.
            adapter = (CircleTabAdapter) mViewPager.getAdapter();

            if (adapter != null) {
                int count = adapter.getCount();

                titles = new CharSequence[count];
                tabViews = new CircleDataTextView[count];

                CharSequence ctx;

                for (int i = 0; i < count; i++) {
                    ctx = adapter.getPageTitle(i);
                    // Null titles become empty strings because buildTabs calls toString on every
                    // title.
                    titles[i] = ctx == null ? "" : ctx;
                }
            }

            buildTabs();
        }
    }

    /**
     * Does nothing until a pager with an adapter has been set. Each tab gets the adapter's number
     * for its own index.
     */
    public void refreshNumbers() {
        if (adapter != null) {
            int length = tabViews.length;
            for (int i = 0; i < length; i++) {
                if (tabViews[i] != null) {
                    tabViews[i].setNumber(adapter.getNumber(i));
                }
            }
        }
    }

    /**
     * With no titles, it returns early and leaves the existing children untouched. Otherwise it
     * removes every child and recreates all tabs, so each call produces fresh views and click
     * listeners.
     */
    private void buildTabs() {
        if (titles == null || titles.length == 0) return;

        tabContainer.removeAllViews();

        int count = titles.length;

        CircleDataTextView tv;
        LinearLayout.LayoutParams lp;
        Space space;
        CharSequence ctx;

        for (int i = 0; i < count; i++) {
            ctx = titles[i];
            tv = new CircleDataTextView(getContext());
            tv.setDesc(ctx.toString());
            if (adapter != null) {
                tv.setNumber(adapter.getNumber(i));
            }
            // Each tab's listener is given its own index i.
            tv.setOnClickListener(new TabClickListener(this, i));
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            tabContainer.addView(tv, lp);

            tabViews[i] = tv;

            // A flexible gap between tabs spreads them across the width
            if (i != count - 1) {
                // The spaces have weight 1 and share the width left over after the tabs. For
                // example, three tabs get two spaces, each taking half of the remainder.
                space = new Space(getContext());
                tabContainer.addView(space, new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }

        // Selection is applied only after every tab exists. It uses currentIndex, which
        // setViewPager has already taken from the pager.
        count = tabViews.length;
        for (int i = 0; i < count; i++) {
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == currentIndex);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Restyling is skipped when the already-selected page is reported again.
            if (position != currentIndex) {
                currentIndex = position;
                int count = tabViews.length;
                for (int i = 0; i < count; i++) {
                    if (tabViews[i] != null) {
                        tabViews[i].setSelected(i == currentIndex);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}

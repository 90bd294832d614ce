/*
 * Builds a row of CircleDataTextView tabs, one per page of a ViewPager whose adapter is a
 * CirclePagerAdapter, with weighted Space views between them so the tabs spread across the width.
 * setViewPager reads page titles from the adapter, rebuilds the row and registers a listener that
 * moves the selected style to each newly selected page. Tapping a tab moves the pager to that
 * page. refreshNumbers and refreshNoticeAmounts copy per-page counts from the adapter into the
 * tabs that already exist. titles, dataViews and currentIndex are shared by the rebuild, the
 * refresh methods and the listener, and the two arrays are always assigned with equal lengths.
 */
package com.lanmebex.motionbooks.circle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanmebex.motionbooks.circle.adapter.CirclePagerAdapter;

public class CircleTabLayout extends FrameLayout {

    private LinearLayout tabContainer;

    private CharSequence[] titles;
    private CircleDataTextView[] dataViews;
    private ViewPager viewPager;
    private CirclePagerAdapter adapter;

    /**
     * Index of the page whose tab carries the selected style; onPageSelected compares against it
     * to skip repeated selections.
     */
    private int currentIndex = 0;

    public CircleTabLayout(Context context) {
        super(context);
        initLayout(context, null);
    }

    public CircleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public CircleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    @TargetApi(21)
    public CircleTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs);
    }

    private void initLayout(Context context, AttributeSet attrs) {

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(tabContainer, layoutParams);

        // In the layout editor, four sample titles and four matching empty slots let rebuildTabs
        // draw placeholder tabs. At runtime both arrays start empty, so rebuildTabs adds nothing
        // until setViewPager supplies titles.
        titles = isInEditMode() ? new String[] {
                "TAB A", "TAB B", "TAB C", "TAB D"
        } : new String[0];

        dataViews = isInEditMode() ? new CircleDataTextView[] {
                null, null, null, null
        } : new CircleDataTextView[0];

        rebuildTabs();
    }

    /**
     * The old pager's listener is removed first so a pager never receives the listener twice.
     * Passing null only detaches it and leaves the tabs as they are. The adapter is cast to
     * CirclePagerAdapter, so any other adapter type throws ClassCastException.
     */
    public void setViewPager(ViewPager viewPager) {

        if (this.viewPager != null) {

            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        this.viewPager = viewPager;

        if (this.viewPager != null) {

            this.viewPager.addOnPageChangeListener(pageChangeListener);
            // The current item is read before rebuilding, so the matching tab gets the selected
            // style when it is created.
            currentIndex = viewPager.getCurrentItem();
            adapter = (CirclePagerAdapter) this.viewPager.getAdapter();
            // With no adapter, the previous titles and tabs are kept, and the null adapter field
            // makes both refresh methods do nothing.
            if (adapter != null) {

                int length = adapter.getCount();
                titles = new CharSequence[length];
                dataViews = new CircleDataTextView[length];

                for (int i = 0; i < length; i++) {

                    CharSequence pageTitle = adapter.getPageTitle(i);
                    // A null page title becomes "" because rebuildTabs calls toString() on every
                    // title.
                    titles[i] = pageTitle == null ? "" : pageTitle;
                }
            }

            rebuildTabs();
        }
    }

    /**
     * Updates only tabs that have already been built, with dataViews[i] matching adapter position
     * i. Nothing happens before an adapter is attached.
     */
    public void refreshNumbers() {

        if (adapter != null) {

            int length = dataViews.length;
            for (int i = 0; i < length; i++) {

                CircleDataTextView dataView = dataViews[i];
                if (dataView != null) {

                    dataView.setNumber(adapter.getValidAmount(i));
                }
            }
        }
    }

    public void refreshNoticeAmounts() {

        if (adapter != null) {

            int length = dataViews.length;
            for (int i = 0; i < length; i++) {

                CircleDataTextView dataView = dataViews[i];
                if (dataView != null) {

                    dataView.setNoticeAmount(adapter.getNoticeAmount(i));
                }
            }
        }
    }

    /**
     * Returns early on empty titles without clearing existing children. Otherwise it recreates
     * every tab. For example, three titles give five children (tab, space, tab, space, tab): tabs
     * wrap their content and the two weight-1 spaces share the leftover width equally.
     */
    private void rebuildTabs() {

        if (titles == null || titles.length == 0) {

            return;
        }

        tabContainer.removeAllViews();
        final int length = titles.length;
        for (int i = 0; i < length; i++) {

            CharSequence title = titles[i];
            // A final copy of i so the click listener sends the pager to this tab's page.
            final int index = i;
            CircleDataTextView dataView = new CircleDataTextView(getContext());
            dataView.setDesc(title.toString());
            if (adapter != null) {

                dataView.setNumber(adapter.getValidAmount(i));
                dataView.setNoticeAmount(adapter.getNoticeAmount(i));
            }
            dataView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips setCurrentItem when the pager is already on this page.
                    if (viewPager != null && viewPager.getCurrentItem() != index) {

                        viewPager.setCurrentItem(index);
                    }
                }
            });
            tabContainer.addView(dataView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dataViews[i] = dataView;

            // No space follows the last tab, so the outer tabs sit against the row's edges.
            if (i != (length - 1)) {

                Space space = new Space(getContext());
                tabContainer.addView(space, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            }
        }

        // Selection is applied after every tab exists. If currentIndex is outside the array, no
        // tab is marked selected.
        int count = dataViews.length;
        for (int i = 0; i < count; i++) {

            CircleDataTextView dataView = dataViews[i];
            if (dataView != null) {

                dataView.setSelected(i == currentIndex);
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // A repeated selection of the same page is ignored. Otherwise every tab is restyled so
            // that exactly the new page's tab looks selected.
            if (position != currentIndex) {

                currentIndex = position;
                int count = dataViews.length;
                for (int i = 0; i < count; i++) {

                    CircleDataTextView dataView = dataViews[i];
                    if (dataView != null) {

                        dataView.setSelected(i == currentIndex);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * One listener instance is kept so that removeOnPageChangeListener in setViewPager removes the
     * same object that was added.
     */
    private PageChangeListener pageChangeListener = new PageChangeListener();
}

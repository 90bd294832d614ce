/*
 * A horizontally scrollable strip of tab views, one per page of a ViewPager, that follows the
 * pager as it scrolls and changes page. setViewPager clears the strip, installs an internal page
 * listener and builds one tab per adapter page. Each tab comes from the custom layout, if one was
 * set beforehand, or from a default bold TextView. Page scroll and selection events go to the
 * TabStrip, scroll the current tab into view and are forwarded to an optional outer listener.
 * Tapping a tab sets the pager's current item.
 */
package com.lanmebex.ui.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmebex.utils.ScreenUtil;

/**
 * 可滚动Tab组合
 *
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * 0 means no custom layout has been set, and populateTabs then uses createDefaultTabView.
     */
    private int customTabLayoutId;
    private int customTabTextViewId;

    private final TabStrip tabStrip;

    /**
     * Left margin kept when scrolling to a tab: 24 dp converted to pixels in the constructor, for
     * example 48 px at density 2.
     */
    private int tabScrollOffset;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * When true, each tab gets width 0 and weight 1 so the tabs share the strip's width equally.
     * It is read only in populateTabs, so it has to be set before setViewPager.
     */
    private boolean distributeEvenly;

    /**
     * Per-position content descriptions applied to tabs as they are built. Positions without an
     * entry get no description.
     */
    private SparseArray<String> contentDescriptions = new SparseArray<>();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);

        // Stretches the strip to the viewport width when the tabs are narrower, which lets
        // distributeEvenly spread them out.
        setFillViewport(true);

        tabScrollOffset = (int)(24.0F * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setSelectedIndicatorColor(int color) {
        tabStrip.setSelectedIndicatorColor(color);
    }

    public void setCustomIndicatorColor(int color) {
        tabStrip.setCustomIndicatorColor(color);
    }

    public void setCustomTextColor(int color) {
        tabStrip.setCustomTextColor(color);
    }

    public void setSelectedTextColor(int color) {
        tabStrip.setSelectedTextColor(color);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Applies only to tabs built afterwards. The text view id is also passed to the strip.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        customTabLayoutId = layoutResId;
        customTabTextViewId = textViewId;
        tabStrip.setCustomTextViewId(textViewId);
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Uses the pager's single-slot setOnPageChangeListener, so a listener set that way
            // earlier is replaced. Outer code receives events through this class's own
            // setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabs();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Subclasses can override this method to change the default tab. The result is a centred,
     * bold, all-caps 12 sp TextView with the theme's selectable background for touch feedback and
     * 16 dp of padding on each side, which is 32 px at density 2.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Appends one tab per adapter page, relying on setViewPager having cleared the strip first.
     * All tabs share one click listener. The tab at the pager's current item is marked selected
     * both in the strip and on the view itself.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (customTabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip,
                        false);
                // If the custom layout lacks this id, tabTitleView stays null and below falls back
                // to the inflated root when that root is a TextView.
                tabTitleView = (TextView) tabView.findViewById(customTabTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (distributeEvenly) {
                // Casts the tab's existing params. The default view sets LinearLayout params
                // itself, and an inflated view gets params generated by tabStrip, its parent
                // during inflation.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            if (i == viewPager.getCurrentItem()) {
                tabStrip.setSelectedPosition(i);
                tabView.setSelected(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restores the scroll on attach, with no offset, because the pager may already be on a
        // later page.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab's right edge lands at half of ScreenUtil.getShortSide() plus
     * tabScrollOffset, shifted by positionOffset. For example, with width 1080, a tab of width 200
     * at left 600, offset 0 and margin 48: the offset becomes 0 - (540 - 200) = -340 and the
     * target becomes 600 - 340 - 48 = 212. HorizontalScrollView.scrollTo clamps targets that fall
     * outside the scroll range.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);

        if (selectedChild != null) {

            int screenWidth = ScreenUtil.getShortSide();
            int selectedWidth = selectedChild.getWidth();

            // Computed before positionOffset is changed, so only the first tab at rest skips the
            // margin.
            boolean keepMargin = tabIndex > 0 || positionOffset > 0;
            positionOffset -= (screenWidth / 2 - selectedWidth);

            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (keepMargin) {
                // Keep the scroll margin unless at the very start
                targetScrollX -= tabScrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int lastScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // Converts the fractional page offset into pixels of the current tab's width. For
            // example, 0.5 of a 200 px tab gives 100, so the strip scrolls gradually during a
            // swipe.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            lastScrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the strip's selection and scrolls the newly selected tab into place with no
            // drag offset.
            tabStrip.setSelectedPosition(position);
            scrollToTab(position, 0);

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the tapped tab's index by identity within the strip and makes that page
            // current. The pager's listener then updates the strip.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

}

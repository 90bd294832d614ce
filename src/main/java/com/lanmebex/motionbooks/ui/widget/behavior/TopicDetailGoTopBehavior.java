/*
 * Runs a go-to-top button for a ViewPager whose pages hold RecyclerViews. It reacts to a
 * RecyclerView scroll listener rather than to nested pre-scroll callbacks. layoutDependsOn binds
 * the pager's page-change listener, and the first nested scroll captures the button and the
 * scrolling list, attaching the click handler and GoTopScrollListener. When the page changes, the
 * listener moves to the new page's list and the button is shown or hidden to match that list's
 * position. Scrolling down or back near the top hides the button, the list going idle 12 or more
 * items down shows it, and a click jumps the current list to position 0.
 */
package com.lanmebex.motionbooks.ui.widget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.lanmebex.motionbooks.ui.adapter.FragmentAdapter;
import com.lanmebex.motionbooks.ui.fragment.BaseRecycleFragment;
import com.lanmebex.motionbooks.ui.widget.CircleImageView;

public class TopicDetailGoTopBehavior extends CoordinatorLayout.Behavior implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = TopicDetailGoTopBehavior.class.getSimpleName();
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    boolean animating = false;
    /**
     * A single instance is reused, so each remove-then-add pair cannot register it twice on the
     * same list.
     */
    private GoTopScrollListener scrollListener = new GoTopScrollListener();
    /**
     * The list that currently drives the button. It is replaced at each nested scroll start and
     * each page change, and it is null when the selected page has no refresh view.
     */
    private RecyclerView recyclerView;
    private ViewPager pager;
    private CircleImageView goTopButton;

    public TopicDetailGoTopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return bindPager(parent, (CircleImageView) child, dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return acceptRecyclerScroll(coordinatorLayout, (CircleImageView) child, directTargetChild, target, nestedScrollAxes);
    }

    public boolean bindPager(CoordinatorLayout parent, CircleImageView child, View dependency) {
        boolean res;
        if (dependency instanceof ViewPager) {
            pager = (ViewPager) dependency;
            // Removing first keeps the listener registered only once, even though
            // CoordinatorLayout calls layoutDependsOn again and again.
            pager.removeOnPageChangeListener(this);
            pager.addOnPageChangeListener(this);
            res = true;
        } else {
            // Views other than the ViewPager are left to the default, which does not make them
            // dependencies.
            res = super.layoutDependsOn(parent, child, dependency);
        }
        return res;
    }

    public boolean acceptRecyclerScroll(CoordinatorLayout coordinatorLayout, CircleImageView child, View directTargetChild, View target, int nestedScrollAxes) {

        goTopButton = child;
        goTopButton.setOnClickListener(this);

        // The target must be a RecyclerView. The listener is attached before the axis check, so a
        // rejected horizontal scroll still attaches it.
        recyclerView = (RecyclerView) target;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);

        // Accepts only scrolls that include the vertical axis.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    private void hideButton(final View child) {
        // Shrinks and fades the button to zero. TopicGoTopHideListener receives the animation
        // callbacks.
        ViewCompat.animate(child)
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(new TopicGoTopHideListener(this))
                .start();
    }

    private void showButton(View child) {
        child.setVisibility(View.VISIBLE);
        // The listener is cleared so this show is not followed by a hide listener left over from
        // before.
        ViewCompat.animate(child)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(null)
                .start();
    }

    // true once the first visible item is at least 12 positions down the list
    private boolean isScrolledDown(RecyclerView target) {

        boolean res = false;
        int offset = 12;

        RecyclerView.LayoutManager mgr = target.getLayoutManager();
        int pos = 0;

        if (mgr == null) {
            return res;
        }
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first. A
        // grid counts a partly visible first item, while a linear list counts only fully visible
        // ones. Any other manager keeps pos 0 and returns false.
        if (mgr instanceof GridLayoutManager) {
            GridLayoutManager gridMgr = (GridLayoutManager) mgr;
            pos = gridMgr.findFirstVisibleItemPosition();
        } else if (mgr instanceof LinearLayoutManager) {
            LinearLayoutManager linearMgr = (LinearLayoutManager) mgr;
            pos = linearMgr.findFirstCompletelyVisibleItemPosition();
        }
        return pos >= offset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page changes are ignored until both the pager is bound and the button has been captured
        // by a nested scroll.
        if (pager != null && goTopButton != null) {
            if (recyclerView != null) {
                // Detaches from the previous page's list, so its scrolling no longer drives the
                // button.
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView = null;
            }

            FragmentAdapter adapter = (FragmentAdapter) pager.getAdapter();
            BaseRecycleFragment fragment = adapter.getRecycleFragment(position);

            // If the page has no refresh view, recyclerView stays null and clicks do nothing until
            // a nested scroll captures a list.
            if (fragment.getRefreshView() != null) {
                recyclerView = fragment.getRefreshView().getRefreshableView();
                recyclerView.addOnScrollListener(scrollListener);

                // Brings the button in line with the new page. For example, a page left at item 20
                // shows a hidden button, and a page at item 3 hides a visible one.
                if (isScrolledDown(recyclerView)) {
                    if (goTopButton.getVisibility() != View.VISIBLE) {
                        showButton(goTopButton);
                    }
                } else {
                    if (goTopButton.getVisibility() == View.VISIBLE) {
                        hideButton(goTopButton);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    private class GoTopScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // The button is only shown once the list comes to rest, and only if it is hidden and
            // at least 12 items down.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (goTopButton.getVisibility() != View.VISIBLE) {
                    if (isScrolledDown(recyclerView)) {
                        showButton(goTopButton);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // The button is not hidden again while a hide is already running, and not at all if it
            // is already hidden.
            if (!animating && goTopButton.getVisibility() == View.VISIBLE) {

                // Hides when moving down, or when the list is near the top in either direction.
                // With dy -30 at item 4 the button hides; with dy -30 at item 40 it stays.
                if (dy > 0 || !isScrolledDown(recyclerView)) {
                    hideButton(goTopButton);
                }
            }
        }
    }
}

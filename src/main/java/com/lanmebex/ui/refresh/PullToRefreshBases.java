/*
 * Nests the subclass's content view inside a SwipeRefreshLayout that fills this frame, so the
 * swipe layout owns the pull-down gesture and spinner. Refresh requests arrive from the gesture or
 * from startRefreshing. The delayed tasks from startRefreshing are kept in a list so release can
 * cancel them. Load-more is not gesture driven: subclasses report the end of the list through
 * onReachEnd, which asks the listener for more only when the flags allow. The loadingMore flag
 * then stays set until finishLoadMore.
 */
package com.lanmebex.ui.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that refreshes when pulled down (through the support library's SwipeRefreshLayout) and
 * loads more when scrolled to its end (subclasses tell when that is). The listener gets
 * onPullDownToRefresh and onPullUpToRefresh; finishRefresh and finishLoadMore end each.
 */
public abstract class PullToRefreshBases<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private final SwipeRefreshLayout swipeLayout;
    protected final T refreshableView;
    private final LoadingLayout footerLoadingLayout;
    private OnRefreshListener<T> listener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    /**
     * Starts true so the first end-of-list event can load more. It is cleared through
     * setHasMoreData, which also switches the footer.
     */
    private boolean hasMoreData = true;
    /**
     * Set when a load-more request goes out and cleared only by finishLoadMore. While it is set,
     * further end-of-list events are ignored.
     */
    private boolean loadingMore;
    private final List<Runnable> pendingRefreshes = new ArrayList<>();

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeLayout = new SwipeRefreshLayout(context);
        // Runs while this constructor is still executing, before the subclass's own constructor
        // and field initializers. An implementation may therefore use only its arguments and
        // static state.
        refreshableView = createRefreshableView(context, attrs);
        swipeLayout.addView(refreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footerLoadingLayout = new LoadingLayout(context);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onPullDownToRefresh(PullToRefreshBases.this);
                } else {
                    // With no listener nobody would call finishRefresh, so the spinner is stopped
                    // here instead of turning forever.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footerLoadingLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        swipeLayout.setEnabled(enabled);
    }

    public boolean isPullRefreshEnabled() {
        return swipeLayout.isEnabled();
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public boolean isRefreshing() {
        return swipeLayout.isRefreshing();
    }

    /**
     * Shows the refresh spinner after the delay and tells the listener, as a pull would.
     */
    public void startRefreshing(boolean notify, long delayMillis) {
        final boolean tell = notify;
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                // The task leaves the list once it runs, so the list holds only refreshes still
                // waiting to fire.
                pendingRefreshes.remove(this);
                // The spinner is shown even when notify is false, and in that case the caller has
                // to call finishRefresh itself.
                swipeLayout.setRefreshing(true);
                if (tell && listener != null) {
                    listener.onPullDownToRefresh(PullToRefreshBases.this);
                }
            }
        };
        pendingRefreshes.add(refresh);
        // A delay of 0 still posts, so the spinner appears on a later pass of the message loop
        // rather than during this call.
        postDelayed(refresh, delayMillis);
    }

    public void finishRefresh() {
        swipeLayout.setRefreshing(false);
    }

    public void finishLoadMore() {
        // Must be called after every onPullUpToRefresh, even one whose load failed, or onReachEnd
        // never asks again.
        loadingMore = false;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (hasMoreData) {
            footerLoadingLayout.showLoading();
        } else {
            footerLoadingLayout.showNoMoreData();
        }
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * Subclasses call this when the list has been scrolled to its end.
     */
    protected void onReachEnd() {
        // Each guard blocks a duplicate or clashing request. For example, reaching the end while a
        // pull-down refresh is still running does nothing, and so does reaching it again before
        // finishLoadMore.
        if (scrollLoadEnabled && hasMoreData && !loadingMore && !isRefreshing() && listener != null) {
            // Set before the listener runs, so an end-of-list event raised during the callback is
            // already ignored.
            loadingMore = true;
            footerLoadingLayout.showLoading();
            listener.onPullUpToRefresh(this);
        }
    }

    /**
     * Space above the first item, inside the scrolling area.
     */
    public void setTopSpace(int topSpace) {
        refreshableView.setPadding(refreshableView.getPaddingLeft(), topSpace, refreshableView.getPaddingRight(), refreshableView.getPaddingBottom());
        // Turning clipping off lets items scroll up through the padded space instead of being cut
        // off at its edge.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).setClipToPadding(false);
        }
    }

    /**
     * Drops the listener and any pending work; called when the view is thrown away.
     */
    public void release() {
        // From here on, a pull-down reaches the null-listener branch and just stops its spinner.
        listener = null;
        swipeLayout.setRefreshing(false);
        for (Runnable refresh : pendingRefreshes) {
            // Cancels refreshes posted by startRefreshing that have not run yet, so none fires on
            // a discarded view.
            removeCallbacks(refresh);
        }
        pendingRefreshes.clear();
    }
}

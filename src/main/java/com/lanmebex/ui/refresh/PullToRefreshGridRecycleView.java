/*
 * Uses a two-column GridLayoutManager whose span lookup widens the last adapter position to the
 * full row whenever the footer view is attached to a parent.
 */
package com.lanmebex.ui.refresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grid with pull-to-refresh and load-more; the footer (the last item when the adapter shows one)
 * spans the whole row.
 */
public class PullToRefreshGridRecycleView extends PullToRefreshRecycleView {

    private static final int DEFAULT_SPAN_COUNT = 2;

    private int dividerSize;

    public PullToRefreshGridRecycleView(Context context) {
        super(context);
    }

    public PullToRefreshGridRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        final GridLayoutManager manager = new GridLayoutManager(context, DEFAULT_SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = refreshableView == null ? null : refreshableView.getAdapter();
                View footer = getFooterLoadingLayout();
                // The span count is read at call time, so the footer row follows setSpanCount.
                // With 2 spans, 7 items and the footer attached, positions 0 to 5 fill three rows
                // and position 6 takes both spans. With no footer parent, position 6 gets 1.
                if (adapter != null && position == adapter.getItemCount() - 1 && footer != null && footer.getParent() != null) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });
        return manager;
    }

    /**
     * Assumes the list still has the GridLayoutManager built here. Any other layout manager makes
     * the cast throw ClassCastException.
     */
    public void setSpanCount(int spanCount) {
        ((GridLayoutManager) refreshableView.getLayoutManager()).setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return ((GridLayoutManager) refreshableView.getLayoutManager()).getSpanCount();
    }

    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public int getDividerSize() {
        return dividerSize;
    }
}

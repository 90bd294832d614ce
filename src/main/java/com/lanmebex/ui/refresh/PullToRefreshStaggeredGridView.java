/*
 * Supplies a two-column vertical StaggeredGridLayoutManager, which places items of unequal height
 * in columns rather than aligned rows. The span count is read and written on that manager, not
 * kept in a field of this class.
 */
package com.lanmebex.ui.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * A staggered grid with pull-to-refresh and load-more; the spaces are read by its item decoration.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshRecycleView {

    private static final int DEFAULT_SPAN_COUNT = 2;

    private int horizontalSpace;
    private int verticalSpace;

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Unlike a GridLayoutManager this one takes no Context. The constant sets the starting
        // column count until setSpanCount changes it.
        return new StaggeredGridLayoutManager(DEFAULT_SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Assumes the list still has the StaggeredGridLayoutManager built here. Any other layout
     * manager makes the cast throw ClassCastException.
     */
    public void setSpanCount(int spanCount) {
        ((StaggeredGridLayoutManager) refreshableView.getLayoutManager()).setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return ((StaggeredGridLayoutManager) refreshableView.getLayoutManager()).getSpanCount();
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public int getHorizontalSpace() {
        return horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public int getVerticalSpace() {
        return verticalSpace;
    }
}

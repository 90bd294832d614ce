/*
 * Supplies a LinearLayoutManager, so items stack top to bottom and the parent's end-of-list check
 * fires at the bottom.
 */
package com.lanmebex.ui.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list with pull-to-refresh and load-more.
 */
public class PullToRefreshLinearRecycleView extends PullToRefreshRecycleView {

    public PullToRefreshLinearRecycleView(Context context) {
        super(context);
    }

    public PullToRefreshLinearRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // false keeps the order unreversed, with item 0 at the top.
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }
}

/*
 * Creates a RecyclerView as the refreshable view and connects its scroll events to onReachEnd,
 * leaving only the layout manager to subclasses.
 */
package com.lanmebex.ui.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A pull-to-refresh RecyclerView that asks for more when its last item comes into sight.
 * Subclasses set the layout manager.
 */
public abstract class PullToRefreshRecycleView extends PullToRefreshBases<RecyclerView> {

    public PullToRefreshRecycleView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor, before the subclass's own fields are initialized, so
        // createLayoutManager may use only its argument and static state.
        refreshableView.setLayoutManager(createLayoutManager(context));
        refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that leaves the list unable to scroll further counts. A
                // list shorter than the screen never scrolls, so it never triggers load-more.
                // Repeated events at the end are dropped by onReachEnd's loadingMore guard.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onReachEnd();
                }
            }
        });
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes given to this view are passed on, so XML attributes also apply to the
        // inner list.
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // A fixed id lets the list save and restore its scroll state with the view hierarchy.
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager(Context context);
}

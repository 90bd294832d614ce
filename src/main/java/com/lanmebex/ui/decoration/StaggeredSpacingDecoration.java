/*
 * Spaces items in a staggered grid by the span index the layout manager assigned, not by position.
 * Non-full-span items get side offsets and a top offset, and full-span items get only a bottom
 * offset when they are the adapter's last position. A BaseListAdapter header shifts which
 * positions count as the first row.
 */
package com.lanmebex.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.lanmebex.arch.BaseListAdapter;

/**
 * 瀑布流的{@link android.support.v7.widget.RecyclerView.ItemDecoration}.
 */

public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = StaggeredSpacingDecoration.class.getSimpleName();

    /**
     * Protected so subclasses can read the span count and the three spacing values.
     */
    protected int spanCount;
    protected int spacing;
    protected int topSpacing;
    protected int bottomSpacing;

    public StaggeredSpacingDecoration(int spanCount, int spacing, int topSpacing, int bottomSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position >= 0) {

            BaseListAdapter adapter = (BaseListAdapter) parent.getAdapter();
            int headerCount = adapter.hasHeader() ? 1 : 0;

            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Uses the span index from the layout params, because staggered items are not placed
            // in position order.
            int column = lp.getSpanIndex();

            if (!lp.isFullSpan()) {
                //计算左右两侧的分隔空间
                if (column == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else if (column == spanCount - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }

                // Positions from headerCount up to spanCount + headerCount - 1 count as the top
                // row and get spacing. For example, with a header and two spans, positions 1 and 2
                // get spacing, and later positions get topSpacing.
                if (position >= headerCount && (position < (spanCount + headerCount))) { // top edge
                    outRect.top = spacing;
                } else {
                    outRect.top = topSpacing;
                }
            } else {
                // Only a full-span item at the adapter's last position gets bottomSpacing, and
                // other full-span items get no offsets.
                if (position >= adapter.getItemCount() - 1) {
                    outRect.bottom = bottomSpacing;
                }
            }

        }

    }
}

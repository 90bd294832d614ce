/*
 * Spaces grid items so that every non-full-span column gets the same total horizontal offset. With
 * includeEdge, the outer edges, the top of the first row and the bottom of every item get spacing.
 * Without it, spacing goes only between columns and between rows. The layout manager must be a
 * GridLayoutManager.
 */
package com.lanmebex.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局的ItemDecoration.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = GridSpacingDecoration.class.getSimpleName();

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - 0; // item position
        if (position >= 0) {
            // The column assumes each earlier position occupied one span. The span size only
            // decides whether horizontal offsets are applied.
            int column = position % spanCount; // item column
            int spanSize = ((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(position);

            if (includeEdge) {

                // With spanCount 3 and spacing 12, columns 0, 1 and 2 get (left, right) of (12,4),
                // (8,8) and (4,12). Each totals 16, and neighbours meet with a 12 gap.
                if (spanSize < spanCount) {
                    outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                }

                // Only the first spanCount positions get top spacing. Every item gets bottom
                // spacing, which separates the rows.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }

                outRect.bottom = spacing; // item bottom
            } else {

                // With spanCount 3 and spacing 12, columns get (0,8), (4,4) and (8,0). Each totals
                // 8, and adjacent gaps are 12.
                if (spanSize < spanCount) {
                    outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                    outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                }

                // Rows after the first get top spacing, so no space appears above the first row or
                // below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}

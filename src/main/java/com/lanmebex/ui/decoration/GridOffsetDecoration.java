/*
 * Gives grid items left and right offsets by column, plus a fixed bottom offset. Items whose span
 * size equals the span count get no offsets. The parent's layout manager must be a
 * GridLayoutManager, because it is cast to read the span size lookup.
 */
package com.lanmebex.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局的Decoration, 设置左右及底部间距.
 * <p>
 * 占满整行的item不设置间距
 * </p>
 */
public class GridOffsetDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = GridOffsetDecoration.class.getSimpleName();

    private int spanCount;
    private int spacing;
    private int bottomSpacing;
    private boolean includeEdge;

    public GridOffsetDecoration(int spanCount, int spacing, int bottomSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A negative adapter position (no adapter position for the view) leaves the rect
        // untouched.
        int position = parent.getChildAdapterPosition(view); // item position
        if (position >= 0) {
            // The column is derived only from position modulo spanCount. For example, with
            // spanCount 3, spacing 10 and includeEdge true, position 3 is column 0 and gets left
            // 10, right 5; position 4 is column 1 and gets 5 on both sides.
            int column = position % spanCount; // item column
            int spanSize = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(position);
            // Full-row items skip every offset, including bottomSpacing.
            if (spanSize != spanCount) {
                if (column == 0) {
                    outRect.left = includeEdge ? spacing : 0;
                    outRect.right = spacing / 2;
                } else if (column == spanCount - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = includeEdge ? spacing : 0;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }

                outRect.bottom = bottomSpacing; // item bottom
            }
        }
    }
}

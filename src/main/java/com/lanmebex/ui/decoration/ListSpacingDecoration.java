/*
 * Sets list item offsets for adapters that are BaseListAdapter: side spacing on both sides and
 * bottomSpacing under each item. Only the very first item gets top spacing, and only when there is
 * no header. A header at position 0 gets no offsets.
 */
package com.lanmebex.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.arch.BaseListAdapter;

public class ListSpacingDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;
    private int spacing;

    public ListSpacingDecoration(int bottomSpacing, int spacing) {
        this.bottomSpacing = bottomSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The adapter must be a BaseListAdapter, or the cast throws.
        if (((BaseListAdapter) parent.getAdapter()).hasHeader()) {
            if (itemPosition == 0) {
                outRect.set(0, 0, 0, 0);
            } else if (itemPosition == 1) {
                outRect.set(spacing, 0, spacing, bottomSpacing);
            } else {
                outRect.set(spacing, 0, spacing, bottomSpacing);
            }
        } else {
            if (itemPosition == 0) {
                outRect.set(spacing, spacing, spacing, bottomSpacing);
            } else {
                outRect.set(spacing, 0, spacing, bottomSpacing);
            }
        }
    }

}

/*
 * Gives list items margins from five separately set values, all 0 until their setters are called.
 * A header at position 0 gets none. The first content item gets topSpacing, middle items get side
 * margins and bottomSpacing, and the adapter's last position gets only lastBottomSpacing, with no
 * side margins. The adapter must be a BaseListAdapter.
 */
package com.lanmebex.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.arch.BaseListAdapter;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;
    private int topSpacing;
    private int lastBottomSpacing;
    private int leftSpacing;
    private int rightSpacing;

    public int getBottomSpacing() {
        return bottomSpacing;
    }

    public void setBottomSpacing(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    public int getTopSpacing() {
        return topSpacing;
    }

    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    public int getLastBottomSpacing() {
        return lastBottomSpacing;
    }

    public void setLastBottomSpacing(int lastBottomSpacing) {
        this.lastBottomSpacing = lastBottomSpacing;
    }

    public void setLeftSpacing(int leftSpacing) {
        this.leftSpacing = leftSpacing;
    }

    public void setRightSpacing(int rightSpacing) {
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        BaseListAdapter adapter = (BaseListAdapter) parent.getAdapter();
        // The first-item check comes before the last-item check. So a single content item, at
        // position 0 without a header or at position 1 with one, gets the first-item margins and
        // not lastBottomSpacing.
        if (adapter.hasHeader()) {
            if (itemPosition == 0) {
                outRect.set(0, 0, 0, 0);
            } else if (itemPosition == 1) {
                outRect.set(leftSpacing, topSpacing, rightSpacing, bottomSpacing);
            } else if (itemPosition == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, lastBottomSpacing);
            } else {
                outRect.set(leftSpacing, 0, rightSpacing, bottomSpacing);
            }
        } else {
            if (itemPosition == 0) {
                // For example, with no header, three items, left and right 8, top 4, bottom 6 and
                // last 20: position 0 gets (8,4,8,6), position 1 gets (8,0,8,6) and position 2
                // gets (0,0,0,20).
                outRect.set(leftSpacing, topSpacing, rightSpacing, bottomSpacing);
            } else if (itemPosition == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, lastBottomSpacing);
            } else {
                outRect.set(leftSpacing, 0, rightSpacing, bottomSpacing);
            }
        }
    }
}

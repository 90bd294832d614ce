/*
 * Sets per-item insets for a RecyclerView whose adapter must be a BaseListAdapter. The first item
 * gets no inset, and the last item gets bottomSpace below it; bottomSpace stays zero until
 * setBottomSpace is called.
 */
package com.lanmebex.motionbooks.create.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.lanmebex.arch.BaseListAdapter;

public class ListSpaceDecoration extends RecyclerView.ItemDecoration {

    private int topSpace;
    private int bottomSpace;

    public void setTopSpace(int topSpace) {
        this.topSpace = topSpace;
    }

    public void setBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    /**
     * Items between the first and the last keep whatever outRect already holds.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        BaseListAdapter adapter = (BaseListAdapter) parent.getAdapter();
        if (itemPosition == 0) {
            outRect.set(0, 0, 0, 0);
        } else if (itemPosition == adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, bottomSpace);
        }
    }
}

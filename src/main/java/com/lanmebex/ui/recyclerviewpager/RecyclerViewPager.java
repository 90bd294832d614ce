package com.lanmebex.ui.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that pages: after a drag or fling it settles with one item centred, as a
 * ViewPager would. getCurrentPosition() is the adapter position of the centred item.
 */
public class RecyclerViewPager extends RecyclerView {

    private int requestedPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    @Override
    public void scrollToPosition(int position) {
        requestedPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        requestedPosition = position;
        super.smoothScrollToPosition(position);
    }

    /**
     * The adapter position of the child nearest the centre; before any child is laid out, the
     * position last scrolled to (0 when none).
     */
    public int getCurrentPosition() {
        int center = getWidth() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                int position = getChildAdapterPosition(child);
                if (position != NO_POSITION) {
                    bestDistance = distance;
                    best = position;
                }
            }
        }
        if (best != NO_POSITION) {
            return best;
        }
        return requestedPosition != NO_POSITION ? requestedPosition : 0;
    }
}

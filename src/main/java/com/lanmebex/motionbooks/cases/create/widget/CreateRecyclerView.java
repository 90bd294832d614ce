/*
 * RecyclerView that takes focus itself before its children. When the framework asks it to pass
 * focus down, it hands focus to the first visible child that accepts it. Forward requests scan
 * children from the first, and all others scan from the last. No scan happens while a layout pass
 * is being computed.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CreateRecyclerView extends RecyclerView {

    public CreateRecyclerView(Context context) {
        super(context);
        initFocusability();
    }

    public CreateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFocusability();
    }

    public CreateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusability();
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the list take focus first. onRequestFocusInDescendants below
     * is then the route by which focus reaches a child.
     */
    private void initFocusability() {
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (isComputingLayout()) {
            // If we are in the middle of a layout calculation, don't let the framework
            // take outside focus.
            return false;
        }

        int count = getChildCount();

        int index, increment, end;

        // Only the FOCUS_FORWARD bit is tested; any direction without it scans backward. end is
        // one step past the last index in scan order, so with 3 children forward visits 0, 1, 2
        // and backward visits 2, 1, 0.
        if ((direction & View.FOCUS_FORWARD) != 0) {
            index = 0;
            increment = 1;
            end = count;
        } else {
            index = count - 1;
            increment = -1;
            end = -1;
        }

        for (int i = index; i != end; i += increment) {
            View child = getChildAt(i);

            // Invisible and gone children are skipped, and the first child that accepts focus ends
            // the scan.
            if (child.getVisibility() == View.VISIBLE
                    && child.requestFocus(direction,
                    previouslyFocusedRect)) {
                return true;
            }
        }
        // Reports the request as not handled when no child took focus.
        return false;
    }
}

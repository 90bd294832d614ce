/*
 * RecyclerView that tries to take focus itself before its children. When focus must move into
 * children, it tries visible children in the order the direction implies.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CreateRecyclerView extends RecyclerView {

    public CreateRecyclerView(Context context) {
        super(context);
        init();
    }

    public CreateRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreateRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The list itself is offered focus first, and onRequestFocusInDescendants runs only when
        // it does not keep it.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Refuses to hand focus to children while a layout pass is computing, as they may be
        // mid-rebind.
        if (isComputingLayout()) {
            return false;
        }
        int count = this.getChildCount();
        int start;
        int increment;
        int end;

        // The FOCUS_FORWARD bit also appears in FOCUS_DOWN and FOCUS_RIGHT, so these scan from
        // first to last. Others scan from last to first: with 3 children i runs 2, 1, 0. With no
        // children start equals end, so the loop never runs.
        if (0 != (direction & FOCUS_FORWARD)) {
            start = 0;
            increment = 1;
            end = count;
        } else {
            start = count - 1;
            increment = -1;
            end = -1;
        }
        for (int i = start; i != end; i += increment) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (child.requestFocus(direction, previouslyFocusedRect)) {
                    return true;
                }
            }
        }
        // Reports the request as not handled when no child took focus
        return false;
    }
}

/*
 * A FrameLayout that hands its touch stream to a ViewDragHelper supplied from outside, so the
 * helper can drag the group's children. While no helper is set, or the group is disabled, both
 * touch methods fall back to FrameLayout's own handling.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AudioEditIndicatorGroup extends FrameLayout {

    /**
     * Null until setIndicatorDrager is called; the helper must have been created for this group so
     * the child positions it reads are in this group's coordinates.
     */
    private ViewDragHelper indicatorDragger;

    public AudioEditIndicatorGroup(Context context) {
        super(context);
    }

    public AudioEditIndicatorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioEditIndicatorGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = 21)
    public AudioEditIndicatorGroup(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        if (indicatorDragger != null && isEnabled()) {
            // The helper decides when to intercept, so a drag that starts on a child takes the
            // later events away from that child.
            result = indicatorDragger.shouldInterceptTouchEvent(ev);
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (indicatorDragger != null && isEnabled()) {
            indicatorDragger.processTouchEvent(event);
            // Returning true keeps the group as the gesture's target, so the later move and up
            // events still reach the helper.
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setIndicatorDrager(ViewDragHelper drager) {
        indicatorDragger = drager;
    }
}

/*
 * A FrameLayout that routes touch handling to a ViewDragHelper supplied from outside, so its child
 * views can be dragged. Interception and touch processing both go to that helper only while the
 * group is enabled and the helper has been set with setIndicatorDrager. Before then, or when
 * disabled, it falls back to plain FrameLayout behavior.
 */
package com.lanmebex.motionbooks.cases.create.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AudioEditIndicatorGroup extends FrameLayout
{
    /**
     * Set only through setIndicatorDrager. While it is null, every touch path falls through to
     * FrameLayout.
     */
    private ViewDragHelper dragHelper;
    
    public AudioEditIndicatorGroup(Context context)
    {
        super(context);
    }
    
    public AudioEditIndicatorGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public AudioEditIndicatorGroup(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @RequiresApi(api = 21)
    public AudioEditIndicatorGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Letting the helper decide interception allows a drag that begins over a child to be
        // taken from that child once the helper spots it.
        return dragHelper != null && isEnabled() ? dragHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (dragHelper != null && isEnabled())
        {
            dragHelper.processTouchEvent(event);
            // Returning true claims the gesture, so the move and up events that follow also reach
            // the helper.
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    public void setIndicatorDrager(ViewDragHelper dragHelper)
    {
        this.dragHelper = dragHelper;
    }
}

/*
 * A SwipeRefreshLayout that takes over a gesture only when it is a downward pull, leaving sideways
 * drags to its children. On ACTION_DOWN it records the first pointer's id and start position. On
 * each ACTION_MOVE it compares that pointer's position with the start. Once the pull is judged
 * vertical enough, it sets isDragging and lets the parent class intercept. onTouchEvent then
 * forwards move, up and cancel events to the refresh logic only while isDragging is set, so a
 * gesture that was never claimed cannot start a refresh.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 只在纵向下拉时交给下拉刷新处理触摸事件
 */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Positions are looked up by this id, so extra fingers changing pointer indices do not mix up
     * coordinates.
     */
    private int activePointerId;

    // initialY and initialX hold the Y and X position of the first down event.

    private float initialY, initialX;

    // isDragging indicates whether a vertical pull has been handed to the refresh layout.
    private boolean isDragging;

    private int touchSlop;

    /**
     * Passes null attributes, so only default styling applies.
     */
    public MSwipeRefreshLayout(Context context) {

        // This constructor reads touchSlop the same way as the two-argument one.
        super(context, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts unclaimed.
                isDragging = false;
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                float downY = getPointerY(ev, activePointerId);
                float downX = getPointerX(ev, activePointerId);
                // The helpers return -1 when the pointer id is not in the event; the gesture is
                // then not intercepted.
                if (downY == -1 || downX == -1) {
                    return false;
                }
                initialY = downY;
                initialX = downX;
                // The parent class also sees the down event so it can record its own start state.
                intercept = super.onInterceptTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                // When refreshing is disabled, the break below is skipped and control falls into
                // default, leaving the decision to the parent class.
                if (isEnabled()) {
                    float x = getPointerX(ev, activePointerId);
                    float y = getPointerY(ev, activePointerId);
                    if (y == -1 || x == -1) {
                        return intercept;
                    }
                    float yDiff = y - initialY;
                    float xDiff = x - initialX;
                    // Only downward movement past the slop counts; upward movement never sets
                    // isDragging.
                    if (yDiff > touchSlop) {
                        // Example with slop 16: yDiff 30 and xDiff 10 is mostly vertical, so it is
                        // claimed.
                        if (Math.abs(xDiff) < Math.abs(yDiff)) {// 如果用户垂直滑动
                            isDragging = true;
                            return super.onInterceptTouchEvent(ev);
                        } else if (!(Math.abs(xDiff) * 0.5 >= Math.abs(yDiff))) {// 如果没有执行水平滑动，则置为true
                            isDragging = true;
                            return super.onInterceptTouchEvent(ev);
                        }
                    }
                    // An unclaimed move returns false, so the child keeps receiving events.
                    break;
                }
            default:
                intercept = super.onInterceptTouchEvent(ev);
        }

        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                result = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                // Without a claimed pull these events return false and never reach the refresh
                // logic.
                if (isDragging) {// 执行刷新
                    result = super.onTouchEvent(ev);
                }
                break;
            default:
                result = super.onTouchEvent(ev);
                break;
        }
        return result;
    }

    private float getPointerY(MotionEvent ev, int activePointerId) {

        // findPointerIndex gives a negative index when the id is absent from this event.
        int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    private float getPointerX(MotionEvent ev, int activePointerId) {

        int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, pointerIndex);
    }
}

/*
 * A ScrollView that lets its single child be dragged past the top or bottom edge and springs it
 * back on release. On each move, handleTouch scrolls by the finger delta. When the scroll position
 * sits at either edge, it also shifts the child's layout by that delta, first saving the child's
 * original bounds in initialBounds. On ACTION_UP, restoreLayout plays a 200 ms translate
 * animation, puts the child back at the saved bounds and clears them. The stock ScrollView
 * handling then runs on the same event.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class CustomerScrollView extends ScrollView {

    private Context context;

    /**
     * Child bounds taken at the first edge drag; an empty rect means no displacement is pending.
     */
    private Rect initialBounds = new Rect();
    /**
     * Set only after inflation; while null, every touch goes straight to ScrollView.
     */
    private View childView;
    /**
     * Y of the previous event; each move is measured against it.
     */
    private float lastTouchY;

    public CustomerScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
    }

    protected void onFinishInflate() {

        super.onFinishInflate();
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (childView == null) {// ScrollView中只允许存在一个子View控件
            return super.onTouchEvent(ev);
        } else {
            // The custom handling runs first, then ScrollView receives the same event.
            handleTouch(ev);
            return super.onTouchEvent(ev);
        }

    }

    private void handleTouch(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (hasSavedBounds()) {
                    restoreLayout();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastTouchY 500 and Y 480 give 20, so
                // scrolling advances 20 and the child's top moves up 20.
                final int offsetY = (int) (lastTouchY - ev.getY());
                scrollBy(0, offsetY);
                lastTouchY = ev.getY();

                if (isAtEdge()) {
                    // Bounds are captured only once per displacement, so the release returns the
                    // child to where it sat before dragging.
                    if (initialBounds.isEmpty()) {
                        initialBounds.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                    }
                    // 在边缘时移动子View，偏移限制在200以内
                    if (childView.getTop() - offsetY < 200 && childView.getTop() - offsetY > -200) {
                        // Top and bottom shift equally, keeping the height; with top 190 and
                        // offset -15 the new top 205 is out of range, so that step is skipped.
                        childView.layout(childView.getLeft(), childView.getTop() - offsetY, childView.getRight(), childView.getBottom()
                                - offsetY);
                    }
                }
                break;
        }

    }

    /**
     * 滚动到边缘
     */
    private boolean isAtEdge() {

        // Maximum scroll range: a 1500 px child in a 1000 px view gives 500, so scrollY 0 or 500
        // counts as an edge.
        int height = childView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();

        return (scrollY == 0 || scrollY == height);
    }

    private boolean hasSavedBounds() {

        return !initialBounds.isEmpty();
    }

    private void restoreLayout() {

        TranslateAnimation anim = new TranslateAnimation(0, 0, childView.getTop(), initialBounds.top);
        anim.setDuration(200);
        childView.startAnimation(anim);
        childView.layout(initialBounds.left, initialBounds.top, initialBounds.right, initialBounds.bottom);
        // Emptying lets the next drag capture fresh bounds and makes hasSavedBounds false.
        initialBounds.setEmpty();
    }
}

/*
 * Lays the header out just above the content with its bottom edge at offset, so offset 0 hides it
 * and offset triggerDistance shows it whole. Every change to offset goes through setOffset, which
 * requests a new layout. Touches are taken from the content only for a downward drag while the
 * content is at its top and no refresh runs. The drag sets offset at half the finger's travel, and
 * a release past triggerDistance starts a refresh.
 */
package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-down refresh around one content view, with a custom header view above it. The listener
 * hears the pull distance, whether a release would refresh (onPullEnable), and onRefresh on such a
 * release; setRefreshing(false) hides the header again. With targetScrollWithLayout the content
 * moves down with the header.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    /**
     * Offset per pixel of finger travel: a 300 px drag gives an offset of 150.
     */
    private static final float DRAG_RATE = 0.5f;

    private View headerView;
    private View target;
    private OnPullRefreshListener listener;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullEnable;
    private float initialDownY;
    private int offset;
    private final int touchSlop;
    /**
     * 64 dp in pixels, e.g. 128 at density 2; it is both the header's fixed height and the pull
     * that arms a refresh.
     */
    private final int triggerDistance;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Turning refreshing on never shrinks a larger pull offset and only lifts a smaller one to the
     * full header; turning it off hides the header at once.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            if (offset < triggerDistance) {
                setOffset(triggerDistance);
            }
        } else {
            setOffset(0);
        }
    }

    /**
     * Caches the first child other than the header; while none exists it returns null and searches
     * again on the next call.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View content = getTarget();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // The header is measured exactly triggerDistance tall, so a full pull shows all of it.
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(triggerDistance, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getTarget();
        if (content != null) {
            // With targetScrollWithLayout off, the content stays put and only the header slides
            // over it.
            int contentTop = top + (targetScrollWithLayout ? offset : 0);
            content.layout(left, contentTop, left + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
        if (headerView != null) {
            int headerTop = top + offset - headerView.getMeasuredHeight();
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
            headerView.bringToFront();
        }
    }

    private boolean canChildScrollUp() {
        View content = getTarget();
        // Direction -1 asks whether the content can still scroll toward its top; if so, the pull
        // is left to the content.
        return content != null && ViewCompat.canScrollVertically(content, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or when the content isn't at its top, every touch goes to the content.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the touch slop starts a drag; upward moves stay
                // with the content.
                if (ev.getY() - initialDownY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                // Returning true on down keeps the following moves and the release coming here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Measured from the down point, so the slop already passed counts too; upward
                // travel clamps to 0.
                int distance = (int) Math.max(0, (ev.getY() - initialDownY) * DRAG_RATE);
                setOffset(distance);
                if (listener != null) {
                    listener.onPullDistance(distance);
                    boolean enable = distance >= triggerDistance;
                    // onPullEnable fires only when the armed state flips, e.g. once as the offset
                    // passes triggerDistance, not on every move.
                    if (enable != pullEnable) {
                        pullEnable = enable;
                        listener.onPullEnable(enable);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // A cancel never refreshes; an up at or past triggerDistance snaps the header to
                // its full height and starts a refresh.
                if (offset >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setOffset(triggerDistance);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setOffset(0);
                }
                // When a refresh started, pullEnable is left set and the listener is not told
                // here.
                if (pullEnable && !refreshing && listener != null) {
                    pullEnable = false;
                    listener.onPullEnable(false);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }
}

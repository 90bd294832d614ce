package com.lanmebex.motionbooks.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lanmebex.motionbooks.util.ScreenUtil;

/**
 * 手势布局
 */
public class GestureLayout extends FrameLayout {

    public static final String TAG = GestureLayout.class.getSimpleName();

    public interface GestureListener {
        void onSwipeRight();

        void onSwipeLeft();
    }

    /**
     * Save a reference to {@link GestureListener} interface to reuse it across {@link GestureDetector} methods.
     */
    GestureListener gestureListener;

    /**
     * Detector fed with every touch event dispatched to this layout.
     */
    private GestureDetector gestureDetector;

    /**
     * Distance used when considering a swipe detected by the gesture detector.
     */
    static int swipeThreshold;

    /**
     * Minimum touch movement required to start a scroll. The minimum touch movement is the threshold used to differentiate between tap and
     * scroll events pattern interpretation - i.e., a tap is a scroll with a history of zero length. Filtered by {@link
     * android.view.ViewConfiguration#getScaledTouchSlop()} as returned by its {@link android.view.ViewConfiguration} instance.
     */
    int touchSlop;

    boolean gestureEnabled = true;

    public GestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initGesture();
    }

    public GestureLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        initGesture();
    }

    public GestureLayout(Context context) {

        super(context);
        initGesture();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The detector sees every event before the child does. Only the first child receives
        // events, sent straight to it.
        gestureDetector.onTouchEvent(ev);
        if (this.getChildCount() > 0) {
            View child = getChildAt(0);
            child.dispatchTouchEvent(ev);
        }
        // Returning true keeps the whole gesture coming here even when the child consumes nothing.
        return true;
    }

    public void setGestureListener(GestureListener listener) {

        this.gestureListener = listener;
    }

    private void initGesture() {

        // swipeThreshold is static, so the most recently built layout sets it for every instance.
        // It is one third of the screen width, e.g. 1080 px gives 360. In the layout editor it is
        // 0.
        swipeThreshold = isInEditMode() ? 0 : ScreenUtil.Instance.getScreenWidth() / 3;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(GestureLayout.this));
    }

    /**
     * This replaces View's enabled state: only gestureEnabled is read and written, and super is
     * not called.
     */
    public boolean isEnabled() {

        return gestureEnabled;
    }

    public void setEnabled(boolean enable) {

        this.gestureEnabled = enable;
    }

    /**
     * A fling mostly along x, longer than swipeThreshold and past the touch slop, is a swipe;
     * it goes to the listener while gestures are enabled.
     */
    private static class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final GestureLayout layout;

        SwipeGestureListener(GestureLayout layout) {
            this.layout = layout;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null || !layout.gestureEnabled || layout.gestureListener == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < Math.max(swipeThreshold, layout.touchSlop)) {
                return false;
            }
            if (dx > 0) {
                layout.gestureListener.onSwipeRight();
            } else {
                layout.gestureListener.onSwipeLeft();
            }
            return true;
        }
    }
}

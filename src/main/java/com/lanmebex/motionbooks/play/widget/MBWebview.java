/*
 * WebView for the play page that turns on JavaScript, DOM storage, wide viewport and autoplay, and
 * classifies touch drags into swipe or scroll callbacks. onTouchEvent feeds each event to a
 * GestureDetectorCompat, but only when a ScrollCallback is set, and always passes it on to the
 * normal WebView handling. onScroll locks the first direction seen for a gesture in
 * scrollDirection, and the lock is released when the finger lifts or the gesture is cancelled.
 * destroy stops loading and clears the memory cache before the WebView is released.
 */
package com.lanmebex.motionbooks.play.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 游戏播放页 webview
 */

public class MBWebview extends WebView implements GestureDetector.OnGestureListener {


    private static final int STATE_NONE = 0;
    private static final int STATE_VERTICAL = 1;
    private static final int STATE_HORIZONTAL = 2;

    /**
     * 滑动方向
     */
    private int scrollDirection = STATE_NONE;

    private GestureDetectorCompat gestureDetector;

    /**
     * 手势监听
     */
    private ScrollCallback scrollCallback;

    public MBWebview(Context context) {
        super(context);
        initSettings(context);
    }

    public MBWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public MBWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MBWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSettings(context);
    }

    public MBWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initSettings(context);
    }

    private void initSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start without a user tap; guarded because this setter requires API
            // 17.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        gestureDetector = new GestureDetectorCompat(getContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = MotionEventCompat.getActionMasked(event);

        // Resetting before the detector runs frees the next gesture to pick a new direction.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            scrollDirection = STATE_NONE;
        }

        if (scrollCallback != null) {
            // Feeding the detector only with a callback set is what lets onScroll call
            // scrollCallback without a null check. The detector's result is ignored, so the
            // WebView still scrolls and handles taps itself.
            gestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        stopLoading();
        clearCache(false);
        super.destroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onScroll still fires with false here, because GestureDetector calls it whatever onDown
        // returns.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (scrollCallback != null) {
            scrollCallback.onSingleTap(e);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (distanceX != 0 || distanceY != 0) {
            // Horizontal needs the vertical step under half the horizontal one: dx=10, dy=4 gives
            // 4 < 5, horizontal; dy=6 is vertical. Once a gesture is locked horizontal,
            // vertical-looking steps match neither branch and are dropped; once locked vertical,
            // every step is reported as vertical.
            if (Math.abs(distanceY) < Math.abs(distanceX) / 2 && (scrollDirection == STATE_NONE || scrollDirection == STATE_HORIZONTAL)) {
                scrollDirection = STATE_HORIZONTAL;
                // A positive distanceX (previous x minus current x) reports onSwipeRight, and a
                // negative one reports onSwipeLeft.
                if (distanceX > 0) {
                    scrollCallback.onSwipeRight();
                } else if (distanceX < 0) {
                    scrollCallback.onSwipeLeft();
                }
            } else if (scrollDirection == STATE_NONE || scrollDirection == STATE_VERTICAL) {
                scrollDirection = STATE_VERTICAL;
                // Positive distanceY reports onScrollDown, negative reports onScrollUp; a zero
                // component reports nothing.
                if (distanceY > 0) {
                    scrollCallback.onScrollDown();
                } else if (distanceY < 0) {
                    scrollCallback.onScrollUp();
                }
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public interface ScrollCallback {
        void onSwipeLeft();

        void onSwipeRight();

        void onScrollUp();

        void onScrollDown();

        void onSingleTap(MotionEvent event);
    }

}

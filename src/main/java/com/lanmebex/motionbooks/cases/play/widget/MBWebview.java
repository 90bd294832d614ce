/*
 * A WebView that applies fixed settings in every constructor and, once a ScrollCallback is set,
 * runs its touch events through a gesture detector to turn drags and taps into direction
 * callbacks. onTouchEvent passes each event to the detector and then to normal WebView handling,
 * so the page keeps scrolling while the callback hears about the gesture. onScroll locks a gesture
 * to the first axis it picks, kept in scrollDirection, and onTouchEvent clears that lock on up or
 * cancel. destroy stops loading and clears the in-memory cache before the base teardown.
 */
package com.lanmebex.motionbooks.cases.play.widget;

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

import com.lanmebex.motionbooks.utils.FileUtils2;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class MBWebview extends WebView implements GestureDetector.OnGestureListener {

    /**
     * Axis lock for the current gesture; it stays SCROLL_NONE until onScroll picks an axis.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_VERTICAL = 1;
    private static final int SCROLL_HORIZONTAL = 2;

    private GestureDetectorCompat gestureDetector;
    private ScrollCallback scrollCallback;
    private int scrollDirection = SCROLL_NONE;

    public MBWebview(Context context) {
        super(context);
        configureSettings(context);
    }

    public MBWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    public MBWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MBWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configureSettings(context);
    }

    public MBWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        configureSettings(context);
    }

    /**
     * Shared by every constructor, so the view gets the same settings however it is created.
     * JavaScript, DOM storage, databases and file access are on; the page is laid out to the
     * viewport width and zoomed out to fit; from API 17 media may start without a user gesture.
     */
    private void configureSettings(Context context) {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The web database directory comes from FileUtils2 and is created if missing; a failure to
        // create it is only printed, and the path is still handed to the settings.
        File app_db = new File(FileUtils2.getWebDatabasePath(context));
        if (!app_db.exists()) {
            try {
                FileUtils.forceMkdir(app_db);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        webSettings.setDatabasePath(app_db.getAbsolutePath());

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The detector reports back to this view's own OnGestureListener methods.
        gestureDetector = new GestureDetectorCompat(getContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ending the gesture resets the axis lock, so the next touch can pick a new direction.
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            scrollDirection = SCROLL_NONE;
        }

        // The detector is fed only while a callback is set, which is what lets onScroll call
        // scrollCallback without its own null check.
        if (scrollCallback != null) {
            gestureDetector.onTouchEvent(event);
        }

        // The detector's result is ignored and the WebView always handles the event as well.
        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        // false keeps disk cache files; only the in-memory cache is cleared before the base
        // destroy.
        stopLoading();
        clearCache(false);

        super.destroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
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
        // GestureDetector distances are previous minus current position, so a positive distanceX
        // means the finger moved left. A step counts as horizontal when |dy| is under half of
        // |dx|: dx=10, dy=4 gives 4 < 5, horizontal; dx=10, dy=6 is vertical. Under a horizontal
        // lock, vertical-looking steps are dropped; under a vertical lock, every later step goes
        // to the vertical branch.
        if (distanceX != 0 || distanceY != 0) {
            if (Math.abs(distanceY) < Math.abs(distanceX) / 2 && (scrollDirection == SCROLL_NONE
                    || scrollDirection == SCROLL_HORIZONTAL)) {
                scrollDirection = SCROLL_HORIZONTAL;
                if (distanceX > 0) {
                    //左滑
                    scrollCallback.onScrollRight();
                } else if (distanceX < 0) {
                    //右滑
                    scrollCallback.onScrollLeft();
                }
            } else {
                if (scrollDirection == SCROLL_NONE || scrollDirection == SCROLL_VERTICAL) {
                    scrollDirection = SCROLL_VERTICAL;
                    if (distanceY > 0) {
                        //上滑
                        scrollCallback.onScrollDown();
                    } else if (distanceY < 0) {
                        //下滑
                        scrollCallback.onScrollUp();
                    }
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


    /**
     * Setting null stops onTouchEvent from feeding the gesture detector.
     */
    public void setScrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    /**
     * Receives gestures decoded by onScroll and onSingleTapUp; the scroll methods can fire once
     * per move event, many times in one drag.
     */
    public interface ScrollCallback {

        void onScrollUp();

        void onSingleTap(MotionEvent e);

        void onScrollDown();

        void onScrollRight();

        void onScrollLeft();
    }


}

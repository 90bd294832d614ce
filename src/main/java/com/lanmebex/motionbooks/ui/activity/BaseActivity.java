/*
 * Base activity that finds three title views by fixed ids, typed through generics, and gives each
 * subclass the same behaviour. It reports each resume and pause to a shared helper and keeps the
 * system UI in low-profile mode. It also closes on release of the back key and hides the soft
 * keyboard on touches that reach the activity.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.UmengStatisUtil;

/**
 * 所有Activity的基类
 */
public class BaseActivity<LeftView extends View, CenterView extends View, RightView extends View> extends Activity {

    /**
     * Set by initTitleViews; it is null when the layout has no view with id leftView.
     */
    public LeftView leftView;

    public CenterView centerView;

    public RightView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title views are looked up here, so a subclass must set its content view before
        // calling super.onCreate, or the three fields stay null.
        initTitleViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengStatisUtil.Instance.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengStatisUtil.Instance.onPause(this);
    }

    @TargetApi(11)
    @Override
    protected void onStart() {
        // Low profile needs API 11; on older versions the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        }
        super.onStart();
    }

    @SuppressWarnings("unchecked")
    public void initTitleViews() {
        // The casts erase to View, so a view of the wrong class fails only where a subclass uses
        // the field as its declared type.
        leftView = (LeftView) findViewById(R.id.leftView);
        centerView = (CenterView) findViewById(R.id.centerView);
        rightView = (RightView) findViewById(R.id.rightView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the press stops the default back handling on key down; the activity then
        // closes on release in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closed through ApplicationUtil rather than by the default back behaviour.
            ApplicationUtil.Instance.finishActivity(this);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 触屏时使软件盘隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here. With a focused view, the keyboard is
        // hidden and the hide call's result is returned in place of the default.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The system bars come back when the user touches the screen; once they are shown again the
     * window goes back to low profile.
     */
    private static class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        private final Activity activity;

        UiVisibilityListener(Activity activity) {
            this.activity = activity;
        }

        @TargetApi(11)
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }
}

/*
 * The FragmentActivity counterpart of BaseActivity. It binds the three generic title views by id
 * in onCreate, reports resume and pause to the same helper and keeps the window in low profile. It
 * closes on back release through ApplicationUtil and hides the soft keyboard on touches.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.UmengStatisUtil;

public class BaseFragmentActivity<LeftView extends View, CenterView extends View, RightView extends View> extends FragmentActivity {

    public LeftView leftView;

    public CenterView centerView;

    public RightView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so subclasses must call setContentView first for the
        // title views to be found.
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
        // On API levels below 11, neither the low-profile flag nor the visibility listener is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        }
        super.onStart();
    }

    @SuppressWarnings("unchecked")
    public void initTitleViews() {
        // These are unchecked casts to the generic types. The erased cast is only to View, so a
        // wrong view class shows up later, where the subclass uses the field.
        leftView = (LeftView) findViewById(R.id.leftView);
        centerView = (CenterView) findViewById(R.id.centerView);
        rightView = (RightView) findViewById(R.id.rightView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on key down so the framework's own back handling does not run; onKeyUp
        // closes the activity instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // Only touches not handled by a view reach here. When something has focus, the return
        // value says whether the keyboard was hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The system bars come back when the user touches the screen; once they are shown again the
     * window goes back to low profile.
     */
    private static class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        private final android.support.v4.app.FragmentActivity activity;

        UiVisibilityListener(android.support.v4.app.FragmentActivity activity) {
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

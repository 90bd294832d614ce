/*
 * Common base for toolbar screens: setContentView also tints the status bar with getStatusBarColor
 * and registers the activity with ApplicationUtil, and finish removes it again. onResume and
 * onPause forward to UmengStatisUtil. The back key is consumed on key down and acts on key up
 * through ApplicationUtil.finishActivity.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.lanmebex.motionbooks.ui.widget.StatusBarHelper;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.UmengStatisUtil;

public class BaseToolBarActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Set at the start of onDestroy and returned by the overridden isDestroyed.
     */
    private boolean destroyed;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarHelper.setStatusBarColor(this, getStatusBarColor());
        ApplicationUtil.Instance.addActivity(this);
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

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void finish() {
        ApplicationUtil.Instance.removeActivity(this);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true on key down swallows the default back handling, so the back action
            // runs once, in onKeyUp.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApplicationUtil.Instance.finishActivity(this);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}

/*
 * Base activity that keeps its own resumed and destroyed flags, reports lifecycle events to shared
 * helper classes, and drops repeated starts of the same target activity. Each
 * startActivityForResult call first checks a static map of start times, keyed by target class name
 * and shared by all instances. A second start of one target within 800 ms of the last allowed
 * start is dropped.
 */
package com.lanmebex.motionbooks.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.core.log.Logger;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.utils.ActivityInitializer;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.motionbooks.utils.ResumePauseTracker;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 过滤点击间隔
     */
    private static final long MIN_CLICK_INTERVAL = 800;
    /**
     * Maps a target class name to the time in milliseconds of its last allowed start. It is
     * static, so the throttle spans every activity instance, and entries are never removed.
     */
    private static ArrayMap<String, Long> lastStartTimes = new ArrayMap<>();
    private boolean resumed;

    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        ActivityInitializer.initialize(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ActivityNavigator.onContentViewSet(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ResumePauseTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ResumePauseTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that isDestroyed already reports true to anything called
        // during teardown.
        destroyed = true;
        ActivityNavigator.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close animation replaces the default exit transition; an
        // enter animation of 0 means none.
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back behaviour runs only if
        // ActivityNavigator triggers it.
        ActivityNavigator.onBackPressed(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (!isTooFrequent(intent)) {
            Logger.log("startActivityForResult");
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public boolean isDestroyed() {
        // Answers from the local flag, which becomes true only once onDestroy starts.
        return destroyed;
    }

    public boolean isResumed() {
        return resumed;
    }

    private boolean isTooFrequent(Intent intent) {
        // Intents with no explicit component are never throttled.
        if (intent.getComponent() != null) {
            String keyName = intent.getComponent().getClassName();
            Long lastTime = lastStartTimes.get(keyName);
            long now = System.currentTimeMillis();
            // Example: a start at 1000 ms stores 1000. Another start for the same class at 1500 ms
            // gives 500 < 800 and is dropped without updating the stored time. One at 1900 ms
            // passes and stores 1900.
            if (lastTime != null && (now - lastTime) < MIN_CLICK_INTERVAL)//mili seconds
            {
                return true;
            } else {
                lastStartTimes.put(keyName, now);
                return false;
            }
        }
        return false;
    }
}

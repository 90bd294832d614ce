/*
 * Base activity that reports pause and resume to Analytics, starts a push session on creation and
 * plays a close animation on finish. It registers itself with AppUtil when its layout is set from
 * a resource and unregisters in onDestroy. It keeps its own destroyed and resumed flags for
 * callers to query. Launches that pass through startActivityForResult are throttled by one static
 * map from target class name to last accepted launch time, shared by every subclass.
 */
package com.lanmebex.motionbooks.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lanmebex.motionbooks.common.R;
import com.lanmebex.motionbooks.common.analytics.Analytics;
import com.lanmebex.motionbooks.common.analytics.PushManager;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Window in milliseconds during which a second launch of the same target class is dropped.
     */
    private static final long LAUNCH_INTERVAL_MS = 800;

    /**
     * Static, so the throttle spans all activities. Keys are fully qualified target class names,
     * so there is at most one entry per target class.
     */
    private static ArrayMap<String, Long> lastLaunchTimes = new ArrayMap<>();

    private boolean destroyed;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;

        PushManager.startPushSession(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Only this overload calls AppUtil.addActivity; the two View overloads below do not, while
        // onDestroy calls removeActivity in every case.
        AppUtil.addActivity(this);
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
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        Analytics.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyed already reports true while teardown runs.
        destroyed = true;
        AppUtil.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so it applies to this exit; 0 means no enter animation for the
        // activity shown beneath.
        overridePendingTransition(0, R.anim.activity_close_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A dropped launch returns silently: the caller gets no result and no error.
        if (!isDuplicateLaunch(intent)) {
            Logger.error("startActivityForResult");
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public boolean isDestroyed() {
        // Replaces the platform answer with this class's own flag, which stays false until
        // onDestroy.
        return destroyed;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    // A launch of the same activity within LAUNCH_INTERVAL_MS of the last recorded one is ignored
    private boolean isDuplicateLaunch(Intent intent) {
        // Intents without an explicit component, such as implicit actions, are never throttled.
        if (intent.getComponent() != null) {
            String className = intent.getComponent().getClassName();
            Long lastLaunchTime = lastLaunchTimes.get(className);
            long now = System.currentTimeMillis();
            // Example: a launch accepted at 1000 ms is recorded; one at 1500 ms (500 < 800) is
            // dropped and leaves 1000 in place; one at 1900 ms (900 ≥ 800) is accepted and records
            // 1900.
            if (lastLaunchTime != null && now - lastLaunchTime < LAUNCH_INTERVAL_MS) {
                return true;
            }
            lastLaunchTimes.put(className, now);
        }
        return false;
    }
}

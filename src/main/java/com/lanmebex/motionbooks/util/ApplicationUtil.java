/*
 * Gives app-wide access to device and package details and keeps a stack of open activities for
 * finishing, exiting and restarting. The package and application info are looked up once, when the
 * enum's constants are created, from MotionBooksApplication.appContext, so that context must be
 * set before this enum is first used. Activities are pushed with addActivity and taken off by
 * removeActivity or by the finish methods, which also call finish on them. AppExit and AppRestart
 * both empty the stack first and then end the process.
 */
package com.lanmebex.motionbooks.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.lanmebex.motionbooks.MotionBooksApplication;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

public enum ApplicationUtil {
    Instance, PromptUtil;

    /**
     * Field initializers run before this body, so packageManager is already set here; if a lookup
     * throws NameNotFoundException, the matching info field stays null.
     */
    private ApplicationUtil() {
        try {
            packageInfo = packageManager.getPackageInfo(MotionBooksApplication.appContext.getPackageName(), 0);
            applicationInfo = packageManager.getApplicationInfo(MotionBooksApplication.appContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    private PackageManager packageManager = MotionBooksApplication.appContext.getPackageManager();
    private PackageInfo packageInfo;
    private ApplicationInfo applicationInfo;

    public String getDevModel() {
        return Build.MODEL;
    }

    public String getSysSDK() {
        return Build.VERSION.SDK;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Reads a meta-data entry declared for the application and returns it as text, so an integer
     * value 5 comes back as "5"; a missing key gives null.
     */
    public String getAppMetaData(String key) {
        Object value = applicationInfo.metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Created on the first addActivity; the last element is the most recently added activity.
     */
    private Stack<Activity> activityStack;

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Needs at least one addActivity call first; on an empty stack lastElement throws
     * NoSuchElementException.
     */
    public Activity currentActivity() {
        return activityStack.lastElement();
    }

    public boolean isTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) MotionBooksApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        // Matches when the top task's full class name contains the simple name, e.g.
        // ui.MainActivity contains MainActivity.
        return cn.getClassName().contains(activity.getClass().getSimpleName());
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // iterate over a copy, since finishing removes entries from the stack
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Calls finish on every stacked activity by index, then empties the stack in one step rather
     * than removing each entry as it goes.
     */
    public void finishAllActivity() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    @SuppressWarnings("deprecation")
    public void AppExit() {
        try {
            finishAllActivity();
            ActivityManager activityManager = (ActivityManager) MotionBooksApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(MotionBooksApplication.appContext.getPackageName());
            System.exit(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Schedules the app's launch intent, carrying a "crash" extra set to true, to fire 200 ms from
     * now through AlarmManager, then kills this process so the alarm starts a fresh one.
     */
    public void AppRestart() {
        finishAllActivity();
        Intent intent = MotionBooksApplication.appContext.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        intent.putExtra("crash", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code of the PendingIntent; FLAG_CANCEL_CURRENT replaces any earlier pending
        // restart with the same code.
        int restartId = 0;
        PendingIntent restartIntent = PendingIntent.getActivity(MotionBooksApplication.appContext, restartId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) MotionBooksApplication.appContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
        Process.killProcess(Process.myPid());
    }
}

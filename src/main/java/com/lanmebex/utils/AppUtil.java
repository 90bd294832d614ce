/*
 * Keeps its state in two statics. One is the application context set by init, which the meta-data
 * and version lookups read. The other is a lock-guarded list of activities that callers add and
 * remove. finishAllActivity, restartApp and exitApp act on that list, so they finish only
 * activities registered through addActivity.
 */
package com.lanmebex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The application context, manifest meta-data, device facts and the stack of open activities.
 * init() is called once from the Application.
 */
public final class AppUtil {

    /**
     * Null until init runs. The lookups that read it throw NullPointerException before then.
     */
    public static Context appContext;

    private static final List<Activity> activities = new ArrayList<Activity>();

    private AppUtil() {
    }

    public static void init(Context context) {
        // The application context is kept because a static field holding an activity would keep it
        // alive. The given context is used only when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns null when the key is absent; other value types come back as their String.valueOf text.
     */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all. An integer entry of
            // 5 comes back as "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 here and the empty string below stand for package info that could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * Walks the context wrappers down to the activity, or null when there is none.
     */
    public static Activity findActivity(Context context) {
        while (context != null) {
            // Tested before ContextWrapper because an Activity is itself a ContextWrapper. A theme
            // wrapper around an activity is unwrapped once and the activity is returned.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A base context that is not a wrapper ends the search.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing an activity that is not in the list does nothing, so unregistered
            // activities are still finished.
            removeActivity(activity);
            activity.finish();
        }
    }

    public static void finishAllActivity() {
        List<Activity> copy;
        synchronized (activities) {
            // The list is copied and emptied under the lock, and the activities are finished
            // outside it. The lock is therefore not held while finishing, and any removeActivity
            // call made meanwhile finds nothing to remove.
            copy = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : copy) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity and starts the launcher activity again in a new task.
     */
    public static void restartApp(Context context) {
        finishAllActivity();
        // When the package has no launcher activity, the intent is null and nothing is started,
        // even though every registered activity is already finished.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK lets a non-activity context start it. CLEAR_TASK drops whatever task is
            // left, so the launcher activity becomes the only one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @SuppressWarnings("deprecation")
    public static void exitApp(Context context) {
        finishAllActivity();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.killBackgroundProcesses(context.getPackageName());
        }
        // Ends the process; nothing after this call runs.
        System.exit(0);
    }
}

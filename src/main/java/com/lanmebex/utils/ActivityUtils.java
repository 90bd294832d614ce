package com.lanmebex.utils;

import android.app.Activity;

/**
 * Closing screens through the activity stack in AppUtil.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void close(Activity activity) {
        AppUtil.finishActivity(activity);
    }

    public static String getVersionName() {
        return AppUtil.getVersionName();
    }
}

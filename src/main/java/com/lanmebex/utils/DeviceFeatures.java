/*
 * Detects vendor systems into one shared set that init() rebuilds and hasFeature() reads. Both
 * methods are synchronized on the class, and before init() every query returns false.
 */
package com.lanmebex.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells the vendor system the app runs on ("sys_miui", "sys_flyme"), found once in init().
 */
public final class DeviceFeatures {

    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    private static final Set<String> features = new HashSet<String>();

    private DeviceFeatures() {
    }

    public static synchronized void init() {
        features.clear();
        // MIUI is recognised by a non-empty ro.miui.ui.version.name system property.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            features.add(SYS_MIUI);
        }
        // Flyme is recognised by its name in the build display string, compared in lower case.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            features.add(SYS_FLYME);
        }
    }

    public static synchronized boolean hasFeature(String feature) {
        return features.contains(feature);
    }

    public static boolean isSystem(String system) {
        return hasFeature(system);
    }

    /**
     * Reads a hidden system property by reflection. Any failure yields null, which init() treats
     * as absent.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}

package com.lanmebex.motionbooks.service;

import android.content.Context;

import com.lanmebex.motionbooks.util.UmengStatisUtil;

/**
 * Starts the third-party SDKs the app uses before anything else runs (statistics with its
 * crash reports).
 */
public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();

    private boolean initialized;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        UmengStatisUtil.Instance.setCatchUncaughtExceptions(true);
        UmengStatisUtil.Instance.updateOnlineConfig(context);
        initialized = true;
    }
}

package com.lanmebex.motionbooks.common.codes;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Permission codes, also used as request codes: 1 camera, 2 microphone, 3 storage.
 */
public class PermissionCode {

    public static final int CAMERA = 1;
    public static final int MICROPHONE = 2;
    public static final int STORAGE = 3;

    @IntDef({CAMERA, MICROPHONE, STORAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Permission {
    }
}

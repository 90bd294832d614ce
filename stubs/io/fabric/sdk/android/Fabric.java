/*
 * Stand-in for Crashlytics/Fabric (io.fabric.sdk.android, com.crashlytics.android), which are not
 * served on Maven Central. Crash reporting needs Fabric's servers: this stand-in sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}

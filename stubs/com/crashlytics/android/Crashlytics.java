/*
 * Stand-in for Crashlytics/Fabric (io.fabric.sdk.android, com.crashlytics.android), which are not
 * served on Maven Central. Crash reporting needs Fabric's servers: this stand-in sends nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}

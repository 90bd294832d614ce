/*
 * Stand-in for the obfuscated class com.b.a.a_2 that MobooApplication.onCreate calls, whose
 * library can't be told for sure. Its use matches a leak watcher set up at start (LeakCanary's
 * isInAnalyzerProcess(Context) / install(Application)): a(Context) says whether this process is the
 * watcher's own analysis process, in which the app skips its initialisation; a(Application) sets
 * the watcher up. This stand-in has no analysis process and watches nothing.
 */
package com.b.a;

import android.app.Application;
import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /** Whether this is the watcher's analysis process: never here. */
    public static boolean a(Context context) {
        return false;
    }

    /** Sets the watcher up: nothing to set up here. */
    public static void a(Application application) {
    }
}

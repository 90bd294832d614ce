package com.lanmebex.motionbooks;

import android.content.pm.PackageInfo;

import org.robolectric.Shadows;

import java.io.File;

/**
 * The app's own Application as the tests run it. Robolectric's package manager leaves the native
 * library folder unset; Fresco's SoLoader reads it when MobooApplication initialises the image
 * loader, so an empty folder stands in for it. When the system property stubserver.port is set,
 * the manifest's REST_API_URL is pointed at that port of this machine, so that test runs in
 * several work trees don't share a server.
 */
public class TestMobooApplication extends MobooApplication {

    @Override
    public void onCreate() {
        File dir = new File("target/native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        String port = System.getProperty("stubserver.port");
        if (port != null) {
            PackageInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
            info.applicationInfo.metaData.putString("REST_API_URL", "http://127.0.0.1:" + port);
        }
        super.onCreate();
    }
}

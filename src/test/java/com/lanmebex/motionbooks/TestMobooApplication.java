package com.lanmebex.motionbooks;

import android.content.pm.PackageInfo;

import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.motionbooks.create.component.CreateUploadHelper;
import com.lanmebex.motionbooks.create.component.DraftSyncManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;

import java.io.File;

/**
 * The app's own Application as the tests run it. Robolectric's package manager leaves the native
 * library folder unset; Fresco's SoLoader reads it when MobooApplication initialises the image
 * loader, so an empty folder stands in for it. When the system property stubserver.port is set,
 * the manifest's REST_API_URL is pointed at that port of this machine, so that test runs in
 * several work trees don't share a server. Each test starts with a fresh default event bus and a
 * fresh task pool, so that screens and tasks left over from earlier tests in the same sandbox
 * neither answer its events nor fill its pool; the app's singletons that listen on the bus (the
 * draft sync and upload helpers) start anew with it, as in a new process.
 */
public class TestMobooApplication extends MobooApplication {

    @Override
    public void onCreate() {
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(TaskRunner.class, "instance");
        clearStatic(DraftSyncManager.class, "instance");
        clearStatic(CreateUploadHelper.class, "instance");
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

    private static void clearStatic(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Builds the app's folder paths on two roots, files and cache. Each root is taken from external
 * storage when that is mounted and available, else from internal storage. getCacheSize and
 * clearCache cover both the chosen cache and the internal one, and clearTmpDirAsync empties tmp on
 * TaskExecutor's pool.
 */
package com.lanmebex.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's folders. Every getXxxDir creates its folder and returns its path ending in "/".
 */
public final class StorageDirs {

    /**
     * Folder names: draft, audio and splash sit under the files root; tmp, upload and fimage under
     * the cache root; Moboo under public pictures.
     */
    private static final String DRAFT = "draft";
    private static final String TMP = "tmp";
    private static final String AUDIO = "audio";
    private static final String UPLOAD = "upload";
    private static final String SPLASH_VIDEO = "splash";
    private static final String FRESCO_IMAGE = "fimage";
    private static final String MOBOO = "Moboo";

    private StorageDirs() {
    }

    private static File rootDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null while storage is mounted, hence the
            // fallback.
            dir = context.getExternalFilesDir(null);
        }
        return dir != null ? dir : context.getFilesDir();
    }

    private static File cacheRoot(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so a folder that couldn't be made still yields
            // a path.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDraftDir(Context context, String draftNo) {
        // Each draft gets its own subfolder, draft/<draftNo>.
        return ensure(new File(new File(rootDir(context), DRAFT), draftNo));
    }

    public static String getTmpDir(Context context) {
        return ensure(new File(cacheRoot(context), TMP));
    }

    /**
     * The launch check's loading media, which the splash picks from: the splash video folder.
     */
    public static String getMediaDir(Context context) {
        return getSplashVideoDir(context);
    }

    public static String getAudioDir(Context context) {
        return ensure(new File(rootDir(context), AUDIO));
    }

    public static String getSplashVideoDir(Context context) {
        return ensure(new File(rootDir(context), SPLASH_VIDEO));
    }

    public static String getFImageDir(Context context) {
        return ensure(new File(cacheRoot(context), FRESCO_IMAGE));
    }

    public static String getUploadDir() {
        // Reads AppUtil.appContext, which must be set before this is called.
        return ensure(new File(cacheRoot(AppUtil.appContext), UPLOAD));
    }

    /**
     * The public pictures folder where saved images are shown to the user.
     */
    public static String getMobooDir(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return ensure(new File(pictures, MOBOO));
    }

    /**
     * The size of the cache folders (images and temporary files), as readable text.
     */
    public static String getCacheSize(Context context) {
        long size = FileHelper.sizeOf(cacheRoot(context));
        // When cacheRoot is the internal cache, the two are the same folder and it is counted
        // once; otherwise both sizes are added.
        if (!cacheRoot(context).equals(context.getCacheDir())) {
            size += FileHelper.sizeOf(context.getCacheDir());
        }
        return Formatter.formatFileSize(context, size);
    }

    public static void clearCache(Context context) {
        // Only the contents go; the cache folders themselves stay. If both roots are the same
        // folder, the second call finds it already empty.
        FileHelper.deleteContents(cacheRoot(context));
        FileHelper.deleteContents(context.getCacheDir());
    }

    public static void clearTmpDirAsync() {
        final Context context = AppUtil.appContext;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // getTmpDir recreates tmp if needed before its contents are cleared, all on the
                // pool thread.
                FileHelper.deleteContents(new File(getTmpDir(context)));
            }
        });
    }
}

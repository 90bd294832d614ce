/*
 * Handles local settings and on-device cache upkeep. One method writes the bullet-hiding flag to
 * SettingPreference, and two work on the same three directories from SDCardUtil: the episode
 * cache, the download cache and the image cache. The size query and the clear method must keep
 * that list of directories the same, or the size shown won't match what clearing frees.
 */
package com.lanmebex.motionbooks.service;

import android.content.Context;

import com.lanmebex.motionbooks.dataaccess.preference.SettingPreference;
import com.lanmebex.motionbooks.util.SDCardUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public enum SettingHandler {

    Instance;

    public void setHidingBullet(boolean value) {
        // Anything that reads this flag must use the same "bullet.hiding" key string.
        SettingPreference.Instance.setValue("bullet.hiding", value);
    }

    public String getCacheSizeDesc(Context context) {
        String desc;
        try {
            long cacheSize = 0L;
            // Missing directories are skipped, so a fresh install adds nothing to the total.
            File episodeCacheDir = new File(SDCardUtil.Instance.getCacheBaseDir(context));
            if (episodeCacheDir.exists()) {
                cacheSize += FileUtils.sizeOf(episodeCacheDir);
            }
            File downloadCacheDir = new File(SDCardUtil.Instance.getDownloadBaseDir(context));
            if (downloadCacheDir.exists()) {
                cacheSize += FileUtils.sizeOf(downloadCacheDir);
            }
            File webImageDir = new File(SDCardUtil.Instance.getImageCacheBaseDir(context));
            if (webImageDir.exists()) {
                cacheSize += FileUtils.sizeOf(webImageDir);
            }

            // A zero total is written as "0M" instead of the library's own wording. Otherwise the
            // text is rounded down to a whole unit; for example, 1536 bytes shows as "1 KB".
            if (cacheSize == 0) {
                desc = "0M";
            } else {
                desc = FileUtils.byteCountToDisplaySize(cacheSize);
            }
        } catch (Exception ex) {
            // Any exception while measuring also yields "0M", so the display can't tell an empty
            // cache from one that failed to measure.
            ex.printStackTrace();
            desc = "0M";
        }
        return desc;
    }

    public boolean clearEpisodesCache(Context context) {
        try {
            File episodeCacheDir = new File(SDCardUtil.Instance.getCacheBaseDir(context));
            if (episodeCacheDir.exists()) {
                // cleanDirectory deletes a directory's contents but keeps the directory itself.
                FileUtils.cleanDirectory(episodeCacheDir);
            }
            File downloadCacheDir = new File(SDCardUtil.Instance.getDownloadBaseDir(context));
            if (downloadCacheDir.exists()) {
                FileUtils.cleanDirectory(downloadCacheDir);
            }
            File webImageDir = new File(SDCardUtil.Instance.getImageCacheBaseDir(context));
            if (webImageDir.exists()) {
                FileUtils.cleanDirectory(webImageDir);
            }
            return true;
        } catch (IOException ex) {
            // An IOException from any step skips the directories after it, and the method returns
            // false, so part of the cache may already be gone.
            ex.printStackTrace();
        }
        return false;
    }
}

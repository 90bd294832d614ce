/*
 * Builds paths under the app's external files directory for each kind of stored data, and reports
 * whether external storage is mounted and how large it is. getDataBaseDir is the root every other
 * path is built from. Each *BaseDir getter except getDataBaseDir returns a path ending in the
 * separator, so callers can append a file name directly. Only getUploadBaseDir creates its
 * directory; the other getters return a path without touching the disk. Methods without a Context
 * argument use MotionBooksApplication.instance.
 */
package com.lanmebex.motionbooks.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.lanmebex.motionbooks.MotionBooksApplication;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public enum SDCardUtil {
    Instance;

    /**
     * 获取数据存储目录
     */
    public String getDataBaseDir(Context ctx) {
        // getExternalFilesDir(null) is the app-specific root on external storage.
        return ctx.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * 获取图片缓存存储路径
     */
    public String getImageCacheBaseDir(Context ctx) {
        // The result is the root, then the separator, "Image" and another separator.
        StringBuilder filePath = new StringBuilder(getDataBaseDir(ctx));
        filePath.append(File.separator);
        filePath.append("Image");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取数据缓存存储路径
     */
    public String getCacheBaseDir(Context ctx) {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(ctx));
        filePath.append(File.separator);
        filePath.append("Cache");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取下载存储路径
     */
    public String getDownloadBaseDir(Context ctx) {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(ctx));
        filePath.append(File.separator);
        filePath.append("Download");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取用户头像存储路径
     */
    public String getHeadiconBaseDir(Context ctx) {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(ctx));
        filePath.append(File.separator);
        filePath.append("HeadIcon");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取草稿箱存储路径
     */
    public String getDraftBaseDir(Context ctx) {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(ctx));
        filePath.append(File.separator);
        filePath.append("Draft");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取录音存储路径
     */
    public String getAudioBaseDir(Context ctx) {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(ctx));
        filePath.append(File.separator);
        filePath.append("Audio");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取文字编辑存储路径
     */
    public String getArticleEditBaseDir(Context ctx) {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(ctx));
        filePath.append(File.separator);
        filePath.append("ArticleEdit");
        filePath.append(File.separator);

        return filePath.toString();
    }
    /**
     * The download dir already ends in a separator, so the result is
     * <root>/Download/AudioFiles/<audioId>, with no trailing separator.
     */
    public String getRecordAudioCacheUri(Context ctx, String audioId) {
        StringBuilder fileUri = new StringBuilder(getDownloadBaseDir(ctx));
        fileUri.append("AudioFiles");
        fileUri.append(File.separator);
        fileUri.append(audioId);
        return fileUri.toString();
    }
    /**
     * Same path as getRecordAudioCacheUri, as a File object; nothing is created or checked.
     */
    public File getRecordAudioCacheInfo(Context ctx, String audioId) {
        StringBuilder dirPath = new StringBuilder(getDownloadBaseDir(ctx));
        dirPath.append("AudioFiles");
        dirPath.append(File.separator);
        dirPath.append(audioId);
        return new File(dirPath.toString());
    }
    /**
     * 获取上传路径
     */
    public String getUploadBaseDir() {
        // Uses the application instance as the context, so this can be called without one.
        StringBuilder uploadDirStr = new StringBuilder(SDCardUtil.Instance.getDataBaseDir(MotionBooksApplication.instance));
        uploadDirStr.append(File.separator);
        uploadDirStr.append("Upload");
        uploadDirStr.append(File.separator);
        File uploadDirFile = new File(uploadDirStr.toString());
        // forceMkdir also creates missing parent directories; a failure is only printed, and the
        // path is still returned.
        if (!uploadDirFile.exists()) {
            try {
                FileUtils.forceMkdir(uploadDirFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uploadDirStr.toString();
    }

    /**
     * 获取新建编辑页缓存文件
     */
    public String getUGCTemplateFilePath() {
        // The path is built under the data root; nothing is read or created here.
        StringBuilder filePath = new StringBuilder(getDataBaseDir(MotionBooksApplication.instance));
        filePath.append(File.separator);
        filePath.append("template.json");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取My Feedback文件
     */
    public String getFeedbackTemplateFilePath() {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(MotionBooksApplication.instance));
        filePath.append(File.separator);
        filePath.append("faqFileUrl.json");
        filePath.append(File.separator);

        return filePath.toString();
    }

    /**
     * 获取分类系统
     */
    public String getCategoryFilePath() {
        StringBuilder filePath = new StringBuilder(getDataBaseDir(MotionBooksApplication.instance));
        filePath.append(File.separator);
        filePath.append("category.json");
        filePath.append(File.separator);

        return filePath.toString();
    }
    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public boolean existSDCard() {
        // MEDIA_MOUNTED means the storage is present and mounted for reading and writing.
        return android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡的空闲空间大小，返回MB
     */
    public long getSDFreeSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // StatFs reports block counts for the file system that holds the external storage root.
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return freeBlocks * blockSize / 1024 / 1024; // 单位MB
    }

    /**
     * 获取SD卡的完整空间大小，返回MB
     */
    public long getSDAllSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 获取所有数据块数
        long allBlocks = sf.getBlockCount();
        // 返回SD卡大小
        return allBlocks * blockSize / 1024 / 1024; // 单位MB
    }


}

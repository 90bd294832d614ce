/*
 * Single-instance helpers for local files on Android: sizing and deleting files and folders,
 * saving and loading bitmaps, classifying file names by extension to build storage keys, appending
 * text, reading raw resources, and extracting zip archives with zip4j. Extraction has two paths
 * that share checkEntriesInsideDestination. The Handler overload starts zip4j on its own thread,
 * polls its ProgressMonitor and posts start, progress, success or error messages. The listener
 * overload hands an UnzipTask to TaskExecutor, which extracts entry by entry and reports through
 * UnzipListener. Both need a password whenever the archive is encrypted.
 */
package com.lanmebex.motionbooks.util;

import com.lanmebex.utils.UUIDUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.service.task.TaskExecutor;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

/**
 * 文件工具类
 */
public enum FileUtil {
    Instance;

    /**
     * Category codes returned by getFileMIME and mapped to key prefixes in getUUIDKey; the values
     * are not contiguous, and MEDIA (0) covers .amr and .wav while AUDIO (5) covers only .mp3.
     */
    private static final int MIME_TYPE_MEDIA = 0;
    private static final int MIME_TYPE_VIDEO = 1;
    private static final int MIME_TYPE_IMAGE = 2;
    private static final int MIME_TYPE_AUDIO = 5;
    private static final int MIME_TYPE_OTHER = -1;

    // 解压进度的handler消息
    private static final int MSG_UNZIP_START = 768;
    /**
     * Sent as Message.what by the Handler unzip overload; arg1 carries the percent and arg2 the
     * caller's message id.
     */
    private static final int MSG_UNZIP_PROGRESS = 769;
    private static final int MSG_UNZIP_SUCCESS = 770;
    private static final int MSG_UNZIP_ERROR = 771;

    /**
     * 检查SDCard
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取得文件大小
     */
    public long getSingleFileSizes(File file) {
        // Returns 0 when the file is missing or cannot be opened; otherwise the size is the
        // available() count of a freshly opened stream.
        long size = 0;
        FileInputStream fis = null;
        try {
            if (!file.exists()) {
                System.out.println("file is not exists!");
            } else {
                fis = new FileInputStream(file);
                size = fis.available();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    /**
     * 取得文件夹大小
     *
     * @return long
     */
    public long getFolderSize(File folder) {
        long size = 0;
        // It must be a directory, because listFiles returns null for a plain file or an unreadable
        // path.
        File flist[] = folder.listFiles();
        // Sums recursively, so nested folders contribute their files' sizes; directory entries
        // themselves add nothing.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFolderSize(flist[i]);
            } else {
                size = size + getSingleFileSizes(flist[i]);
            }
        }
        return size;
    }

    /**
     * 删除文件夹内全部文件
     *
     * @param path  String 文件夹路径
     */
    public boolean deleteAllFileInFolder(String path) {
        boolean flag = false;
        File file = new File(path);

        // Returns false for a missing path or a plain file; an empty folder or a completed pass
        // returns true.
        if (!file.exists() || !file.isDirectory()) {
            return flag;
        }

        String[] tempList = file.list();
        File temp = null;
        int len = tempList.length;
        if (len == 0) {
            flag = true;
            return flag;
        }
        // Deletes plain files and recurses into subfolders, which are emptied but left in place;
        // results of delete() are ignored, so true does not mean every file went.
        for (int i = 0; i < len; i++) {
            // Avoids a doubled separator when the caller's path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteAllFileInFolder(path + "/" + tempList[i]);// 先删除文件夹里面的文件
            }
        }
        flag = true;
        return flag;
    }

    /**
     * 删除文件
     */
    public void deleteFile(String path) {
        File file = new File(path);

        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除文件夹
     */
    public void deleteFoler(String path) {
        // Empties the folder before deleting the folder itself; a missing path makes both steps do
        // nothing.
        deleteAllFileInFolder(path);
        File file = new File(path);
        file.delete();
    }

    /**
     * 创建文件夹
     */
    public void createFileDirectory(String path) {
        File file = new File(path);
        // mkdir creates only the last path segment, so the parent must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存将文件到本地
     */
    public void saveBitmapFile(Bitmap bm, String file_path) throws IOException {
        File file = new File(file_path);
        // Writes PNG, where the quality value of 100 has no effect; the file is created or
        // overwritten, and IO failures reach the caller.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bos.flush();
        bos.close();
    }

    /**
     * 保存位图,并且返回文件
     */
    public File saveBitmap(Bitmap bitmap, String name) {
        // name is appended to the directory string as it stands, so any separator has to come from
        // that base path.
        String path = SDCardUtil.Instance.getHeadiconBaseDir(MotionBooksApplication.appContext);
        File result = null;
        FileUtil.Instance.createFileDirectory(path);
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                // result is set before the stream opens, so a failed open still returns this File;
                // a null bitmap returns null.
                result = new File(path + name);
                fos = new FileOutputStream(result);
                // Always JPEG at quality 100, whatever extension the name carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    public Bitmap getCachedBitmap(String url) {
        // Looks the url up in Universal Image Loader's disk cache; returns null when there is no
        // cache or no cached file, otherwise decodes the cached file.
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        String filePath = null;
        if (cache != null) {
            File file = cache.get(url);
            if (file != null) {
                filePath = file.getPath();
            }
        }
        if (!TextUtils.isEmpty(filePath))
            return getBitmapFromPath(filePath);
        else
            return null;
    }

    public Bitmap getBitmapFromPath(String path) {
        File file = new File(path);
        if (file.exists()) {
            return BitmapFactory.decodeFile(path);
        } else {
            return null;
        }
    }

    private String getFileExtension(final String fileName) {
        // Returns the text from the last dot on, dot included and case kept, e.g. "clip.Final.MP4"
        // gives ".MP4"; a name without a dot makes substring(-1) throw.
        return fileName.substring(fileName.lastIndexOf("."));
    }

    public int getFileMIME(String fileName) {
        // Lower-casing with Locale.US lets ".JPG" match ".jpg" regardless of the device locale.
        final String fileExt = getFileExtension(fileName).toLowerCase(Locale.US);

        if (TextUtils.equals(fileExt, ".png")
                || TextUtils.equals(fileExt, ".jpg")
                || TextUtils.equals(fileExt, ".jpeg")
                || TextUtils.equals(fileExt, ".bmp")) {
            return MIME_TYPE_IMAGE;
        }

        // .ogg is classed as video here, not audio.
        if (TextUtils.equals(fileExt, ".3gp")
                || TextUtils.equals(fileExt, ".mp4")
                || TextUtils.equals(fileExt, ".ogg")
                || TextUtils.equals(fileExt, ".webm")) {
            return MIME_TYPE_VIDEO;
        }

        if (TextUtils.equals(fileExt, ".amr")
                || TextUtils.equals(fileExt, ".wav")) {
            return MIME_TYPE_MEDIA;
        }

        if (TextUtils.equals(fileExt, ".mp3")) {
            return MIME_TYPE_AUDIO;
        }

        return MIME_TYPE_OTHER;
    }


    /**
     * Builds "<category>-<year>-<two-digit month>-<uuid><extension>", e.g. "Shot.JPG" in March
     * gives "images-<year>-03-<uuid>.JPG"; the extension keeps its original case, and a name
     * without a dot throws as in getFileExtension.
     */
    public String getUUIDKey(String fileName) {
        String type;
        switch (getFileMIME(fileName)) {
            case MIME_TYPE_IMAGE:
                type = "images";
                break;
            case MIME_TYPE_VIDEO:
                type = "videos";
                break;
            case MIME_TYPE_AUDIO:
                type = "audios";
                break;
            case MIME_TYPE_MEDIA:
                type = "media";
                break;
            default:
                type = "other";
        }

        Calendar rightNow = Calendar.getInstance();
        String year = rightNow.get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, hence the +1; months below 10 get a leading zero.
        String month = (rightNow.get(Calendar.MONTH) + 1) + "";

        if ((rightNow.get(Calendar.MONTH) + 1) < 10) {
            month = "0" + month;
        }

        StringBuilder sb = new StringBuilder(type);
        sb.append("-")
                .append(year)
                .append("-")
                .append(month)
                .append("-")
                .append(UUIDUtil.Instance.getUUID())
                .append(getFileExtension(fileName));

        return sb.toString();
    }


    //取得图片/音频本地路径的一部分用于判断该图片/音频是否属于本地
    public String getPathPrefix(String localPath) {
        String pathPrefix = "";
        // Longer suffixes are tested first because "_masic_temp.png" also contains "_temp.png" and
        // ".png"; e.g. "/a/p1_src.png" yields "/a/p1". Paths with none of the suffixes yield "".
        if (localPath.contains("_masic_temp.png")) {
            pathPrefix = localPath.substring(0, localPath.lastIndexOf("_masic_temp.png"));
        } else if (localPath.contains("_src.png")) {
            pathPrefix = localPath.substring(0, localPath.lastIndexOf("_src.png"));
        } else if (localPath.contains("_temp.png")) {
            pathPrefix = localPath.substring(0, localPath.lastIndexOf("_temp.png"));
        } else if (localPath.contains(".png")) {
            pathPrefix = localPath.substring(0, localPath.lastIndexOf(".png"));
        } else if (localPath.contains(".amr")) {
            pathPrefix = localPath.substring(0, localPath.lastIndexOf(".amr"));
        } else if (localPath.contains(".3gp")) {
            pathPrefix = localPath.substring(0, localPath.lastIndexOf(".3gp"));
        }
        return pathPrefix;
    }

    //是否允许编辑图片
    public boolean allowEditPath(String localPath) {
        // True only for the three edited-image suffixes; a plain ".png" path gives false.
        return localPath.contains("_src.png") || localPath.contains("_temp.png") || localPath.contains("_masic_temp.png") ? true : false;
    }

    /**
     * 向已存在的文件追加写入内容
     *
     * @param filePath
     * @param content
     */
    public void write(String filePath, String content) {
        File outFile = new File(filePath);
        // Appends only to a file that already exists; otherwise it returns silently. Bytes use the
        // platform default charset.
        if (!outFile.exists()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            out.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param what     handler回调message
     * @param messagId 对应的消息
     */
    private void sendProgressMessage(Handler handler, int what, int arg1, int messagId) {
        // Message.obtain takes a message from the shared pool rather than allocating one each
        // time.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = messagId;

        handler.sendMessage(message);
    }

    /**
     * 解压文件至指定路径
     *
     * @param targetFile        zip 待解压缩文件
     * @param targetDestination String 目标文件路径
     * @param password          String 压缩文件密码
     * @throws ZipException
     */
    public void unzip(File targetFile, final String targetDestination, String password, String charSet, Handler handler, boolean deleteOrg, int messageId) throws ZipException, InterruptedException {
        ZipFile zipFile = new ZipFile(targetFile);
        // Entry names are decoded as GBK unless a charset is given.
        zipFile.setFileNameCharset(TextUtils.isEmpty(charSet) ? "GBK" : charSet);

        if (!zipFile.isValidZipFile()) {
            throw new ZipException("Compressed files are not illegal, may be damaged.");
        }

        File destDir = new File(targetDestination);

        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }

        if (zipFile.isEncrypted()) {
            // For an encrypted archive password must be non-null, or toCharArray throws.
            zipFile.setPassword(password.toCharArray());
        }

        ProgressMonitor progressMonitor = zipFile.getProgressMonitor();

        // Extraction happens only when a handler is given; with null the method validates the
        // archive and returns without extracting.
        if (handler != null) {
            // Runs before extractAll, so an archive with an entry resolving outside
            // targetDestination is rejected with a ZipException thrown to the caller before any
            // file is written.
            checkEntriesInsideDestination(zipFile, targetDestination);

            // With run-in-thread set, extractAll returns at once and the work continues on zip4j's
            // own thread, which is why the monitor is polled below.
            zipFile.setRunInThread(true);

            zipFile.extractAll(targetDestination);

            try {
                sendProgressMessage(handler, MSG_UNZIP_START, 0, messageId);
                int progress;
                do {
                    // Polls once a second. Reported progress is percentDone + 1 capped at 100, so
                    // the loop ends once zip4j reports 99 or more, or is no longer busy.
                    Thread.sleep(1000);
                    //进度限制在100以内
                    progress = Math.min(progressMonitor.getPercentDone() + 1, 100);
                    // e.g. a percentDone of 42 is sent as 43.
                    sendProgressMessage(handler, MSG_UNZIP_PROGRESS, progress, messageId);
                } while (progress < 100 && progressMonitor.getState() == ProgressMonitor.STATE_BUSY);
                // zip4j errors surface through the monitor rather than from extractAll, so the
                // result is checked after the loop.
                if (progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
                    throw new ZipException(progressMonitor.getException());
                }
                Thread.sleep(1000);

                if (deleteOrg)
                    targetFile.delete();

                sendProgressMessage(handler, MSG_UNZIP_SUCCESS, progress, messageId);
            } catch (Exception e) {
                sendProgressMessage(handler, MSG_UNZIP_ERROR, 0, messageId);
                e.printStackTrace();
            }
        }
    }

    private void checkEntriesInsideDestination(ZipFile zipFile, String targetDestination) throws ZipException {
        try {
            // Canonical paths resolve ".." and symbolic links, so entry "../x" under base
            // "/data/out" becomes "/data/x" and fails the check.
            File baseDir = new File(targetDestination).getCanonicalFile();
            String basePath = baseDir.getPath();
            // The trailing separator stops a sibling such as "/data/outer" from passing as a child
            // of "/data/out".
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Object header : zipFile.getFileHeaders()) {
                String entryName = ((FileHeader) header).getFileName();
                String entryPath = new File(baseDir, entryName).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new ZipException("Zip entry is outside of the target directory: " + entryName);
                }
            }
        } catch (IOException e) {
            throw new ZipException(e);
        }
    }

    public void unzip(final File targetFile, final String targetDestination, String password, String charSet, boolean deleteOrg, final UnzipListener unzipListener, String parameterObject) throws ZipException, InterruptedException {
        // A null or missing file reports onError synchronously on the caller's thread;
        // unzipListener must not be null.
        if (targetFile == null || !targetFile.exists()) {
            unzipListener.onError(parameterObject);
        } else {
            File destDir = new File(targetDestination);
            if (destDir.isDirectory() && !destDir.exists()) {
                destDir.mkdir();
            }

            // password and charSet are set after construction but before execute, so the task has
            // them when it runs.
            UnzipTask task = new UnzipTask(this, targetFile, unzipListener, parameterObject, targetDestination, deleteOrg);
            task.password = password;
            task.charSet = charSet;
            // Returns once the task is handed over; the remaining listener callbacks come from
            // wherever TaskExecutor runs it.
            TaskExecutor.execute(task);
        }
    }

    /**
     * Callbacks from the listener-based unzip; every call carries the caller's parameterObject so
     * one listener can tell jobs apart, and shouldExtract filters entries by name.
     */
    public interface UnzipListener {

        void onStart(String parameterObject);

        void onProgress(String parameterObject, int progress);

        void onSuccess(String parameterObject);

        void onError(String parameterObject);

        boolean shouldExtract(String fileName);
    }

    /**
     * 读取raw文件
     *
     * @param context 程序的上下文
     * @param resId   资源id
     * @return 文件内容
     */
    public byte[] readRawFile(Context context, int resId) {
        // Reads in 1 KB chunks until read returns -1; a read failure yields an empty array, and
        // both streams are closed either way.
        InputStream inputStream = context.getResources().openRawResource(resId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Extracts the archive on the executor's thread, entry by entry (only those the listener
     * wants), reporting start, progress in percent of entries, and success or error, each with
     * the caller's parameterObject.
     */
    private static class UnzipTask implements Runnable {
        private final FileUtil fileUtil;
        private final File targetFile;
        private final UnzipListener unzipListener;
        private final String parameterObject;
        private final String targetDestination;
        private final boolean deleteOrg;
        private String password;
        private String charSet;

        UnzipTask(FileUtil fileUtil, File targetFile, UnzipListener unzipListener, String parameterObject, String targetDestination, boolean deleteOrg) {
            this.fileUtil = fileUtil;
            this.targetFile = targetFile;
            this.unzipListener = unzipListener;
            this.parameterObject = parameterObject;
            this.targetDestination = targetDestination;
            this.deleteOrg = deleteOrg;
        }

        @Override
        public void run() {
            unzipListener.onStart(parameterObject);
            try {
                ZipFile zipFile = new ZipFile(targetFile);
                // Unlike the Handler overload, no GBK default is applied; an empty charSet leaves
                // zip4j's own default.
                if (!TextUtils.isEmpty(charSet)) {
                    zipFile.setFileNameCharset(charSet);
                }
                if (!zipFile.isValidZipFile()) {
                    throw new ZipException("Compressed files are not illegal, may be damaged.");
                }
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password.toCharArray());
                }
                // Checks every entry up front, so one bad entry fails the job before anything is
                // extracted.
                fileUtil.checkEntriesInsideDestination(zipFile, targetDestination);
                java.util.List headers = zipFile.getFileHeaders();
                int count = headers.size();
                for (int i = 0; i < count; i++) {
                    FileHeader header = (FileHeader) headers.get(i);
                    if (unzipListener.shouldExtract(header.getFileName())) {
                        zipFile.extractFile(header, targetDestination);
                    }
                    // Progress counts every entry, extracted or skipped; with 3 entries it reports
                    // 33, 66, 100. An empty archive skips the loop and goes straight to success.
                    unzipListener.onProgress(parameterObject, (i + 1) * 100 / count);
                }
                // The archive is deleted only after every entry has been handled without error.
                if (deleteOrg) {
                    targetFile.delete();
                }
                unzipListener.onSuccess(parameterObject);
            } catch (Exception e) {
                // Any failure, including the validity and entry checks, ends in a single onError
                // after the earlier onStart.
                e.printStackTrace();
                unzipListener.onError(parameterObject);
            }
        }
    }
}

/*
 * Static file helpers that share no state: extension and media type from a path, unique names, MD5
 * digests, recursive sizes and deletion. delete and deleteContents call each other to remove a
 * tree depth-first, and deleteAsync runs that removal on TaskExecutor's shared pool.
 */
package com.lanmebex.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * File names, types, digests and deletion.
 */
public final class FileHelper {

    /**
     * The codes are image 2, video 1, audio 3 and unknown 0, as these constants set them.
     */
    public static final int MEDIA_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TYPE_IMAGE = 2;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_AUDIO = 3;

    private FileHelper() {
    }

    /**
     * The extension without the dot, lower case, or "" when there is none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        // A dot before the last slash belongs to a folder name. So "a.b/c" gives "", "x.tar.GZ"
        // gives "gz", and "file." gives "".
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * 1 image, 2 video, 3 audio, 0 anything else, told by the file's extension.
     */
    public static int getMediaType(String path) {
        // Only the extension decides the type; the file's content is never read.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        if (mime == null) {
            return MEDIA_TYPE_UNKNOWN;
        }
        if (mime.startsWith("image/")) {
            return MEDIA_TYPE_IMAGE;
        }
        if (mime.startsWith("video/")) {
            return MEDIA_TYPE_VIDEO;
        }
        if (mime.startsWith("audio/")) {
            return MEDIA_TYPE_AUDIO;
        }
        return MEDIA_TYPE_UNKNOWN;
    }

    /**
     * A new unique storage name under the prefix, keeping the source file's extension.
     */
    public static String buildFileName(String path, String prefix) {
        String ext = getExtension(path);
        // The UUID without dashes is 32 hex digits. For example, prefix "img_" and path "a/b.JPG"
        // give "img_", those digits, then ".jpg". A null prefix counts as none.
        String name = UUID.randomUUID().toString().replace("-", "");
        return (prefix == null ? "" : prefix) + name + (TextUtils.isEmpty(ext) ? "" : "." + ext);
    }

    /**
     * The file's MD5 as lower-case hex, or null when it can't be read.
     */
    public static String computeMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff keeps each byte non-negative, so it prints as exactly two hex
                // digits, 32 in all.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Contents go first because a folder that still holds files can't be deleted. The result
        // of delete is not checked.
        deleteContents(file);
        file.delete();
    }

    public static void deleteContents(File dir) {
        // A plain file or a missing folder lists as null, which leaves nothing to do.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * Deletes the file or folder (with all it holds) on a background thread.
     */
    public static void deleteAsync(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Returns at once. Deletion finishes later on the pool, with no signal when it is done.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                delete(new File(path));
            }
        });
    }
}

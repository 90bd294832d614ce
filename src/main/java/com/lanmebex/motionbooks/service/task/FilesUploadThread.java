/*
 * Drains the iterator into a list first so the total is known before any upload, then sends the
 * files in that order with blocking syncPut calls, one at a time. Every callback runs on this
 * thread.
 */
package com.lanmebex.motionbooks.service.task;

import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.lanmebex.motionbooks.service.callback.UploadFilesCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads the files one after another with the setting's upload token, on its own thread. Each
 * stored file is reported with the key the storage answered with; the first failure ends the
 * upload.
 */
public class FilesUploadThread extends Thread {

    private final ModelUploadSetting uploadSetting;
    private final Iterator<String> fileNames;
    private final UploadFilesCallback callback;

    public FilesUploadThread(ModelUploadSetting uploadSetting, Iterator<String> fileNames, UploadFilesCallback callback) {
        this.uploadSetting = uploadSetting;
        this.fileNames = fileNames;
        this.callback = callback;
    }

    @Override
    public void run() {
        UploadManager uploadManager = new UploadManager();
        // Keeps upload order; a file name given twice is uploaded twice but keeps one entry,
        // holding the later key.
        Map<String, String> fileKeys = new LinkedHashMap<String, String>();
        java.util.ArrayList<String> files = new java.util.ArrayList<String>();
        while (fileNames.hasNext()) {
            files.add(fileNames.next());
        }
        int count = files.size();
        for (int i = 0; i < count; i++) {
            String fileName = files.get(i);
            // No key is passed, so the key comes from the storage's answer.
            ResponseInfo info = uploadManager.syncPut(fileName, null, uploadSetting.getUploadToken(), null);
            if (info == null || !info.isOK()) {
                callback.fail(fileName, info);
                return;
            }
            // An answer without a body gives an empty key.
            String key = info.response != null ? info.response.optString("key") : "";
            fileKeys.put(fileName, key);
            // index is zero-based, so the second of three files reports 1 and 3.
            callback.progress(fileName, key, i, count);
        }
        callback.success(fileKeys);
    }
}

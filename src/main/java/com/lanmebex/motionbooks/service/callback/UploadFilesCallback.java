package com.lanmebex.motionbooks.service.callback;

import com.qiniu.android.http.ResponseInfo;

import java.util.Map;

/**
 * Progress and result of uploading a list of files one after another.
 */
public interface UploadFilesCallback {

    /** One file is stored under key. */
    void progress(String fileName, String key, int index, int count);

    /** All files are stored: local file name to storage key, in upload order. */
    void success(Map<String, String> fileKeys);

    /** The upload of fileName failed; the files after it are not sent. */
    void fail(String fileName, ResponseInfo info);
}

package com.lanmebex.motionbooks.service.callback;

import com.qiniu.android.http.ResponseInfo;

/**
 * Progress and result of one image upload.
 */
public interface UploadImageCallback {

    /** @param fileName the local file; @param key the key the storage answered with ("" if none) */
    void success(String fileName, String key);

    void fail(ResponseInfo info);

    void progress(String key, double percent);
}

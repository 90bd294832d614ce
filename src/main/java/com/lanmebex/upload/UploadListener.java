/*
 * Receives start, progress, error and completion events for single upload requests.
 */
package com.lanmebex.upload;

/**
 * 上传处理结果监听器
 */
public interface UploadListener {

    void onStart(UploadRequest request);

    void onProgress(UploadRequest request);

    void onError(UploadRequest request);

    void onComplete(UploadRequest request);
}

/*
 * Receives per-file start, progress and error events and the final result list of an
 * UploadSession.
 */
package com.lanmebex.upload;

import java.util.List;

/**
 * 上传处理结果回调
 */
public interface UploadCallback {

    public void onStart(String path, String filePath);

    public void onProgress(String path, String filePath, double percent);

    public void onError(String path, String filePath, int state);

    public void onComplete(List<UploadResult> results);
}

/*
 * Uploads a series of paths one after another and reports to an UploadCallback. The constructor
 * registers it as a shared listener; run starts the first path, and each completion of the current
 * request stores an UploadResult and starts the next, until the iterator is empty and finish
 * reports every result. Events pass only when the request's key equals currentKey. An error ends
 * the session: the listener is removed and no onComplete follows.
 */
package com.lanmebex.upload;

import android.util.Log;

import com.lanmebex.webcommon.model.ModelUploadSetting;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 单次上传会话
 */
public class UploadSession extends Thread implements UploadListener {

    public final String TAG = UploadSession.class.getSimpleName();

    /** 上传结果列表 **/
    private ArrayList<UploadResult> results = new ArrayList<>();

    /** 上传文件key的iterator **/
    private Iterator<String> keys;

    /** 上传结果回调 **/
    private UploadCallback callback;

    /** 上传设置 **/
    private ModelUploadSetting setting;

    /**
     * Key of the request in flight; events for any other key are ignored.
     */
    private String currentKey;

    public UploadSession(ModelUploadSetting setting, Iterator<String> keys, UploadCallback callback) {

        this.setting = setting;

        this.keys = keys;

        this.callback = callback;

        // Registered before run starts, and removed only by finish or a matching error.
        UploadScheduler.getInstance().addListener(this);
    }

    private void startUpload(String path) {

        // The key is the path itself, so two sessions uploading the same path at once would each
        // accept the other's events.
        UploadRequest request = new UploadRequest(path, setting);
        request.setKey(path);
        currentKey = path;

        UploadScheduler.getInstance().enqueue(request);
    }

    @Override
    public void run() {

        // An empty iterator finishes at once with an empty result list.
        if (keys.hasNext()) {
            startUpload(keys.next());
        } else {
            finish();
        }
    }

    @Override
    public void onStart(UploadRequest request) {

        Log.d(TAG, "onStart request : " + request.getKey());

        if (isCurrentRequest(request)) {
            if (callback != null) {
                callback.onStart(request.getPath(), request.getFilePath());
            }
        }
    }

    @Override
    public void onProgress(UploadRequest request) {

        Log.d(TAG, "onProgress request : " + request.getKey());

        if (isCurrentRequest(request)) {
            if (callback != null) {
                callback.onProgress(request.getPath(), request.getFilePath(), request.getProgress());
            }
        }
    }

    @Override
    public void onError(UploadRequest request) {

        Log.d(TAG, "onError request : " + request.getKey());

        if (isCurrentRequest(request)) {
            UploadScheduler.getInstance().removeListener(this);

            if (callback != null) {
                // The state passed on is STATE_FAILED, or 413 when the pool kept that status code.
                callback.onError(request.getPath(), request.getFilePath(), request.getState());
            }
        }
    }

    @Override
    public void onComplete(UploadRequest request) {

        Log.d(TAG, "onComplete request : " + request.getKey());

        if (isCurrentRequest(request)) {
            UploadResult result = new UploadResult();
            result.setKey(request.getFilePath());
            result.setUrl(request.getHash());
            result.setWidth(request.getWidth());
            result.setHeight(request.getHeight());

            results.add(result);
            // The next upload is queued from inside this completion callback.
            if (keys.hasNext()) {//继续上传下一个文件
                startUpload(keys.next());
            } else {//都上传完成
                finish();
            }
        }
    }

    private void finish() {

        UploadScheduler.getInstance().removeListener(this);

        if (callback != null) {
            callback.onComplete(results);
        }
    }

    private boolean isCurrentRequest(UploadRequest request) {

        return request.getKey() != null && request.getKey().equals(currentKey);
    }
}

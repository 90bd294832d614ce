package com.lanmebex.upload;

import java.util.Iterator;
import java.util.List;

/**
 * 上传请求调度器
 */
public class UploadScheduler {

    public static final String TAG = UploadScheduler.class.getSimpleName();

    /** Uploader instance, a singleton */
    private static UploadScheduler instance = null;

    /** The default maximum number of upload threads */
    private static final int DEFAULT_MAX_UPLOAD_THREADS = 1;

    /** The {@link UploadThreadPool} used to process upload requests */
    private UploadThreadPool threadPool;

    public static UploadScheduler getInstance() {

        synchronized (UploadScheduler.class) {
            if (instance == null) {
                instance = new UploadScheduler(DEFAULT_MAX_UPLOAD_THREADS);
            }
        }

        return instance;
    }

    public static UploadScheduler getInstance(int threads) {

        synchronized (UploadScheduler.class) {
            if (instance == null) {
                instance = new UploadScheduler(threads);
            }
        }

        return instance;
    }

    private UploadScheduler(int threads) {

        if (UploadScheduler.instance != null) {
            throw new IllegalStateException("Can not create singlton object Duplicate");
        }
        threadPool = new UploadThreadPool(threads);
    }

    /**
     * 添加上传结果监听器
     */
    public void addListener(UploadListener listener) {

        threadPool.addListener(listener);
    }

    /**
     * 移除上传结果监听器
     */
    public void removeListener(UploadListener listener) {

        threadPool.removeListener(listener);
    }

    /**
     * 添加上传请求
     */
    public void enqueue(UploadRequest request) {

        request.setState(UploadRequest.STATE_PENDING);
        threadPool.enqueue(request);
    }

    /**
     * 添加上传请求
     */
    public void enqueueAll(List<UploadRequest> requests) {
        final Iterator<UploadRequest> it = requests.iterator();
        while (it.hasNext()) {
            UploadRequest loadRequest = it.next();
            enqueue(loadRequest);
        }
    }

    /**
     * 取消上传请求
     */
    public void cancel(UploadRequest request) {

        int state = request.getState();
        if (state == UploadRequest.STATE_PENDING || state == UploadRequest.STATE_RUNNING) {
            request.setState(UploadRequest.STATE_CANCELLED);//改变加载状态，上传过程检测到已取消就停止请求。
        }
    }


    /**
     * Convenience method to check whether a request for the specified path is already queued in the
     * {@link UploadThreadPool}.
     *
     * @param path
     *            The path, which will be verified for its existence in the thread pool's queue
     * @return <code>true</code> if the specified request is already queued in the thread pool, <code>false</code>
     *         otherwise
     */
    public boolean isQueued(String path) {

        return threadPool.isQueued(path);
    }
}

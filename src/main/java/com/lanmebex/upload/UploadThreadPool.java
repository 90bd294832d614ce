package com.lanmebex.upload;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadThreadPool {

    public static final String TAG = "UploadThreadPool";

    private ExecutorService executor;

    /** Counter used to number the upload threads */
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    /** Maximum number of upload threads */
    private int maxThreads;

    /** Requests submitted and not yet finished */
    private ArrayList<UploadRequest> queuedRequests;

    /** The listeners to notify */
    private ArrayList<UploadListener> listeners;

    /**
     * Thread pool constructor
     */
    UploadThreadPool(int maxUploadThreads) {

        maxThreads = maxUploadThreads;
        queuedRequests = new ArrayList<UploadRequest>();
        listeners = new ArrayList<UploadListener>();

        executor = Executors.newFixedThreadPool(maxThreads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "UploadThread #" + threadCounter.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        });
    }

    UploadThreadPool() {

        this(1);
    }

    /**
     * Adds an upload request to the queue.
     */
    void enqueue(UploadRequest request) {

        Log.v(TAG, "UploadThreadPool enqueue() request=" + request.toString());

        try {
            synchronized (queuedRequests) {
                queuedRequests.add(request);
            }
            executor.submit(new UploadTask(this, request));
        } catch (Exception e) {
            synchronized (queuedRequests) {
                queuedRequests.remove(request);
            }
            e.printStackTrace();
        }
    }

    /**
     * Convenience method to check whether a request for the specified path is already queued.
     *
     * @param path
     * @return <code>true</code> if a request with the same path is already queued, <code>false</code>
     *         otherwise
     */
    boolean isQueued(String path) {

        boolean isQueued = false;
        synchronized (queuedRequests) {
            for (final Iterator<UploadRequest> it = queuedRequests.iterator(); it.hasNext();) {
                UploadRequest loadRequest = it.next();
                if (loadRequest.getPath().equals(path)) {
                    isQueued = true;
                    break;
                }
            }
        }
        return isQueued;
    }

    /**
     * Adds a listener to the end of the internal list, unless it is already there.
     *
     * @param listener
     *            The listener to add
     */
    void addListener(UploadListener listener) {

        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removes a listener from the internal list.
     *
     * @param listener
     *            The listener to remove
     */
    void removeListener(UploadListener listener) {

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Notify listeners that a request has been started.
     * @param request
     *            The respective upload request
     */
    void notifyStart(final UploadRequest request) {

        request.setState(UploadRequest.STATE_RUNNING);//改变加载状态
        synchronized (listeners) {
            Log.v(TAG, "UploadThreadPool notifyStart()");
            for (UploadListener listener : listeners) {
                listener.onStart(request);
            }
        }

        if (request.getListener() != null) {
            request.getListener().onStart(request);
        }
    }

    /**
     * Notify listeners that a request has been updated.
     * @param request
     *            The respective upload request
     */
    void notifyProgress(UploadRequest request) {

        synchronized (listeners) {
            Log.v(TAG, "UploadThreadPool notifyProgress()");
            for (UploadListener listener : listeners) {
                listener.onProgress(request);
            }
        }

        if (request.getListener() != null) {
            request.getListener().onProgress(request);
        }
    }

    /**
     * Notify listeners that a request has been successfully completed. A respective request is removed from the queue.
     * @param request
     *            The respective upload request
     */
    void notifyComplete(UploadRequest request) {

        request.setState(UploadRequest.STATE_COMPLETED); //改变加载状态

        synchronized (queuedRequests) {//从请求队列中移除
            queuedRequests.remove(request);
        }

        synchronized (listeners) {
            Log.v(TAG, "UploadThreadPool notifyComplete()");
            for (UploadListener listener : new ArrayList<>(listeners)) {
                listener.onComplete(request);
            }
        }

        if (request.getListener() != null) {
            request.getListener().onComplete(request);
        }
    }

    /**
     * Notify listeners that a request has failed. A respective request is removed from the queue.
     * @param request
     *            The respective upload request
     */
    void notifyError(UploadRequest request) {

        if (request.getState() != 413) {
            request.setState(UploadRequest.STATE_FAILED);//改变加载状态
        }

        synchronized (queuedRequests) {
            // Remove the request from the queue.
            queuedRequests.remove(request);
        }

        Log.v(TAG, "UploadThreadPool notifyError()");
        synchronized (listeners) {
            for (UploadListener listener : new ArrayList<>(listeners)) {
                listener.onError(request);
            }
        }

        if (request.getListener() != null) {
            request.getListener().onError(request);
        }
    }
}

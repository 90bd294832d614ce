/*
 * Uploads draft media files in the background and tracks which drafts still have uploads in
 * progress. Each CreateUploadTag becomes an UploadRequest: it is filed under its draft number in
 * an in-memory map, saved through a saver task so it can be reloaded later, and handed to
 * UploadScheduler. Before a request is built, a shared upload setting is fetched or reused within
 * a 20-minute window; worker threads wait on settingLock while settingLoading is true, and the
 * fetch callback wakes them with notifyAll. Tags that carry a transcode source video are
 * re-encoded with FFmpeg before scheduling. The scheduler reports back through the UploadListener
 * callbacks, which retry the request or remove it, and removal also deletes the saved record.
 */
package com.lanmebex.motionbooks.create.component;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.lanmebex.ffmpeg.FFmpegCommand;
import com.lanmebex.ffmpeg.FFmpegNativeHelper;
import com.lanmebex.ffmpeg.filters.ScaleFilter;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.events.PairIntEvent;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.motionbooks.create.draft.LoadUploadTagsTask;
import com.lanmebex.motionbooks.create.draft.UploadTagDeleter;
import com.lanmebex.motionbooks.create.draft.UploadTagSaver;
import com.lanmebex.motionbooks.create.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.create.model.CreateUploadTag;
import com.lanmebex.motionbooks.settings.UploadSettingTask;
import com.lanmebex.upload.UploadListener;
import com.lanmebex.upload.UploadRequest;
import com.lanmebex.upload.UploadScheduler;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.lanmebex.webcommon.model.creative.ModelDraftAssetVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Kept as one process-wide instance that is both the EventBus subscriber and the listener attached
 * to every request it builds.
 */
public class CreateUploadHelper implements UploadListener {

    /**
     * Maximum age of uploadSetting, 1,200,000 ms; requestUploadSetting fetches a new one once now
     * minus lastSettingTime reaches this.
     */
    private static final long uploadSettingTtl = 20 * 60 * 1000;//20Min

    /**
     * onError drops a request once the tag's retry count reaches this, so a count of 10 or more
     * ends the retries and deletes the saved record.
     */
    private static final long maxRetryTimes = 10;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile CreateUploadHelper instance = null;

    /**
     * Null until the first successful fetch; a failed refresh leaves the previous value in place.
     */
    private ModelUploadSetting uploadSetting;
    /**
     * True while a setting fetch is in flight; workers block on it, and isDraftResourceUploading
     * reports every draft as busy during that time.
     */
    private volatile boolean settingLoading;
    /**
     * Monitor used only to wait for and announce the end of a setting fetch.
     */
    private Object settingLock = new Object();

    /**
     * Fair lock guarding uploadQueues, granted to waiting threads in arrival order.
     */
    private Lock queueLock = new ReentrantLock(true);
    /**
     * Draft number mapped to its in-flight requests; lists are emptied but never removed from the
     * map, and an empty list counts as idle.
     */
    private ArrayMap<String, ArrayList<UploadRequest>> uploadQueues;

    /**
     * -1 until the first successful fetch; together with a null uploadSetting it forces a fetch.
     */
    private long lastSettingTime = -1;

    /**
     * Runs the setting, load, save and delete use cases and delivers their callbacks.
     */
    private TaskRunner requester;

    /**
     * Registering here is what lets onNetworkStateChanged receive events.
     */
    private CreateUploadHelper() {
        uploadQueues = new ArrayMap<String, ArrayList<UploadRequest>>();
        requester = ServiceLocator.provideUseCaseHandler();
        EventBus.getDefault().register(this);
    }

    //单例实现
    public static CreateUploadHelper getInstance() {
        // Unlocked first check skips the monitor once the instance exists; the second check stops
        // two racing threads from each building one.
        if (instance == null) {
            synchronized (CreateUploadHelper.class) {
                if (instance == null) {
                    instance = new CreateUploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Delivered on the main thread; only a pair whose first value is 0 and second is non-zero
     * triggers a reload, so (0,1) reloads while (1,0) and (0,0) do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(PairIntEvent event) {
        if (event.getFirst() == 0 && event.getSecond() != 0) {
            reloadPendingUploads();
        }
    }


    /**
     * Loads the saved tags and enqueues each one whose file path UploadScheduler does not already
     * hold, so repeated calls do not schedule the same path twice.
     */
    public void reloadPendingUploads() {

        Logger.debug("activeUpload");

        LoadUploadTagsTask.Params loadParams = new LoadUploadTagsTask.Params();

        requester.execute(ServiceLocator.provideLoadUploadTagsTask(AppUtil.appContext), loadParams, new UseCase.Callback<LoadUploadTagsTask.Result>() {
            @Override
            public void onSuccess(LoadUploadTagsTask.Result response) {
                ArrayList<CreateUploadTag> uploadTasks = response.getTags();
                // With no saved tags there is nothing to resume.
                if (ListUtils.isEmpty(uploadTasks)) {
                    return;
                }
                for (final CreateUploadTag tag : uploadTasks) {
                    Logger.debug("activeUpload task : " + tag.getFilePath() + ", key : " + tag.getKey());
                    //是否已经在上传队列中
                    if (UploadScheduler.getInstance().isQueued(tag.getFilePath())) {
                        continue;
                    }

                    //执行上传动作
                    enqueueUpload(tag);
                }
            }

            @Override
            public void onError(int errcode, String errmsg) {
                // Only logged; the saved tags remain and are tried again on the next reload.
                Logger.error("loadTasks failed.");
            }
        });
    }

    //资源是否正在上传
    public boolean isDraftResourceUploading(String draftNo) {
        // True while any setting fetch is pending, whatever the draft, or while this draft's list
        // has entries; e.g. draft "A" with one request is busy until onComplete removes it and the
        // list becomes empty.
        Logger.error("CreateUploadHelper isDraftResourceUploading ");
        queueLock.lock();
        try {
            return settingLoading || ListUtils.isNotEmpty(uploadQueues.get(draftNo));
        } finally {
            queueLock.unlock();
        }
    }
    //将请求放入上传队列
    public void enqueueUpload(@NonNull final CreateUploadTag tag) {
        // The setting fetch starts on the caller's thread, so settingLoading is already true
        // before the worker checks it and the worker cannot build a request from a stale or
        // missing setting.
        if (tag != null) { //tag不存在，不能加入队列
            requestUploadSetting();

            // Everything below, including the blocking wait and the transcode, runs off the
            // caller's thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("upload thread execute. thread id : " + Thread.currentThread().getId());

                    //检测并等待是否设置请求完成
                    synchronized (settingLock) {
                        // Looping recheck covers wakeups that arrive while another fetch is still
                        // in flight; an interrupt is swallowed and the wait resumes.
                        while (settingLoading) {
                            try {
                                Logger.debug("wait for the uploadSetting");
                                settingLock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }

                    // With no setting at all, the tag is only saved, so a later
                    // reloadPendingUploads can schedule it once a fetch succeeds.
                    if (uploadSetting == null) {
                        Logger.error("UploadSetting empty. thread id : " + Thread.currentThread().getId());

                        //为空，设置请求不成功，记录上传请求
                        persistUploadRequest(tag);

                    } else {
                        String filePath = tag.getFilePath();
                        Logger.debug("Got uploadSetting, prepare to enqueue. filePath : " + filePath);
                        File file = new File(filePath);
                        // A missing source deletes the saved record; nothing has been queued yet,
                        // so no queue cleanup is needed.
                        if (!file.exists()) {
                            deleteUploadRequest(tag);
                            return;
                        }

                        //执行上传请求
                        final UploadRequest request = new UploadRequest(filePath, uploadSetting);
                        request.setFilePath(tag.getFilePrefix() + file.getName());
                        request.setTag(tag);
                        request.setListener(CreateUploadHelper.this);

                        //将请求放入上传队列
                        addToQueue(request);

                        //压缩视频
                        File newVideoFile = null;
                        try {
                            if (tag.getTrandcodeSourceVideo() != null) {
                                ModelDraftAssetVideo originVideo = tag.getTrandcodeSourceVideo();
                                String courseNo = tag.getDraftNo();
                                String originId = originVideo.getUniqueId();
                                // Output goes into the draft's own directory under a freshly
                                // generated id with an .mp4 extension.
                                String newVideoPath = StorageDirs.getDraftDir(AppUtil.appContext, courseNo) + DraftMediaUtils.generateFileId() + ".mp4";
                                newVideoFile = new File(newVideoPath);
                                Logger.debug("Need transcode. newVideoFile : " + newVideoPath);
                                long startTime = System.currentTimeMillis();
                                // Re-encodes with libx264 at the superfast preset and bitrate
                                // 1024, with the audio track dropped.
                                FFmpegCommand.Builder commandBuilder =
                                        FFmpegCommand.newBuilder()
                                                .inputPath(file.getAbsolutePath())
                                                .videoEncoder("libx264")
                                                .libx264Preset("superfast")
                                                .bitrate(1024)
                                                .noAudio()
                                                .outputPath(newVideoFile.getAbsolutePath());
                                // Wider sources are scaled to width 480 with the aspect ratio kept
                                // and the height rounded up to even, as libx264 needs for its
                                // usual 4:2:0 output; e.g. 960x542 gives ratio 2.0 and height 271,
                                // so the output is 480x272. Sources 480 wide or narrower keep
                                // their size.
                                if (originVideo.getWidth() > 480) {
                                    float ratio = originVideo.getWidth() / 480f;
                                    int height = (int) (originVideo.getHeight() / ratio);
                                    if (height % 2 != 0) {
                                        height += 1;
                                    }
                                    commandBuilder.scaleFilter(new ScaleFilter(480, height));
                                }
                                FFmpegCommand command = commandBuilder.build();
                                boolean success = FFmpegNativeHelper.runCommand(command);
                                if(success){
                                    long waste = System.currentTimeMillis() - startTime;
                                    Logger.debug("Video upload transcode success. waste time : "+waste);
                                    // originId was read from this same asset before encoding, so
                                    // the asset is updated only if its uniqueId did not change
                                    // during the encode; the sync event then lets listeners pick
                                    // up the new name and size.
                                    if(originVideo.getUniqueId().equals(originId)) {
                                        originVideo.setUniqueId(newVideoFile.getName());
                                        originVideo.setName(newVideoFile.getName());
                                        originVideo.setFileSize(newVideoFile.length());
                                        EventBus.getDefault().post(new DraftSectionSyncEvent(courseNo, tag.getSectionId()));
                                    }
                                    // The saved record, the request's local path and its remote
                                    // name all switch to the transcoded file before scheduling.
                                    tag.setFilePath(newVideoPath);
                                    persistUploadRequest(tag);
                                    request.setFilePath(tag.getFilePrefix() + newVideoFile.getName());
                                    request.setPath(newVideoPath);

                                } else {
                                    // On encoder failure the partial output is deleted, and
                                    // removeFromQueue also deletes the saved record, so this tag
                                    // is not retried by a reload.
                                    try {
                                        FileUtils.forceDelete(newVideoFile);
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                    Logger.error("Video upload transcode failed. ");
                                    removeFromQueue(request);
                                    return;
                                }
                            } else {
                                // Saved before scheduling so an interrupted upload can be found
                                // again by reloadPendingUploads.
                                persistUploadRequest(tag);
                            }
                            //执行上传
                            UploadScheduler.getInstance().enqueue(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(newVideoFile!=null){
                                try {
                                    FileUtils.forceDelete(newVideoFile);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            Logger.error("Video upload transcode failed. ");
                            removeFromQueue(request);
                        }
                    }
                }
            });
        }
    }

    /**
     * Retry path used by onError, with the same refresh-then-wait sequence as enqueueUpload; the
     * request keeps its tag and its queue entry.
     */
    private void requeueUpload(final UploadRequest request) {
        if (request != null) {
            //触发判断请求
            requestUploadSetting();

            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    synchronized (settingLock) {
                        while (settingLoading) {
                            try {
                                Logger.debug("wait for the uploadSetting");
                                settingLock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }

                    // Without a setting nothing is rescheduled; the request stays in its draft
                    // list and the saved record is kept.
                    if (uploadSetting == null) {
                        Logger.error("UploadSetting empty");
                        //设置上传参数
                        requestUploadSetting();

                    } else {
                        CreateUploadTag tag = (CreateUploadTag) request.getTag();
                        String filePath = tag.getFilePath();
                        Logger.debug("Got uploadSetting, prepare to enqueue. filePath : " + filePath);
                        File file = new File(filePath);
                        // A vanished file ends the retries and deletes the saved record through
                        // removeFromQueue.
                        if (!file.exists()) {
                            removeFromQueue(request);
                            return;
                        }

                        //重新设置上传设置
                        request.setSetting(uploadSetting);

                        //执行上传
                        UploadScheduler.getInstance().enqueue(request);
                    }
                }
            });
        }
    }

    /**
     * Counts every attempt, including retries, on the tag.
     */
    @Override
    public void onStart(UploadRequest request) {
        CreateUploadTag tag = (CreateUploadTag) request.getTag();
        tag.increaceUploadTimes();
    }

    @Override
    public void onProgress(UploadRequest request) {

    }

    /**
     * Examples: a retry count of 10 removes the request; a count of 3 while online requeues it; a
     * count of 3 while offline leaves it queued with its saved record intact.
     */
    @Override
    public void onError(UploadRequest request) {
        CreateUploadTag tag = (CreateUploadTag) request.getTag();
        int count = tag.getRetryTimes();
        Logger.error("CreateUploadHelper onError filePath : " + request.getPath() + ", draftNo : " + tag.getDraftNo() + ", uploadTimes : " + count);
        if(count >= maxRetryTimes){
            //重试超过最大次数
            removeFromQueue(request);
        } else if(!NetworkStateReceiver.isOffline()) {
            requeueUpload(request);
        }
    }

    /**
     * Success removes the request from its draft list and deletes its saved record.
     */
    @Override
    public void onComplete(UploadRequest request) {
        CreateUploadTag tag = (CreateUploadTag) request.getTag();
        Logger.debug("CreateUploadHelper onComplete filePath : " + request.getPath() + ", draftNo : " + tag.getDraftNo());
        removeFromQueue(request);
    }

    /**
     * A request is skipped when the draft's list already holds one with an equal tag, so a
     * re-enqueued tag is listed only once. The first request for a draft creates its list.
     */
    private void addToQueue(UploadRequest request) {
        try {
            Logger.error("CreateUploadHelper addTask ");
            queueLock.lock();
            CreateUploadTag tag = (CreateUploadTag) request.getTag();
            // This early return still runs the finally block, so the lock is released.
            if(tag == null){
                return;
            }
            ArrayList<UploadRequest> list = uploadQueues.get(tag.getDraftNo());
            if (list != null) {
                boolean isContains = false;
                for (UploadRequest queued : list) {
                    if (tag.equals(queued.getTag())) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    list.add(request);
                }
            } else {
                list = new ArrayList<UploadRequest>();
                uploadQueues.put(tag.getDraftNo(), list);
                list.add(request);
            }
        } finally {
            queueLock.unlock();
        }
    }
    /**
     * Removes by request equality and deletes the saved record even when the request was not in
     * the list.
     */
    private void removeFromQueue(UploadRequest request) {
        try {
            queueLock.lock();
            CreateUploadTag tag = (CreateUploadTag) request.getTag();
            if(tag == null){
                return;
            }
            List<UploadRequest> list = uploadQueues.get(tag.getDraftNo());
            if (list != null) {
                list.remove(request);
            }
            deleteUploadRequest(tag);
        } finally {
            queueLock.unlock();
        }
    }

    //记录上传操作
    private void persistUploadRequest(@NonNull CreateUploadTag tag) {
        // Asynchronous; callers go on scheduling without waiting, a failure is only logged, and
        // the upload proceeds without a saved record.
        Logger.debug("persistUploadRequest filePath : " + tag.getFilePath() + ", key : " + tag.getKey());

        UploadTagSaver.SaveUploadTagRequest params = new UploadTagSaver.SaveUploadTagRequest(tag);

        requester.execute(ServiceLocator.provideUploadTagSaver(AppUtil.appContext), params, new UseCase.Callback<UploadTagSaver.SaveUploadTagResult>() {

            @Override
            public void onSuccess(UploadTagSaver.SaveUploadTagResult response) {

            }

            @Override
            public void onError(int errcode, String errmsg) {
                Logger.error("addUploadRequest failed.");
            }
        });
    }

    //删除上传操作记录
    private void deleteUploadRequest(@NonNull CreateUploadTag tag) {
        // Asynchronous like the save; a failure leaves the record for the next reload to find.
        UploadTagDeleter.DeleteUploadTagRequest params = new UploadTagDeleter.DeleteUploadTagRequest(tag);
        requester.execute(ServiceLocator.provideUploadTagDeleter(AppUtil.appContext), params, new UseCase.Callback<UploadTagDeleter.DeleteUploadTagResult>() {

            @Override
            public void onSuccess(UploadTagDeleter.DeleteUploadTagResult response) {

            }

            @Override
            public void onError(int errcode, String errmsg) {
                Logger.error("deleteUploadRequest failed.");
            }
        });
    }

    //请求上传设置参数
    private void requestUploadSetting() {
        // Fetches only when none is in flight and the setting is missing or stale; e.g. fetched at
        // minute 0, a call at minute 19 reuses it and a call at minute 20 fetches again.
        if (!settingLoading) {
            if (uploadSetting == null
                    || System.currentTimeMillis() - lastSettingTime >= uploadSettingTtl) {
                //加载标志
                settingLoading = true;
                //设置上传参数
                UploadSettingTask.UploadSettingParams params = new UploadSettingTask.UploadSettingParams("creative");

                requester.execute(ServiceLocator.provideUploadSettingTask(AppUtil.appContext), params, new UseCase.Callback<UploadSettingTask.UploadSettingResult>() {
                    @Override
                    public void onSuccess(UploadSettingTask.UploadSettingResult response) {

                        // The timestamp is set only on success, so after a failure the next call
                        // fetches again immediately.
                        uploadSetting = response.getSetting();
                        lastSettingTime = System.currentTimeMillis();

                        Logger.debug("uploadSetting return, notify");

                        // The flag is cleared before notifyAll so that woken workers leave their
                        // wait loop.
                        settingLoading = false;
                        synchronized (settingLock) {
                            settingLock.notifyAll();
                        }
                    }

                    @Override
                    public void onError(int errcode, String errmsg) {
                        // Waiters are released even on failure and then use whatever uploadSetting
                        // held before, possibly null.
                        settingLoading = false;
                        synchronized (settingLock) {
                            settingLock.notifyAll();
                        }
                    }
                });
            }
        }
    }
}

/*
 * Uploads draft changes (whole drafts, draft roots and draft sections) to the server one command
 * at a time, from a static queue that every instance of the service shares. Commands arrive
 * through the start intent or a bound client's enqueueCommand; executeNextLocked polls one and
 * hands it to a type-specific save task on the TaskRunner. Each task's callback then either
 * advances to the next command, retries the current one, or stops the run. A draft whose cover is
 * a local file first fetches an upload setting and uploads the image; this service, as the upload
 * listener, writes the uploaded cover data into the draft before saving it. When offline or when a
 * run stops, the affected draft numbers are marked invalid, and the service stops itself once it
 * is idle and unbound.
 */
package com.lanmebex.motionbooks.create.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.receivers.NetworkStateReceiver;
import com.lanmebex.motionbooks.create.draft.SaveDraftRootTask;
import com.lanmebex.motionbooks.create.draft.SaveDraftSectionTask;
import com.lanmebex.motionbooks.create.draft.SaveDraftTask;
import com.lanmebex.motionbooks.create.draft.UpdateDraftSyncStatusTask;
import com.lanmebex.motionbooks.create.events.SectionIdEvent;
import com.lanmebex.motionbooks.create.model.SyncCommand;
import com.lanmebex.motionbooks.create.model.SyncDraftCommand;
import com.lanmebex.motionbooks.create.model.SyncDraftRootCommand;
import com.lanmebex.motionbooks.create.model.SyncDraftSectionCommand;
import com.lanmebex.motionbooks.create.model.VersionModel;
import com.lanmebex.motionbooks.create.model.Validity;
import com.lanmebex.motionbooks.settings.UploadSettingTask;
import com.lanmebex.upload.UploadListener;
import com.lanmebex.upload.UploadRequest;
import com.lanmebex.upload.UploadScheduler;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.Logger;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.utils.ThreadUtils;
import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageAve;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

public class CreateSyncService extends Service implements UploadListener {

    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Static and unbounded, so queued commands outlive a single service instance; put never blocks
     * on capacity.
     */
    private static LinkedBlockingQueue<SyncCommand> commandQueue = new LinkedBlockingQueue<>(Integer.MAX_VALUE);

    /**
     * True from the moment a command is polled until its success, drop or stop; enqueueCommand
     * uses it to decide whether to start a run.
     */
    private volatile boolean syncing = false;
    private volatile boolean destroyed = false;
    /**
     * Number of retries spent on currentCommand.
     */
    private int retryCount;
    /**
     * The command being synced; retries and upload callbacks read it, so it must stay set until
     * the command finishes or is dropped.
     */
    private SyncCommand currentCommand;
    /**
     * Count of bound clients, kept by onBind, onRebind and onUnbind; the service only stops itself
     * when this is zero or less.
     */
    private int bindCount;

    private TaskRunner apiManager;

    public boolean isSyncing() {
        return syncing;
    }

    public boolean hasPendingCommands() {
        return commandQueue.size() > 0;
    }

    public void clearPendingCommands() {
        commandQueue.clear();
    }

    /**
     * Runs on the TaskExecutor under the service monitor, so it never blocks the caller and
     * serialises with the other queue operations. A null command is ignored.
     */
    public void enqueueCommand(final SyncCommand command) {
        if (command != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (CreateSyncService.this) {
                        Logger.error("CreateSyncService : enqueueCommand.");
                        // Offline, the command is not queued at all; its draft number is marked
                        // invalid instead.
                        if (NetworkStateReceiver.isOffline()) {
                            String draftNo = draftNoOf(command);
                            if (!TextUtils.isEmpty(draftNo)) {
                                syncDraftNos(new String[]{draftNo});
                            }
                        } else {
                            try {
                                commandQueue.put(command);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Only starts a run when none is active; an active run picks this
                            // command up after the current one finishes.
                            if (!syncing) {
                                executeNextLocked();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        Logger.error("CreateSyncService : onCreate");
        super.onCreate();
        // Reset because an instance whose onDestroy ran refuses to start new commands.
        destroyed = false;
        apiManager = ServiceLocator.provideUseCaseHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.error("CreateSyncService : onStartCommand : " + this);
        // START_STICKY restarts may deliver a null intent, which carries no command.
        if (intent != null) {
            enqueueCommand((SyncCommand) intent.getSerializableExtra("command"));
        }
        return START_STICKY;
    }

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        // Each bind adds one client; onUnbind subtracts it again.
        bindCount += 1;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bindCount -= 1;
        // Returning true asks the system to call onRebind for later binds, which keeps bindCount
        // counting. The service stays alive while work is active or queued.
        if (syncing || commandQueue.size() > 0 || bindCount > 0) {
            return true;
        } else {
            Logger.error("CreateSyncService unbind stopSelf");
            stopSelf();
        }
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        bindCount += 1;
    }

    @Override
    public void onDestroy() {
        // Checked by executeNextLocked so that late task callbacks do not start new commands after
        // destruction.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Every caller shown holds the service monitor. Starts exactly one command when none is
     * running; an empty queue leads to stopSelfIfIdle instead.
     */
    @WorkerThread
    private void executeNextLocked() {
        if (destroyed) {
            Logger.error("CreateSyncService : executeNextLocked destroyed.");
            return;
        }
        Logger.error("CreateSyncService : executeNextLocked. isSync : " + syncing);
        if (!syncing) {
            if (commandQueue.size() == 0) {
                stopSelfIfIdle();
            } else {
                // Set before dispatch because the sync methods may finish synchronously through
                // dropCurCommand, which clears it again and recurses to the next command.
                syncing = true;
                final SyncCommand command = commandQueue.poll();
                if (command != null) {
                    currentCommand = command;
                    if (command instanceof SyncDraftCommand) {
                        syncDraft((SyncDraftCommand) command);
                    } else if (command instanceof SyncDraftRootCommand) {
                        syncDraftRoot((SyncDraftRootCommand) command);
                    } else if (command instanceof SyncDraftSectionCommand) {
                        syncDraftSection((SyncDraftSectionCommand) command);
                    } else {
                        // A command of an unknown type is discarded and the queue moves on.
                        dropCurCommand();
                    }
                } else {
                    // poll found the queue already drained, so the flag is cleared to let a later
                    // enqueue start a run.
                    syncing = false;
                }
            }
        }
    }

    /**
     * retryCount is reset by onCommandSuccess and stopSync, so one command gets at most MAX_RETRY_COUNT
     * (10) retries. Going offline or reaching the limit ends the whole run through stopSync.
     */
    private void retryCurCommand() {
        Logger.debug("CreateSyncService retryCurCommand");
        if (currentCommand == null) {
            return;
        }
        // Example: the first failure raises retryCount from 0 to 1; after the tenth retry it is
        // 10, so the next failure calls stopSync. That gives at most 11 attempts per command.
        if (retryCount < MAX_RETRY_COUNT && !NetworkStateReceiver.isOffline()) {
            retryCount += 1;
            if (currentCommand instanceof SyncDraftCommand) {
                syncDraft((SyncDraftCommand) currentCommand);
            } else if (currentCommand instanceof SyncDraftRootCommand) {
                syncDraftRoot((SyncDraftRootCommand) currentCommand);
            } else if (currentCommand instanceof SyncDraftSectionCommand) {
                syncDraftSection((SyncDraftSectionCommand) currentCommand);
            } else {
                // For an unrecognised type, only the busy flag is cleared.
                syncing = false;
            }
        } else {
            stopSync();
        }
    }

    @WorkerThread
    private void onCommandSuccess() {
        synchronized (CreateSyncService.this) {
            retryCount = 0;
            syncing = false;
            executeNextLocked();
        }
    }

    /**
     * Used when a command cannot be sent (missing data, missing cover file); it is forgotten
     * without a retry and without being marked invalid.
     */
    private void dropCurCommand() {
        synchronized (CreateSyncService.this) {
            Logger.debug("CreateSyncService dropCurCommand");
            currentCommand = null;
            syncing = false;
            executeNextLocked();
        }
    }

    /**
     * The stop is posted to the UI thread, because callers run on worker threads.
     */
    private void stopSelfIfIdle() {
        if (bindCount <= 0) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            });
        }
    }

    /**
     * Ends the whole run: the current command and every queued one are removed and their drafts
     * marked invalid, then the service stops if nothing is bound.
     */
    private void stopSync() {
        Logger.debug("CreateSyncService stopSync");
        // The flush runs later on the executor, so it reads currentCommand and drains the queue
        // after the flags below are reset.
        flushPendingDrafts();
        retryCount = 0;
        syncing = false;
        stopSelfIfIdle();
    }

    private void flushPendingDrafts() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (CreateSyncService.this) {
                    // The ArraySet removes duplicates: two section commands for draft "A" plus a
                    // root command for "B" give {"A","B"}.
                    ArraySet<String> draftNos = new ArraySet<>();
                    if (currentCommand != null) {
                        draftNos.add(draftNoOf(currentCommand));
                    }
                    while (commandQueue.size() > 0) {
                        SyncCommand command = commandQueue.poll();
                        String draftNo = draftNoOf(command);
                        // Commands without a draft number are drained from the queue but not
                        // reported.
                        if (!TextUtils.isEmpty(draftNo)) {
                            draftNos.add(draftNo);
                        }
                    }
                    if (draftNos.size() > 0) {
                        syncDraftNos(draftNos.toArray(new String[0]));
                    }
                }
            }
        });
    }

    /**
     * Gives null for an unknown command type or for a draft command without a draft.
     */
    private String draftNoOf(SyncCommand command) {
        String draftNo = null;
        if (command instanceof SyncDraftCommand) {
            VersionModel<ModelDraft> draft = ((SyncDraftCommand) command).getDraft();
            if (draft != null && draft.get() != null) {
                draftNo = draft.get().getDraftNo();
            }
        } else if (command instanceof SyncDraftRootCommand) {
            draftNo = ((SyncDraftRootCommand) command).getDraftNo();
        } else if (command instanceof SyncDraftSectionCommand) {
            draftNo = ((SyncDraftSectionCommand) command).getDraftNo();
        }
        return draftNo;
    }

    private void syncDraftNos(String[] draftNos) {
        // All given drafts are marked with the INVALID validity in one task call. Success and
        // error are both ignored.
        UpdateDraftSyncStatusTask.Params params = new UpdateDraftSyncStatusTask.Params(draftNos, Validity.validityName(Validity.INVALID));
        apiManager.execute(ServiceLocator.provideUpdateDraftSyncStatusTask(AppUtil.appContext), params, new UseCase.Callback<UpdateDraftSyncStatusTask.Result>() {

            @Override
            public void onSuccess(UpdateDraftSyncStatusTask.Result response) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    private void syncDraftSection(final SyncDraftSectionCommand command) {
        Logger.debug("CreateSyncService syncDraftSection");
        // A section with no content or no draft number cannot be saved and is dropped.
        if (command.getSection() == null || command.getDraftNo() == null) {
            dropCurCommand();
            return;
        }
        SaveDraftSectionTask.Params params = new SaveDraftSectionTask.Params(command.getDraftNo(), command.getPosition(), command.getSection());
        apiManager.execute(ServiceLocator.provideSaveDraftSectionTask(AppUtil.appContext), params, new UseCase.Callback<SaveDraftSectionTask.Result>() {

            @Override
            public void onSuccess(SaveDraftSectionTask.Result response) {
                onCommandSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Error code -2 posts a SectionIdEvent carrying the error message and stops the
                // entire run; any other error retries this command.
                if (errorCode == -2) {
                    EventBus.getDefault().post(new SectionIdEvent(errorMessage));
                    stopSync();
                } else {
                    retryCurCommand();
                }
            }
        });
    }

    private void syncDraftRoot(final SyncDraftRootCommand command) {
        Logger.debug("CreateSyncService syncDraftRoot");
        // Same checks as for sections: no root or no draft number means the command is dropped.
        if (command.getRoot() == null || command.getDraftNo() == null) {
            dropCurCommand();
            return;
        }
        SaveDraftRootTask.Params params = new SaveDraftRootTask.Params(command.getDraftNo(), command.getRoot());
        apiManager.execute(ServiceLocator.provideSaveDraftRootTask(AppUtil.appContext), params, new UseCase.Callback<SaveDraftRootTask.Result>() {

            @Override
            public void onSuccess(SaveDraftRootTask.Result response) {
                onCommandSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorCode == -2) {
                    EventBus.getDefault().post(new SectionIdEvent(errorMessage));
                    stopSync();
                } else {
                    retryCurCommand();
                }
            }
        });
    }

    /**
     * State for the cover upload currently in progress; the upload callbacks need it after
     * syncDraft returns.
     */
    private String coverPath;
    private ModelUploadSetting uploadSetting;

    /**
     * Chooses between a direct save and an upload-then-save path, depending on whether the draft
     * needs syncing and its cover origin is a FILE-schema uri.
     */
    private void syncDraft(final SyncDraftCommand command) {
        Logger.debug("CreateSyncService syncDraft");
        final VersionModel<ModelDraft> versionModel = command.getDraft();
        if (versionModel == null) {
            dropCurCommand();
            return;
        }
        boolean needCoverSync = false;
        if (versionModel.needSync()) {
            ModelGenericImage modelGenericImage = versionModel.get().getCover();
            String uri = modelGenericImage.getOrigin();
            // Only a cover that points to a local file is uploaded; any other origin is saved as
            // it is.
            if (uri != null && Schema.ofUri(uri) == Schema.FILE) {
                needCoverSync = true;
                // Takes the local path out of the FILE uri so that File can check it and the
                // uploader can read it.
                coverPath = Schema.FILE.crop(uri);
                if (!new File(coverPath).exists()) {
                    // file not exists, ignore.
                    dropCurCommand();
                    return;
                }
            }
        }
        // With no cover to upload, the cover file id, ave, width and height are sent as null and
        // 0.
        if (!needCoverSync) {
            saveDraft(versionModel, null, null, 0, 0, command.isWithDetail());
            return;
        }
        // The "default" upload setting is fetched first, because both the upload request and the
        // view URL built in onComplete depend on it.
        UploadSettingTask.UploadSettingParams params = new UploadSettingTask.UploadSettingParams("default");
        apiManager.execute(ServiceLocator.provideUploadSettingTask(AppUtil.appContext), params, new UseCase.Callback<UploadSettingTask.UploadSettingResult>() {

            @Override
            public void onSuccess(UploadSettingTask.UploadSettingResult response) {
                uploadSetting = response.getSetting();
                // upload
                UploadRequest uploadRequest = new UploadRequest(coverPath, uploadSetting);
                // The local path serves as the upload key.
                uploadRequest.setKey(coverPath);
                uploadRequest.setListener(CreateSyncService.this);
                // The command stays current and syncing stays true until onComplete or onError
                // arrives from the upload.
                UploadScheduler.getInstance().enqueue(uploadRequest);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorCode == -2) {
                    EventBus.getDefault().post(new SectionIdEvent(errorMessage));
                    stopSync();
                } else {
                    retryCurCommand();
                }
            }
        });
    }

    /**
     * The final step of a draft command; the cover arguments come from onComplete after an upload,
     * or are null and zero otherwise.
     */
    private void saveDraft(final VersionModel<ModelDraft> versionModel,
                           final String fid,
                           final String ave,
                           final int width,
                           final int height,
                           boolean withDetail) {
        SaveDraftTask.Params params = new SaveDraftTask.Params(versionModel.get(), withDetail);
        params.setCoverFileId(fid);
        params.setCoverAve(ave);
        params.setCoverWidth(width);
        params.setCoverHeight(height);
        apiManager.execute(ServiceLocator.provideSaveDraftTask(AppUtil.appContext), params, new UseCase.Callback<SaveDraftTask.Result>() {

            @Override
            public void onSuccess(SaveDraftTask.Result response) {
                // Marks the sent version as saved before the queue moves on to the next command.
                versionModel.increaceLastSaveVersion();
                onCommandSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorCode == -2) {
                    EventBus.getDefault().post(new SectionIdEvent(errorMessage));
                    stopSync();
                } else {
                    retryCurCommand();
                }
            }
        });
    }

    @Override
    public void onStart(UploadRequest request) {
    }

    @Override
    public void onProgress(UploadRequest request) {
    }

    /**
     * A failed cover upload counts as a failed attempt; the retry starts again from syncDraft with
     * a new setting fetch.
     */
    @Override
    public void onError(UploadRequest request) {
        coverPath = null;
        retryCurCommand();
    }

    /**
     * Copies the upload result into the draft's cover (ave hash, resolution, file id and a view
     * URL made from the setting's prefix plus the file path), then saves the draft together with
     * those values.
     */
    @Override
    public void onComplete(UploadRequest request) {
        // Runs only when the current command is a draft command.
        if (currentCommand instanceof SyncDraftCommand) {
            SyncDraftCommand command = (SyncDraftCommand) currentCommand;
            String url = uploadSetting.getViewUrlPrefix() + request.getFilePath();
            ModelDraft draft = command.getDraft().get();
            ModelGenericImage modelGenericImage = draft.getCover();
            ModelImageAve modelImageAve = new ModelImageAve();
            modelImageAve.setAve(request.getHash());
            modelGenericImage.setAve(modelImageAve);

            ModelImageResolution resolution = new ModelImageResolution();
            resolution.setWidth(request.getWidth());
            resolution.setHeight(request.getHeight());
            modelGenericImage.setResolution(resolution);

            modelGenericImage.setFileId(request.getFilePath());
            modelGenericImage.setOrigin(url);
            saveDraft(command.getDraft(), request.getFilePath(), request.getHash(), request.getWidth(), request.getHeight(), command.isWithDetail());
        }
    }

    /**
     * One binder per service instance, returned to every client in onBind.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Lets clients in the same process get the service and call enqueueCommand, isSyncing and the
     * other public methods directly.
     */
    public class LocalBinder extends Binder {

        public CreateSyncService getService() {
            // Return this service so bound clients can call its public methods
            return CreateSyncService.this;
        }
    }

}

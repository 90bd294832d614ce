/*
 * Runs draft sync commands one at a time, sending each to the server through use cases. Commands
 * arrive through start intents or enqueueCommand and wait in a static queue. executeNext
 * dispatches the head of the queue by its type, and the syncing flag keeps a second command from
 * starting while one is running; each request gets a callback that holds this service. A draft
 * whose cover is a local file first requests upload settings, and onUploadSuccess then sends the
 * draft with the uploaded cover. Retries reuse currentCommand, stopSync folds the queue into one
 * sync of the draft numbers involved, and the service stops itself once it is idle and unbound.
 */
package com.lanmebex.motionbooks.cases.create.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.core.usecase.UseCaseHandler;
import com.lanmebex.core.util.BackgroundExecutor;
import com.lanmebex.core.util.DelayedRunner;
import com.lanmebex.core.util.Logger;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.cases.create.model.DraftStates;
import com.lanmebex.motionbooks.cases.create.model.SyncCommand;
import com.lanmebex.motionbooks.cases.create.model.SyncDraftCommand;
import com.lanmebex.motionbooks.cases.create.model.SyncDraftRootCommand;
import com.lanmebex.motionbooks.cases.create.model.SyncDraftSectionCommand;
import com.lanmebex.motionbooks.cases.create.model.VersionModel;
import com.lanmebex.motionbooks.domain.draft.SyncDraftNos;
import com.lanmebex.motionbooks.domain.draft.SyncDraftRoot;
import com.lanmebex.motionbooks.domain.draft.SyncDraftSection;
import com.lanmebex.motionbooks.domain.draft.UpdateDraft;
import com.lanmebex.motionbooks.domain.upload.request.UploadRequestParam;
import com.lanmebex.motionbooks.media.upload.UploadEntry;
import com.lanmebex.motionbooks.media.upload.UploadListener;
import com.lanmebex.motionbooks.model.Schema;
import com.lanmebex.motionbooks.receiver.NetworkStateReceiver;
import com.lanmebex.motionbooks.utils.ActivityNavigator;
import com.lanmebex.webcommon.model.ModelUploadSetting;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageAve;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class CreateSyncService extends Service implements UploadListener {

    /**
     * Lets a client in the same process that bound through onBind call this service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public CreateSyncService getService() {
            return CreateSyncService.this;
        }
    }

    /**
     * Upper limit for retryCount in retryCurrent; once 10 retries have been made, the next failure
     * ends in stopSync.
     */
    private static final int MAX_RETRY_TIMES = 10;

    /**
     * Number of live bindings, raised by onBind and onRebind and lowered by onUnbind; the service
     * only stops itself while this is zero or less.
     */
    private int bindCount;

    /**
     * Set when executeNext takes a command and cleared when the command is dropped, resumed past
     * or stopped; while it is set, executeNext starts nothing, so at most one command is in
     * flight. It is volatile because it is written on executor threads and read elsewhere, for
     * example in onUnbind.
     */
    volatile boolean syncing = false;

    /**
     * Set in onDestroy so that work still queued on the executor does not start requests on a
     * destroyed service.
     */
    private volatile boolean destroyed = false;

    private final IBinder binder = new LocalBinder();

    /**
     * Static, so every instance shares it and it keeps its commands when the service is destroyed
     * and recreated within the same process.
     */
    static LinkedBlockingQueue<SyncCommand> commandQueue = new LinkedBlockingQueue<SyncCommand>(Integer.MAX_VALUE);

    /**
     * The command being run or retried; retryCurrent and onUploadSuccess read it, and dropCurrent
     * and cancelPendingTasks clear it.
     */
    SyncCommand currentCommand;

    private int retryCount;

    /**
     * Runs every use case; it is obtained in onCreate, so nothing can be dispatched before
     * onCreate has run.
     */
    private UseCaseHandler requester;

    /**
     * Gives onUploadSuccess its view URL prefix; nothing in this class assigns it, so it must be
     * set before an upload succeeds.
     */
    ModelUploadSetting uploadSetting;

    /**
     * Local path of the cover file, derived in syncDraft from the cover's file URI and cleared
     * when an upload fails.
     */
    String cropPath;

    /**
     * 是否正在执行同步操作
     */
    public boolean isSyncing() {
        return syncing;
    }

    /**
     * 是否还有未运行的命令
     */
    public boolean hasPendingCommands() {
        // Counts only waiting commands, not the running one, so this can be false while isSyncing
        // is true.
        return commandQueue.size() > 0;
    }

    /**
     * 清空命令队列
     */
    public void clearQueue() {
        // Leaves the running command untouched.
        commandQueue.clear();
    }

    /**
     * 入队一个同步命令
     */
    public void enqueueCommand(final SyncCommand command) {
        // Null commands are ignored. Both the add and the dispatch run on BackgroundExecutor, so
        // the caller never blocks and executeNext always runs off the calling thread.
        if (null != command) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    commandQueue.add(command);
                    executeNext();
                }
            });
        }
    }

    @Override
    public void onCreate() {
        Logger.info("CreateSyncService : onCreate");
        super.onCreate();
        this.destroyed = false;
        this.requester = ServiceLocator.provideUseCaseHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("CreateSyncService : onStartCommand : " + this);
        if (intent != null) {
            // A null intent, as on a sticky restart, is skipped, and a missing "command" extra is
            // dropped by enqueueCommand. START_STICKY asks the system to recreate the service if
            // it is killed.
            enqueueCommand((SyncCommand) intent.getSerializableExtra("command"));
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        ++this.bindCount;
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        --this.bindCount;
        // The service stops only when nothing is running, nothing is queued and no binding
        // remains. Returning true asks the system to call onRebind on a later bind, which keeps
        // bindCount in step.
        if (!this.syncing && commandQueue.size() == 0 && this.bindCount <= 0) {
            Logger.info("CreateSyncService unbind stopSelf");
            stopSelf();
            return false;
        }
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        ++this.bindCount;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @WorkerThread
    final void executeNext() {
        if (this.destroyed) {
            Logger.info("CreateSyncService : executeNextLocked destroyed.");
            return;
        }

        Logger.info("CreateSyncService : executeNextLocked. isSync : " + this.syncing);
        // When busy, the call does nothing; the running command's own path leads to the next
        // dispatch.
        if (!this.syncing) {
            if (commandQueue.size() == 0) {
                notifyIdleIfUnbound();
            } else {
                // The flag is set before polling so that another executeNext call already sees the
                // service as busy.
                this.syncing = true;
                SyncCommand command = commandQueue.poll();
                // poll returns null if the queue was emptied after the size check; the flag is
                // then reset.
                if (null == command) {
                    syncing = false;
                } else {
                    currentCommand = command;
                    if (command instanceof SyncDraftCommand) {
                        syncDraft((SyncDraftCommand) command);
                    } else if (command instanceof SyncDraftRootCommand) {
                        syncDraftRoot((SyncDraftRootCommand) command);
                    } else if (command instanceof SyncDraftSectionCommand) {
                        syncDraftSection((SyncDraftSectionCommand) command);
                    } else {
                        // Unknown command types are dropped, which moves straight on to the next
                        // command.
                        dropCurrent();
                    }
                }
            }
        }
    }

    final void retryCurrent() {
        Logger.debug("CreateSyncService retryCurCommand");
        if (currentCommand != null) {
            // A lost network or a tenth completed retry abandons the current command and the whole
            // queue through stopSync instead of retrying again.
            if (retryCount >= MAX_RETRY_TIMES || NetworkStateReceiver.isDisconnected()) {
                stopSync();
            } else {
                // The counter is not per command; only resumeSync and stopSync set it back to 0.
                retryCount++;
                // 再继续执行
                if (currentCommand instanceof SyncDraftCommand) {
                    // Re-dispatches the same command object, so a draft whose cover still points
                    // at a local file goes through the upload request again.
                    syncDraft((SyncDraftCommand) currentCommand);
                } else if (currentCommand instanceof SyncDraftRootCommand) {
                    syncDraftRoot((SyncDraftRootCommand) currentCommand);
                } else if (currentCommand instanceof SyncDraftSectionCommand) {
                    syncDraftSection((SyncDraftSectionCommand) currentCommand);
                } else {
                    syncing = false;
                }
            }
        }
    }

    @WorkerThread
    final void resumeSync() {
        // Ends the current command's turn: it resets the retry counter, clears the busy flag and
        // dispatches the next queued command.
        synchronized (this) {
            retryCount = 0;
            syncing = false;
            executeNext();
        }
    }

    private void dropCurrent() {
        synchronized (this) {
            Logger.debug("CreateSyncService dropCurCommand");
            // Forgets a command that cannot be sent, clears the busy flag and moves on to the next
            // command.
            currentCommand = null;
            syncing = false;
            executeNext();
        }
    }

    private void notifyIdleIfUnbound() {
        // bindCount is checked now and again when the delayed task runs, so a client that binds in
        // between keeps the service alive.
        if (this.bindCount <= 0) {
            DelayedRunner.post(new Runnable() {
                @Override
                public void run() {
                    if (bindCount <= 0) {
                        CreateSyncService.this.stopSelf();
                    }
                }
            });
        }
    }

    final void stopSync() {
        Logger.debug("CreateSyncService stopSync");
        cancelPendingTasks();
        retryCount = 0;
        this.syncing = false;
        notifyIdleIfUnbound();
    }

    private void cancelPendingTasks() {
        // The command is captured before the field is cleared, so the background task still knows
        // its draft number.
        final SyncCommand command = currentCommand;
        currentCommand = null;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String currentDraftNo = null;
                if (command != null) {
                    currentDraftNo = extractDraftNo(command);
                }
                // If the current command yields no draft number, the queue is left as it is.
                if (currentDraftNo != null) {
                    List<String> draftNoList = new ArrayList<>();
                    draftNoList.add(currentDraftNo);
                    // Collects distinct draft numbers in order, with the current command's first.
                    // For example, a current command for "A" with queued section "B" and root "A"
                    // gives ["A", "B"]; commands without a number are skipped.
                    for (SyncCommand o : commandQueue) {
                        String draftNo = extractDraftNo(o);
                        if (draftNo != null && !draftNoList.contains(draftNo)) {
                            draftNoList.add(draftNo);
                        }
                    }
                    // The queued commands are replaced by one request that covers all those
                    // drafts.
                    commandQueue.clear();
                    syncDraftNos(draftNoList.toArray(new String[draftNoList.size()]));
                }
            }
        });
    }

    private String extractDraftNo(SyncCommand command) {
        // Returns null for unknown command types. For a draft command it reads the number from the
        // wrapped draft, and returns null when there is no draft.
        return command instanceof SyncDraftCommand ? (((SyncDraftCommand) command).getDraft() == null ? null : ((SyncDraftCommand) command).getDraft().get().getDraftNo()) : command instanceof SyncDraftRootCommand ? ((SyncDraftRootCommand) command).getDraftNo() : command instanceof SyncDraftSectionCommand ? ((SyncDraftSectionCommand) command).getDraftNo() : null;
    }

    private void syncDraftNos(String[] draftNoList) {
        // Sends all the draft numbers together with DraftStates.of(1); the callback receives this
        // service.
        SyncDraftNos.RequestValues params = new SyncDraftNos.RequestValues(draftNoList, DraftStates.of(1));
        this.requester.execute(ServiceLocator.provideSyncDraftNos(ActivityNavigator.context), params, new DraftNosSyncCallback(this));
    }

    private void syncDraftSection(SyncDraftSectionCommand command) {
        Logger.debug("CreateSyncService syncDraftSection");
        // A command missing its section or draft number cannot be sent, so it is dropped.
        if (command.getSection() == null || command.getDraftNo() == null) {
            dropCurrent();
        } else {
            SyncDraftSection.RequestValues params = new SyncDraftSection.RequestValues(command.getDraftNo(), command.getPosition(), command.getSection());
            this.requester.execute(ServiceLocator.provideSyncDraftSection(ActivityNavigator.context), params, new DraftSectionSyncCallback(this));
        }
    }

    private void syncDraftRoot(SyncDraftRootCommand command) {
        Logger.debug("CreateSyncService syncDraftRoot");
        // A command missing its root or draft number is dropped the same way.
        if (command.getRoot() == null || command.getDraftNo() == null) {
            dropCurrent();
        } else {
            SyncDraftRoot.RequestValues params = new SyncDraftRoot.RequestValues(command.getDraftNo(), command.getRoot());
            this.requester.execute(ServiceLocator.provideSyncDraftRoot(ActivityNavigator.context), params, new DraftRootSyncCallback(this));
        }
    }

    private void syncDraft(SyncDraftCommand command) {
        Logger.debug("CreateSyncService syncDraft");
        VersionModel<ModelDraft> draftVersion = command.getDraft();
        ModelDraft draft;
        // A command with no versioned draft is dropped.
        if (draftVersion == null) {
            dropCurrent();
        } else {
            // The cover is uploaded first only when the draft has unsaved changes and its cover
            // origin is a file URI. In every other case the update is sent at once, with a null
            // file id and ave and a size of 0 by 0.
            if (draftVersion.needSync()) {
                draft = draftVersion.get();
                String uri = draft.getCover().getOrigin();
                if (uri != null && Schema.ofUri(uri) == Schema.FILE) {
                    cropPath = Schema.FILE.crop(uri);
                    // If the cover file no longer exists, the command is dropped and nothing is
                    // sent.
                    if (!new File(cropPath).exists()) {
                        dropCurrent();
                        return;
                    }
                    // Requests the "default" upload settings and returns without updating; the
                    // draft update is sent later from onUploadSuccess with the uploaded cover's
                    // data.
                    UploadRequestParam uploadRequestParam = new UploadRequestParam("default");
                    this.requester.execute(ServiceLocator.provideUploadRequest(ActivityNavigator.context), uploadRequestParam, new UploadRequestCallback(this));
                    return;
                }
            }
            uploadDraft(draftVersion, null, null, 0, 0, command.isWithDetail());
        }
    }

    private void uploadDraft(final VersionModel<ModelDraft> draftVersion, String coverFileId, String coverAve, int coverWidth, int coverHeight, boolean withDetail) {
        // The cover fields are null and 0 when no upload took place; DraftUpdateCallback receives
        // the same draftVersion that was sent.
        UpdateDraft.RequestValues updateRequestParam = new UpdateDraft.RequestValues(draftVersion.get(), withDetail);
        updateRequestParam.setCoverFileId(coverFileId);
        updateRequestParam.setCoverAve(coverAve);
        updateRequestParam.setCoverWidth(coverWidth);
        updateRequestParam.setCoverHeight(coverHeight);

        this.requester.execute(ServiceLocator.provideUpdateDraft(ActivityNavigator.context), updateRequestParam, new DraftUpdateCallback(this, draftVersion));
    }

    @Override
    public void onUploadStart(UploadEntry entry) {

    }

    @Override
    public void onUploadProgress(UploadEntry entry) {

    }

    @Override
    public void onUploadFailed(UploadEntry entry) {
        // A failed upload forgets the crop path and retries the current command, which starts
        // again from the upload request.
        this.cropPath = null;
        this.retryCurrent();
    }

    @Override
    public void onUploadSuccess(UploadEntry entry) {
        // Only a draft command reacts to a finished upload; any other current command ignores it.
        if (this.currentCommand instanceof SyncDraftCommand) {
            SyncDraftCommand draftCommand = (SyncDraftCommand) currentCommand;
            // The view URL is the setting's prefix followed by the file id; for example, prefix
            // "p/" and id "f1" give "p/f1".
            String uri = uploadSetting.getViewUrlPrefix() + entry.getFileId();
            // The uploaded file's ave, size, id and URL are written into the draft's cover, so the
            // local model points at the remote copy before the update goes out.
            ModelGenericImage cover = draftCommand.getDraft().get().getCover();
            ModelImageAve ave = new ModelImageAve();
            ave.setAve(entry.getAve());
            cover.setAve(ave);
            ModelImageResolution resolution = new ModelImageResolution();
            resolution.setWidth(entry.getWidth());
            resolution.setHeight(entry.getHeight());
            cover.setResolution(resolution);
            cover.setFileId(entry.getFileId());
            cover.setOrigin(uri);
            uploadDraft(draftCommand.getDraft(), entry.getFileId(), entry.getAve(), entry.getWidth(), entry.getHeight(), draftCommand.isWithDetail());
        }
    }

}

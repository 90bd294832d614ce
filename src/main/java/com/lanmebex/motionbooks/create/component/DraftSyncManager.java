/*
 * Pushes locally stored drafts that have not reached the server. A lazily created singleton
 * subscribes to the default EventBus, and when a PairIntEvent goes from a first value of 0 to a
 * non-zero second value it loads the unsynced drafts. It then submits a save task for each draft,
 * and after each successful save it submits a task that marks that draft's number valid. All three
 * steps run on the same TaskRunner and are chained only through their callbacks, so a failure at
 * any step is logged and ends the chain for that draft.
 */
package com.lanmebex.motionbooks.create.component;

import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.arch.scheduling.TaskRunner;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.ServiceLocator;
import com.lanmebex.motionbooks.common.events.PairIntEvent;
import com.lanmebex.motionbooks.create.draft.SaveDraftTask;
import com.lanmebex.motionbooks.create.draft.UnsyncedDraftLoader;
import com.lanmebex.motionbooks.create.draft.UpdateDraftSyncStatusTask;
import com.lanmebex.motionbooks.create.model.Validity;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftSyncManager {

    private TaskRunner apiService;

    private DraftSyncManager() {

        apiService = ServiceLocator.provideUseCaseHandler();

        // Registering in the constructor keeps the single instance subscribed for as long as it
        // exists, and nothing in this class unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DraftSyncManager instance;

    public static DraftSyncManager getInstance() {
        if (null == instance) {
            synchronized (DraftSyncManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building, and each registering, an instance.
                if (null == instance) {
                    instance = new DraftSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * EventBus delivers this handler on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(PairIntEvent event) {
        int first = event.getFirst();
        int second = event.getSecond();
        // Only a move from 0 to a non-zero value starts a sync. For example, (0, 1) syncs, while
        // (1, 0) or (2, 1) do nothing.
        if (first == 0 && second != 0) {
            syncUnsyncedDrafts();
        }
    }

    public void syncUnsyncedDrafts() {

        Logger.debug("activeSync");
        UnsyncedDraftLoader.LoadUnsyncedRequest request = new UnsyncedDraftLoader.LoadUnsyncedRequest();
        apiService.execute(ServiceLocator.provideUnsyncedDraftLoader(AppUtil.appContext), request, new UseCase.Callback<UnsyncedDraftLoader.DraftListResult>() {
            @Override
            public void onSuccess(UnsyncedDraftLoader.DraftListResult result) {

                ArrayList<ModelDraft> drafts = result.getDrafts();
                // When ListUtils reports the list empty, no save task is submitted.
                if (!ListUtils.isEmpty(drafts)) {
                    for (ModelDraft draft : drafts) {
                        syncDraft(draft);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.error("queryUnSyncDraft failed! ");
            }
        });

    }

    private void syncDraft(final ModelDraft draft) {
        // Each draft gets its own save task, and marking it valid waits for that save's success
        // callback.
        SaveDraftTask.Params params = new SaveDraftTask.Params(draft, true);
        apiService.execute(ServiceLocator.provideSaveDraftTask(AppUtil.appContext), params, new UseCase.Callback<SaveDraftTask.Result>() {
            @Override
            public void onSuccess(SaveDraftTask.Result result) {
                markDraftSynced(draft);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Logger.error("syncDraft failed! draftNo : " + draft);
            }
        });
    }

    private void markDraftSynced(final ModelDraft draft) {

        // The status update takes an array of draft numbers, and here the array holds one entry:
        // the draft just saved.
        String[] drafts = new String[1];
        drafts[0] = draft.getDraftNo();
        final UpdateDraftSyncStatusTask.Params params = new UpdateDraftSyncStatusTask.Params(drafts, Validity.validityName(Validity.VALID));
        apiService.execute(ServiceLocator.provideUpdateDraftSyncStatusTask(AppUtil.appContext), params, new UseCase.Callback<UpdateDraftSyncStatusTask.Result>() {
            @Override
            public void onSuccess(UpdateDraftSyncStatusTask.Result result) {

            }

            @Override
            public void onError(int errorCode, String msg) {

                Logger.error("setDraftSyncValid failed! draftNo : " + draft);
            }
        });

    }

}

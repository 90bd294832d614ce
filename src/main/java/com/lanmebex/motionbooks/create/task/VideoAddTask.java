/*
 * Builds one video component from a chosen video item and adds it to a draft section at a given
 * position, mirroring the change in the component adapter. doInBackground builds the component,
 * inserts it into the section list and posts a DraftSectionSyncEvent. onPostExecute then inserts
 * it into the adapter at the index shifted by the header count and posts DraftComponentAddEvent. A
 * null result, whether from the builder or from a caught exception, leaves the adapter untouched.
 */
package com.lanmebex.motionbooks.create.task;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.create.adapter.CreateComponentAdapter;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.events.DraftComponentAddEvent;
import com.lanmebex.motionbooks.create.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class VideoAddTask extends AsyncTask<Void, Void, ModelDraftComponent> {

    private WeakReference<Activity> activityRef;
    private WeakReference<CreateComponentAdapter> adapterRef;
    private VideoItem videoItem;
    /**
     * Index in the section's component list; the matching adapter position adds the header count.
     */
    private int insertIndex;
    private CreateContext createContext;
    private ModelDraftSection section;
    private Dialog progressDialog;

    public VideoAddTask(
            @NonNull
            Activity activity,
            VideoItem videoItem, int insertIndex,
            @NonNull
            CreateContext createContext,
            @NonNull
            ModelDraftSection section,
            @NonNull
            CreateComponentAdapter adapter) {
        this.activityRef = new WeakReference<>(activity);
        this.videoItem = videoItem;
        this.insertIndex = insertIndex;
        this.createContext = createContext;
        this.section = section;
        this.adapterRef = new WeakReference<>(adapter);
    }


    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtils.showLoadingDialog(activityRef.get());
    }

    @Override
    protected ModelDraftComponent doInBackground(Void... params) {
        try {
            // The last argument is null here, while VideoReplaceTask passes the component being
            // replaced.
            ModelDraftComponent component = DraftMediaUtils.buildVideoComponent(AppUtil.appContext, createContext, section, videoItem, null);
            if (component != null) {
                // The section insert comes before the sync event, so listeners see the new
                // component. An index outside 0 to size throws, and the catch below turns that
                // into a null result.
                section.getComponents().add(insertIndex, component);
                postSectionSync();
            }
            return component;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ModelDraftComponent component) {
        onComponentCreated(component);
    }

    protected void onComponentCreated(ModelDraftComponent component) {
        Activity activity = activityRef.get();
        CreateComponentAdapter adapter = adapterRef.get();

        // If the activity is gone or destroyed, or the adapter has been collected, the result is
        // dropped.
        if (activity == null || ((BaseActivity) activity).isDestroyed() || adapter == null) {
            return;
        }

        dismissProgress();

        if (component != null) {
            // With insertIndex 0 and one header, the video lands at adapter position 1, just after
            // the header.
            adapter.insertItemAt(insertIndex + adapter.getHeaderCount(), component);
            // notify component added.
            EventBus.getDefault().post(new DraftComponentAddEvent(this.section.getUniqueId()));
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void postSectionSync() {
        //notify section changed.
        Activity activity = activityRef.get();
        if (activity != null) {
            EventBus.getDefault().post(new DraftSectionSyncEvent(createContext.getDraft().getDraftNo(), section.getUniqueId()));
        }
    }
}

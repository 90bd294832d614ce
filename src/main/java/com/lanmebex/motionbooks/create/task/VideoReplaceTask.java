/*
 * Rebuilds the video component at one adapter position from a newly chosen video item and redraws
 * that row. On the UI thread, onPreExecute captures the item at index and a copy of the adapter's
 * item list. doInBackground builds the new component with the old one as input, refills the
 * section's component list from the copy, and posts a sync event unless the item is in the video
 * category. onPostExecute asks the adapter to redraw the position, and the fields oldItem and
 * adapterItems carry data between the two threads.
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
import com.lanmebex.motionbooks.create.events.DraftSectionSyncEvent;
import com.lanmebex.motionbooks.create.model.CreateContext;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoReplaceTask extends AsyncTask<Void, Void, ModelDraftComponent> {

    private WeakReference<Activity> activityRef;
    private WeakReference<CreateComponentAdapter> adapterRef;
    private VideoItem videoItem;
    /**
     * Used directly with getItem and notifyItemChanged, so it is an adapter position rather than a
     * section index.
     */
    private int index;
    private CreateContext createContext;
    private ModelDraftSection section;
    private Dialog progressDialog;
    /**
     * Typed Object because getItem's result is cast to a component only in the background step.
     */
    private Object oldItem;
    private List<ModelDraftComponent> adapterItems;

    public VideoReplaceTask(
            @NonNull
            Activity activity,
            VideoItem videoItem, int index,
            @NonNull
            CreateContext createContext,
            @NonNull
            ModelDraftSection section,
            @NonNull
            CreateComponentAdapter adapter) {
        this.activityRef = new WeakReference<>(activity);
        this.videoItem = videoItem;
        this.index = index;
        this.createContext = createContext;
        this.section = section;
        this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtils.showLoadingDialog(activityRef.get());
        // Adapter contents are read here on the UI thread and used later in the background.
        CreateComponentAdapter adapter = adapterRef.get();
        if (adapter != null) {
            try {
                // If getItem or getItems throws, adapterItems stays null and the background step
                // returns null without building anything.
                oldItem = adapter.getItem(index);
                adapterItems = new ArrayList<ModelDraftComponent>(adapter.getItems());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected ModelDraftComponent doInBackground(Void... params) {

        ModelDraftComponent component;

        // Null means the snapshot failed or the adapter was already gone in onPreExecute.
        if (adapterItems == null) {
            return null;
        }

        try {
            // An item that is not a ModelDraftComponent makes this cast throw, and the catch below
            // turns that into a null result.
            ModelDraftComponent oldComponent = (ModelDraftComponent) oldItem;
            // The old component goes in as the last argument. The returned object is not inserted
            // into the section here; the section is refilled from the snapshot instead.
            component = DraftMediaUtils.buildVideoComponent(AppUtil.appContext, createContext, section, videoItem, oldComponent);
            if (component != null) {
                // The section's component list is replaced wholesale by the adapter's items as
                // read in onPreExecute, so the section ends up with exactly what the adapter held.
                section.getComponents().clear();
                section.getComponents().addAll(adapterItems);
                // videos of category 2 do not trigger a section sync
                if (videoItem.getCategory() != VideoItem.CATEGORY_VIDEO) {
                    postSectionSync();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null result tells onComponentReplaced to skip the row refresh.
            component = null;
        }

        return component;
    }

    @Override
    protected void onPostExecute(ModelDraftComponent component) {
        onComponentReplaced(component);
    }

    protected void onComponentReplaced(ModelDraftComponent component) {
        Activity activity = activityRef.get();
        CreateComponentAdapter adapter = adapterRef.get();

        // If the activity is gone or destroyed, or the adapter has been collected, nothing is
        // updated.
        if (activity == null || ((BaseActivity) activity).isDestroyed() || adapter == null) {
            return;
        }

        dismissProgress();

        // Only the row at index is redrawn; the adapter gains and loses no items.
        if (component != null) {
            //replace.
            adapter.notifyItemChanged(index);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * As in the other tasks, nothing is posted once the activity is no longer referenced.
     */
    private void postSectionSync() {
        //notify section changed.
        Activity activity = activityRef.get();
        if (activity != null) {
            EventBus.getDefault().post(new DraftSectionSyncEvent(createContext.getDraft().getDraftNo(), section.getUniqueId()));
        }
    }
}

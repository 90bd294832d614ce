/*
 * Turns a list of picked files into image components, inserts them into a draft section at a given
 * position and shows them in the component adapter. The background step builds the components,
 * splices them into the section's component list and posts a DraftSectionSyncEvent. The UI step
 * then inserts the same list into the adapter, offset by its header count, and posts
 * DraftComponentAddEvent. The section list and the adapter, minus headers, must hold items in the
 * same order for insertIndex to mean the same place in both.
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
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.webcommon.model.creative.ModelDraftComponent;
import com.lanmebex.webcommon.model.creative.ModelDraftSection;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileImportTask extends AsyncTask<Void, Void, List<ModelDraftComponent>> {

    private WeakReference<Activity> activityRef;
    private WeakReference<CreateComponentAdapter> adapterRef;
    private ArrayList<String> filePaths;
    /**
     * Position within the section's component list, not an adapter position.
     */
    private int insertIndex;
    private CreateContext createContext;
    private ModelDraftSection section;
    private Dialog progressDialog;

    public FileImportTask(@NonNull Activity activity, ArrayList<String> filePaths, int insertIndex, @NonNull CreateContext createContext,
                          @NonNull ModelDraftSection section, @NonNull CreateComponentAdapter adapter) {
        this.activityRef = new WeakReference<>(activity);
        this.filePaths = filePaths;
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
    protected List<ModelDraftComponent> doInBackground(Void... params) {
        List<ModelDraftComponent> parts = new ArrayList<>();

        // A path whose file is missing, or for which no component could be built, is skipped
        // without error; the remaining files keep their input order.
        for (String path : filePaths) {
            File file = new File(path);
            if (file.exists()) {
                ModelDraftComponent component = DraftMediaUtils.buildImageComponent(AppUtil.appContext, createContext.getDraft(),
                        section.getUniqueId(), file, createContext.getFilePrefix(), null
                );
                if (component != null) {
                    parts.add(component);
                }
            }
        }

        // insertIndex must lie between 0 and the current component count, or addAll throws. When
        // no file produced a component, an empty list is inserted and the sync event is still
        // posted.
        section.getComponents().addAll(insertIndex, parts);
        postSectionSync();

        return parts;
    }

    @Override
    protected void onPostExecute(List<ModelDraftComponent> components) {
        showResult(components);
    }

    protected void showResult(List<ModelDraftComponent> components) {
        Activity activity = activityRef.get();
        CreateComponentAdapter adapter = adapterRef.get();

        // The cast requires the activity to be a BaseActivity; if the activity or adapter is gone,
        // the result is dropped.
        if (activity == null || ((BaseActivity) activity).isDestroyed() || adapter == null) {
            return;
        }

        dismissProgress();

        if (!ListUtils.isEmpty(components)) {
            // Adding the header count turns the section index into an adapter position, so
            // insertIndex 2 with one header inserts at adapter position 3.
            adapter.insertItems(insertIndex + adapter.getHeaderCount(), components);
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

    /**
     * Posted only while the activity is still referenced.
     */
    private void postSectionSync() {
        //notify section changed.
        Activity activity = activityRef.get();
        if (activity != null) {
            EventBus.getDefault().post(new DraftSectionSyncEvent(createContext.getDraft().getDraftNo(), section.getUniqueId()));
        }
    }

}

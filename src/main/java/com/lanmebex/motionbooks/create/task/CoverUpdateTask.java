/*
 * Copies a picked image into the draft's storage directory as the draft cover. It then hands the
 * new cover to the editing fragment and, for a published episode, to the rest of the app through
 * an event. onPreExecute shows a loading dialog, doInBackground does the file and model work off
 * the UI thread, and onPostExecute passes the stored path and size back to the fragment. The
 * fields coverPath, width and height are written in the background step and read only when it
 * returns true, so they carry meaning only on success.
 */
package com.lanmebex.motionbooks.create.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraft;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.events.ArticleEvent;
import com.lanmebex.motionbooks.create.EpisodeCreateFragment;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.create.model.VersionModel;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelImageResolution;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CoverUpdateTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Held weakly so a pending task does not keep a closed fragment alive; each later step checks
     * it again before use.
     */
    private WeakReference<EpisodeCreateFragment> fragmentRef;
    private String imagePath;
    /**
     * Holds the Schema.FILE-wrapped form of the cover location, not the raw file path the image is
     * written to.
     */
    private String coverPath;
    private Dialog progressDialog;
    private int width;
    private int height;

    public CoverUpdateTask(EpisodeCreateFragment fragment, String imagePath) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.imagePath = imagePath;
    }

    @Override
    protected void onPreExecute() {
        showProgress(fragmentRef.get().getContext());
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Returns early if the fragment was collected or destroyed while the task waited to run.
        if (fragmentRef.get() == null || fragmentRef.get().isFragmentDestroyed()) {
            return false;
        }

        EpisodeCreateFragment fragment = fragmentRef.get();
        Context context = fragment.getContext();
        VersionModel<ModelDraft> versionModel = fragment.getDraftModel();
        File next = new File(imagePath);
        // A missing source file or an absent draft yields false, so onCoverProcessed leaves the
        // fragment's cover unchanged.
        if (!next.exists() || versionModel == null || versionModel.get() == null) {
            return false;
        }

        try {
            ModelDraft draft = versionModel.get();
            String coverDraftDir = StorageDirs.getDraftDir(context, draft.getDraftNo());
            String coverUuid = DraftMediaUtils.generateUuid();
            ImageFormat coverJpegFormat = ImageFormatChecker.getImageFormat(imagePath);
            // The name is a fresh UUID plus the extension of the detected source format, so each
            // update writes a new file and never overwrites an earlier cover.
            String coverName = coverUuid + "." + coverJpegFormat.getFileExtension();
            // Plain concatenation, so getDraftDir must return a path ending in a separator. This
            // local shadows the field, which receives the wrapped form below.
            String coverPath = coverDraftDir + coverName;

            // compress image before copy to draft directory.
            BitmapFactory.Options options = MainHelper.compressImage(coverJpegFormat, imagePath, coverPath);
            // Width and height come from the options that compressImage returns, and they feed
            // both the draft resolution and setCoverImage.
            width = options.outWidth;
            height = options.outHeight;

            this.coverPath = Schema.FILE.wrap(coverPath);
            ModelGenericImage cover = draft.getCover();
            if (cover == null) {
                cover = new ModelGenericImage();
                draft.setCover(cover);
            }
            ModelImageResolution resolution = new ModelImageResolution();
            resolution.setWidth(width);
            resolution.setHeight(height);
            cover.setResolution(resolution);
            cover.setOrigin(this.coverPath);
            // The version is increased before syncDraft runs, so the sync sees the draft as
            // changed.
            versionModel.increaceVersion();
            fragment.syncDraft(false);

            // update episode in list immediately.
            ModelArticleListItem episode = draft.getEpisode();
            if (episode != null && MainHelper.isPublished(episode)) {
                // update episode in main page
                List<ModelGenericImage> covers = episode.getCovers();
                // A null list becomes a one-element list and an empty list gets the cover
                // appended. A non-empty list has only its first entry replaced, so [A, B] becomes
                // [cover, B].
                if (covers == null) {
                    covers = new ArrayList<>();
                    covers.add(cover);
                } else if (covers.size() > 0) {
                    covers.set(0, cover);
                } else {
                    covers.add(cover);
                }
                episode.setCovers(covers);
                episode.setTitle(draft.getTitle());
                EventBus.getDefault().post(new ArticleEvent(episode));
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onCoverProcessed(success);
    }

    protected void onCoverProcessed(Boolean success) {
        // Runs on the UI thread; if the fragment is gone or destroyed, neither the dialog nor the
        // fragment is touched.
        if (fragmentRef.get() == null || fragmentRef.get().isFragmentDestroyed()) {
            return;
        }

        EpisodeCreateFragment fragment = fragmentRef.get();

        dismissProgress();
        if (success) {
            fragment.setCoverImage(coverPath, width, height);
        }
    }

    /**
     * Dismisses any earlier dialog first, so only one loading dialog is tracked; a null context
     * leaves progressDialog null.
     */
    private void showProgress(Context context) {
        dismissProgress();
        if (context != null) {
            progressDialog = DialogUtils.showLoadingDialog(context);
        }
    }

    private void dismissProgress() {
        // The reference is cleared only when the dialog was still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}

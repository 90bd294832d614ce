/*
 * Runs a two-step article creation flow in one fragment container: a photo picker for up to 9
 * images, then the publish screen. Picked paths go to an ImageCopyTask, which compresses each
 * image into the temp dir off the main thread behind a loading dialog and then opens or extends
 * the publish fragment. The current step and the circle number are saved and restored, and after
 * recreation initFragments reattaches listeners to the fragments the manager restored. Asking to
 * add images on the publish screen layers the picker on top with the remaining allowance. The temp
 * dir is cleared when the activity is finally destroyed.
 */
package com.lanmebex.motionbooks.cases.article;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.article.ArticlePublishFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.common.base.BaseActivity;
import com.lanmebex.motionbooks.common.photo.PhotoPickFragment;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.AppUtil;
import com.lanmebex.utils.FragmentUtil;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ArticleCreateActivity extends BaseActivity {

    /***************************************
     * Constants
     ****************************************/

    private static final int STEP_PICK = 0;
    private static final int STEP_PUBLISH = 1;

    /***************************************
     * Properties
     ****************************************/

    int step;
    /**
     * Non-null only while a picker is shown; showPublishFragment and a cancel at the publish step
     * clear it.
     */
    PhotoPickFragment pickFragment;
    /**
     * Created once and then reused, so later picks are appended to it.
     */
    private ArticlePublishFragment publishFragment;

    /**
     * Circle the article belongs to, taken from the intent's circleNo extra and passed on to the
     * publish fragment.
     */
    private String circleNo;

    /**
     * Loading dialog that ImageCopyTask shows in its constructor and closes in deliverResult.
     */
    private Dialog progressDialog;

    /***************************************
     * Normal Methods and Overrides
     ****************************************/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved step later decides whether showPickFragment replaces the content or layers the
        // picker over the publish screen.
        outState.putInt("curStep", step);
        if(circleNo != null) {
            outState.putString("circleNo", circleNo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_fragment);
        if(savedInstanceState != null) {
            step = savedInstanceState.getInt("curStep");
            circleNo = savedInstanceState.getString("circleNo");
        } else {
            // On a fresh start, step keeps its default of 0, which is STEP_PICK.
            circleNo = getIntent().getStringExtra("circleNo");
        }

        initFragments();

    }

    @Override
    protected void onDestroy() {

        // Deletes the temp dir that holds the compressed image copies, but not when the activity is
        // only recreated for a configuration change: the restored publish step still uses them.
        if(!isChangingConfigurations()) {
            StorageDirs.clearTmpDirAsync();
        }

        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        // On the publish screen, back goes to the publish fragment's onCancel instead of closing
        // the activity.
        if(publishFragment != null) {
            publishFragment.onCancel();
        } else {
            super.onBackPressed();
        }

    }

    /***************************************
     * Private methods
     ****************************************/

    /**
     * 初始化相关的Fragment及Presenter
     */
    private void initFragments() {

        // With no restored fragments, start fresh at the pick step. Otherwise reattach references
        // and listeners to the restored fragments. The publish fragment wires its own presenter.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if(fragments == null || fragments.size() == 0) {
            // Starts with the full allowance of 9 images; PublishListener later passes 9 minus the
            // images already chosen.
            showPickFragment(9);
        } else {

            for (Fragment fragment : fragments) {
                // getFragments can contain null entries, and those are skipped.
                if(fragment != null) {
                    if(fragment instanceof PhotoPickFragment) {
                        pickFragment = (PhotoPickFragment) fragment;
                        pickFragment.setListener(new PhotoPickListener(this));
                    } else if(fragment instanceof ArticlePublishFragment) {
                        publishFragment = (ArticlePublishFragment) fragment;
                        publishFragment.setPublishListener(new PublishListener(this));
                    }
                }
            }

        }

    }

    private void showPickFragment(int maxPickCount) {

        pickFragment = PhotoPickFragment.newInstance(maxPickCount, 0);
        pickFragment.setListener(new PhotoPickListener(this));

        // At the publish step the picker is added over the publish fragment so that fragment keeps
        // its state. Otherwise the picker replaces the container and the step is reset to pick.
        if(step == STEP_PUBLISH) {
            FragmentUtil.addFragment(getSupportFragmentManager(), pickFragment, R.id.layoutFragment);
        } else {
            FragmentUtil.replaceFragment(getSupportFragmentManager(), pickFragment, R.id.layoutFragment);
            step = STEP_PICK;
        }

    }

    private void showPublishFragment(ArrayList<ModelImage> images) {

        // The first pass creates the publish fragment. Later passes append the
        // new images to the existing fragment.
        if(publishFragment == null) {
            publishFragment = ArticlePublishFragment.newInstance(circleNo, images);
            publishFragment.setPublishListener(new PublishListener(this));

        } else {
            publishFragment.appendImages(images);
        }

        // Replacing the container also removes a picker that was added over the publish screen,
        // which is why pickFragment is cleared below.
        FragmentUtil.replaceFragment(getSupportFragmentManager(), publishFragment, R.id.layoutFragment);

        step = STEP_PUBLISH;

        pickFragment = null;

    }

    private void dismissProgress() {

        // Does nothing when no dialog is showing; the reference is cleared only after a dismiss.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /***************************************
     * Inner classes
     ****************************************/

    static class ImageCopyTask extends AsyncTask<Void, Void, ArrayList<ModelImage>> {

        /**
         * A weak reference, so a running task does not keep a finished activity alive.
         */
        private WeakReference<ArticleCreateActivity> activityRef;
        private ArrayList<String> paths;
        private String cacheDir;

        public ImageCopyTask(ArticleCreateActivity activity, ArrayList<String> paths) {

            activityRef = new WeakReference<>(activity);
            this.paths = paths;
            // The temp dir is read here in the constructor, on the calling thread, together with
            // the swap of loading dialogs.
            cacheDir = StorageDirs.getTmpDir(activity);

            // Any earlier loading dialog is closed before the new one is shown, so only one is
            // tracked at a time.
            activity.dismissProgress();

            activity.progressDialog = DialogUtils.showLoadingDialog((Context) activity);

        }

        @Override
        protected ArrayList<ModelImage> doInBackground(Void... params) {

            ArrayList<ModelImage> results;

            // Null or empty paths produce an empty list.
            if(ListUtils.isEmpty(paths)) {

                results = new ArrayList<>();

            } else {

                results = new ArrayList<>();

                for (String path : paths) {
                    try {
                        File srcFile = new File(path);

                        // Nonexistent files are skipped, and an exception for one path is printed
                        // and only that path is dropped. The result can therefore be shorter than
                        // the input: 3 paths with one nonexistent file give 2 images.
                        if(srcFile.exists()) {
                            ModelImage modelImage = new ModelImage();

                            String fileName = UUID.randomUUID().toString();
                            String imageCache;

                            // The extension comes from the detected image format, not from the
                            // source name, so each copy is named with a random UUID plus that
                            // format's extension.
                            ImageFormat imageFormat = ImageFormatChecker.getImageFormat(path);
                            String extension = imageFormat.getFileExtension();

                            fileName = fileName + "." + extension;

                            imageCache = cacheDir + fileName;

                            // compressImage writes the copy to imageCache and returns options
                            // whose outWidth and outHeight become the image size.
                            BitmapFactory.Options options = MainHelper.compressImage(imageFormat, path, imageCache);

                            // Every copy gets the same fixed bucket and provider codes, and src
                            // points at the local compressed copy.
                            modelImage.setBucketCode("default");
                            modelImage.setProviderCode("qiniu");
                            modelImage.setWidth(options.outWidth);
                            modelImage.setHeight(options.outHeight);
                            modelImage.setSrc(imageCache);

                            results.add(modelImage);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return results;

        }

        @Override
        protected void onPostExecute(ArrayList<ModelImage> modelImages) {

            deliverResult(modelImages);

        }

        protected void deliverResult(ArrayList<ModelImage> images) {

            // Results are dropped once the activity has been collected or destroyed; an empty list
            // still opens the publish step.
            if(images != null && activityRef.get() != null && !activityRef.get().isDestroyed()) {

                activityRef.get().dismissProgress();

                activityRef.get().showPublishFragment(images);
            }

        }
    }

    /**
     * Picked paths are copied into the publish step. A cancel closes the screen at the pick step,
     * and only the picker at the publish step.
     */
    static class PhotoPickListener implements PhotoPickFragment.OnPhotoPickListener {

        private final ArticleCreateActivity activity;

        PhotoPickListener(ArticleCreateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPicked(ArrayList<String> pictureList) {
            // Each pick starts a new copy task; at the publish step, its result is appended to the
            // existing publish fragment.
            new ImageCopyTask(activity, pictureList).execute();
        }

        @Override
        public void onPickCancelled() {
            if (activity.step == STEP_PUBLISH) {
                FragmentUtil.removeFragment(activity.getSupportFragmentManager(), activity.pickFragment);
                activity.pickFragment = null;
            } else {
                AppUtil.finishActivity(activity);
            }
        }
    }

    static class PublishListener implements ArticlePublishFragment.OnAddImageListener {

        private final ArticleCreateActivity activity;

        PublishListener(ArticleCreateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAddImage(int imageCount) {
            // Remaining allowance: with 4 images already added, the picker allows 5 more.
            activity.showPickFragment(9 - imageCount);
        }
    }

}

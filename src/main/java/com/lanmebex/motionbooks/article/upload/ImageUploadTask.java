/*
 * Turns a list of local image paths into ModelImage entries on a background thread. Each existing
 * file is compressed into a new uniquely named file in the temporary directory, and its size, new
 * path and fixed bucket and provider codes are recorded. The temporary directory is resolved once
 * in the constructor, on the caller's thread, and reused for every file. onPreExecute shows a
 * loading dialog, doInBackground builds the list, and onPostExecute hands it to the fragment's
 * appendImages if the weakly held fragment is still live. Missing paths and paths that throw while
 * compressing are skipped, so the result can be shorter than the input.
 */
package com.lanmebex.motionbooks.article.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.motionbooks.article.ArticlePublishFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.create.component.DraftMediaUtils;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.ListUtils;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * <pre>
 * For publishing article. Build the image data for requesting.
 * 此脚本只处理发布文章时，图片的数据创建工作
 * </pre>
 */
public class ImageUploadTask extends AsyncTask<Void, Object, ArrayList<ModelImage>> {

    /**
     * Results keep the input order, minus any skipped paths.
     */
    private ArrayList<String>               imagePaths;
    /**
     * Joined directly to each file name, so it has to end with a separator.
     */
    private String                          storageDir;
    private WeakReference<ArticlePublishFragment> fragmentRef;
    private Dialog loadingDialog;

    public ImageUploadTask(ArticlePublishFragment fragment, ArrayList<String> imagePaths){
        fragmentRef = new WeakReference<>(fragment);
        this.imagePaths = imagePaths;
        // The fragment is used directly here, so it must be non-null when the task is constructed.
        this.storageDir = StorageDirs.getTmpDir(fragment.getContext());
    }

    @Override
    protected void onPreExecute() {
        showLoading(fragmentRef.get().getContext());
    }

    @Override
    protected ArrayList<ModelImage> doInBackground(Void... params) {

        ArrayList<ModelImage> images;

        // A null or empty list yields an empty list, not null, so onImagesPrepared still closes
        // the dialog and appends nothing.
        if(ListUtils.isEmpty(imagePaths)){
            images = new ArrayList<>();
        }else {

            images = new ArrayList<>();
            for (String imagePath : imagePaths) {

                // The try wraps each path, so one failing file drops only its own entry and the
                // loop goes on. A model is added only after all its setters have run.
                try {

                    File imageFile = new File(imagePath);

                    if (imageFile.exists()) {

                        ModelImage imageModel = new ModelImage();

                        String name = DraftMediaUtils.generateUuid();
                        ImageFormat format = ImageFormatChecker.getImageFormat(imagePath);
                        String filename = name + "." + format.getFileExtension();
                        String pathToSave = storageDir + filename;

                        BitmapFactory.Options options = MainHelper.compressImage(format, imagePath, pathToSave);

                        // Every model gets these same literal bucket and provider codes.
                        imageModel.setBucketCode("default");
                        imageModel.setProviderCode("qiniu");
                        imageModel.setWidth(options.outWidth);
                        imageModel.setHeight(options.outHeight);
                        imageModel.setSrc(pathToSave);

                        images.add(imageModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return images;
    }

    @Override
    protected void onPostExecute(ArrayList<ModelImage> images) {
        onImagesPrepared(images);
    }

    /**
     * Runs on the main thread. If the fragment is gone or destroyed, the result is dropped before
     * the dialog is touched; the fragment's onDestroy has already dismissed it.
     */
    protected void onImagesPrepared(ArrayList<ModelImage> images){

        ArticlePublishFragment fragment = fragmentRef.get();

        // doInBackground here never returns null, but the check still covers any other caller of
        // this protected method.
        if(images == null || fragment == null || fragment.isFragmentDestroyed()){
            return;
        }

        dismissDialog();

        // Only the prepared models are appended; for example, three paths with one missing file
        // give two models.
        fragment.appendImages(images);
    }

    private void showLoading(Context context){

        // Closing any earlier dialog first keeps a repeated show from stacking dialogs.
        dismissDialog();

        if(context != null){

            loadingDialog = DialogUtils.showLoadingDialog(context);

        }

    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    public void dismissDialog(){

        if(loadingDialog != null && loadingDialog.isShowing()){

            loadingDialog.dismiss();

            loadingDialog = null;

        }

    }



}

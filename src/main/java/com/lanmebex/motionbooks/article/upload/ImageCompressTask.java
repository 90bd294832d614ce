/*
 * Compresses one existing image file on a background thread into a new file in the app's temporary
 * directory, then writes the new file's size and path into a ModelImage the caller supplies.
 * onPreExecute shows a loading dialog, and doInBackground detects the source format and passes the
 * source and target paths to MainHelper.compressImage. onPostExecute then reaches the fragment
 * through a weak reference and, if it is still live and a model came back, asks it to refresh the
 * item at the stored position. The dialog field is shared by showLoading and dismissDialog, and
 * dismissDialog is public so the owner can close it too.
 */
package com.lanmebex.motionbooks.article.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanmebex.motionbooks.article.ArticlePublishFragment;
import com.lanmebex.motionbooks.common.analytics.DialogUtils;
import com.lanmebex.motionbooks.main.share.MainHelper;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * <pre>
 * For publishing article. Build the image data for requesting.
 * 此脚本只处理发布文章时，图片的数据创建工作
 * </pre>
 */
public class ImageCompressTask extends AsyncTask<Void, Object, ModelImage> {

    /**
     * Index passed to ArticlePublishFragment.refreshItem once compression has finished.
     */
    private int     position;
    private String  imagePath;
    /**
     * Mutated in place by doInBackground and returned as the result, so the caller's own instance
     * carries the new width, height and src.
     */
    private ModelImage image;

    /**
     * Held weakly so a running task does not keep the fragment reachable; every get() here may
     * return null.
     */
    private WeakReference<ArticlePublishFragment> fragmentRef;
    private Dialog loadingDialog;

    public ImageCompressTask(ArticlePublishFragment fragment, int position, String oldImagePath, ModelImage newImage){
        fragmentRef = new WeakReference<>(fragment);
        this.position = position;
        this.imagePath = oldImagePath;
        this.image = newImage;
    }

    @Override
    protected void onPreExecute() {
        showLoading(fragmentRef.get().getContext());
    }

    @Override
    protected ModelImage doInBackground(Void... params) {

        ModelImage image;

        // A null or empty path gives a null result, which onImageCompressed treats as nothing to
        // refresh.
        if(TextUtils.isEmpty(imagePath)){

            image = null;

        }else {

            File imageFile = new File(imagePath);
            if (imageFile.exists()) {

                try {

                    // The directory string is joined straight to the file name, so it has to end
                    // with a separator for pathToSave to land inside it.
                    String storageDir = StorageDirs.getTmpDir(fragmentRef.get().getContext());
                    // A random name means repeated compressions of the same source never overwrite
                    // each other's output.
                    String name = UUID.randomUUID().toString();
                    // The extension comes from the detected format, so the output name follows the
                    // file's bytes rather than the source path's suffix.
                    ImageFormat format = ImageFormatChecker.getImageFormat(imagePath);
                    String filename = name + "." + format.getFileExtension();
                    String pathToSave = storageDir + filename;

                    // compressImage writes to pathToSave and returns options whose outWidth and
                    // outHeight become the model's size.
                    BitmapFactory.Options options = MainHelper.compressImage(format, imagePath, pathToSave);

                    this.image.setWidth(options.outWidth);
                    this.image.setHeight(options.outHeight);
                    this.image.setSrc(pathToSave);
                } catch (Exception e) {
                    // Failures are only logged, and the model is still returned below with
                    // whatever fields were set before the exception.
                    e.printStackTrace();
                }

                image = this.image;
            } else {
                image = null;
            }
        }

        return image;
    }

    @Override
    protected void onPostExecute(ModelImage image) {
        onImageCompressed(image);
    }

    /**
     * Runs on the main thread after onPostExecute. If the fragment is gone or destroyed it returns
     * before the dialog is touched. A null image closes the dialog but skips the refresh.
     */
    protected void onImageCompressed(ModelImage image){

        ArticlePublishFragment fragment = fragmentRef.get();

        if(fragment == null || fragment.isFragmentDestroyed()){
            return;
        }

        dismissDialog();

        if(image == null){
            return;
        }

        fragment.refreshItem(position);
    }

    private void showLoading(Context context){

        // Closing any earlier dialog first keeps a second show from leaving the previous one on
        // screen.
        dismissDialog();

        // With no context no dialog is created, and loadingDialog stays null, which dismissDialog
        // accepts.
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

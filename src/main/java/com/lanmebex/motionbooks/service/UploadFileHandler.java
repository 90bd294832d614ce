/*
 * Fetches upload settings from the server, keeps the image setting in UploadFilePreference, and
 * uploads files to Qiniu storage with the token read back from that preference. An image upload
 * goes from uploadImageFile, optionally through a settings refresh, to putImageFile. putImageFile
 * reads whatever setting is stored at that moment, so the preference is the state shared between
 * the fetch and the upload. Progress, success and failure all reach the caller's
 * UploadImageCallback. Batch uploads go to FilesUploadThread with a setting the caller supplies,
 * not the stored one.
 */
package com.lanmebex.motionbooks.service;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanmebex.appservice.webservice.mobile.version01.model.upload.request.ModelUploadSettingRequest;
import com.lanmebex.motionbooks.dataaccess.preference.UploadFilePreference;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.callback.UploadFilesCallback;
import com.lanmebex.motionbooks.service.callback.UploadImageCallback;
import com.lanmebex.motionbooks.service.task.FilesUploadThread;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.ModelUploadSetting;

import org.json.JSONObject;

import java.util.List;

public enum UploadFileHandler {
    Instance;

    /**
     * Only an "image" setting is stored and any other media type is dropped. A failure is ignored,
     * so the caller cannot tell whether the stored token changed.
     */
    public void getUploadSetting(ModelUploadSettingRequest param) {
        MotionBooksRestClient.Instance.getUploadSetting(param, new Callback<ModelUploadSetting>() {
            @Override
            public void success(ModelUploadSetting result) {
                if (result.getMediaTypeCode().equals("image")) {
                    UploadFilePreference.Instance.saveImageUploadSetting(result);
                }
            }

            @Override
            public void fail(ModelApiError result) {
            }
        });
    }

    /**
     * Stores under the same rule as the one-argument version, then passes on the result of any
     * media type. The preference is already updated when callback.success runs.
     */
    public void getUploadSetting(ModelUploadSettingRequest param, final ObjectCallback<ModelUploadSetting> callback) {
        MotionBooksRestClient.Instance.getUploadSetting(param, new Callback<ModelUploadSetting>() {
            @Override
            public void success(ModelUploadSetting result) {
                if (result.getMediaTypeCode().equals("image")) {
                    UploadFilePreference.Instance.saveImageUploadSetting(result);
                }
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    public void uploadImageFile(final String key, final String fileName, boolean refresh, final UploadImageCallback callback) {
        // With refresh false the upload uses whatever token is already stored; with true it first
        // asks the server for a new image setting.
        if (refresh) {
            // 更新上传TOKEN
            Log.i("uploadImageFile", "thread=" + Thread.currentThread().getName());
            ModelUploadSettingRequest uploadSettingRequest = new ModelUploadSettingRequest();
            uploadSettingRequest.setMediaTypeCode("image");
            // The stored setting is read once this request has finished, so a new token is
            // used whenever the refresh succeeds.
            getUploadSetting(uploadSettingRequest, new ObjectCallback<ModelUploadSetting>() {
                @Override
                public void success(ModelUploadSetting result) {
                    putImageFile(key, fileName, callback);
                }

                @Override
                public void fail(ModelApiError result) {
                    putImageFile(key, fileName, callback);
                }

                @Override
                public void onNetworkUnavailable() {
                    putImageFile(key, fileName, callback);
                }
            });
            return;
        }
        putImageFile(key, fileName, callback);
    }

    private void putImageFile(String key, final String fileName, final UploadImageCallback callback) {
        //从用户配置信息中获取上传TOKEN
        ModelUploadSetting model = UploadFilePreference.Instance.getImageUploadSetting();
        Log.e("Upload", "setting:" + model.toString());
        // A new UploadManager is made for each upload; fileName is the local path to send and key
        // is the object name in storage.
        final UploadManager uploadManager = new UploadManager();
        uploadManager.put(fileName, key, model.getUploadToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    // Reports the local path together with the key the server returned; optString
                    // yields an empty string if the response has no "key".
                    callback.success(fileName, response.optString("key"));
                } else {
                    callback.fail(info);
                }
            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        callback.progress(key, percent);
                    }
                }, null));
    }

    /**
     * Returns once the uploader is started, and results arrive through callback. The uploader
     * reads fileNames through its iterator, so changing a standard list during the upload can make
     * that iterator fail.
     */
    public void uploadFiles(List<String> fileNames, ModelUploadSetting uploadSetting, final UploadFilesCallback callback) {
        FilesUploadThread uploader = new FilesUploadThread(uploadSetting, fileNames.iterator(), callback);
        uploader.start();
    }
}

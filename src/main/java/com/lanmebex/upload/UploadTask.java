/*
 * Runs one UploadRequest on an UploadThreadPool thread: it checks the request, derives the storage
 * file name if missing, configures an UploadManager from the request's ModelUploadSetting and
 * starts the upload. The same object serves as the upload's progress handler, completion handler
 * and cancellation signal, and each callback is forwarded to the pool's notify methods, which
 * update state and tell the listeners.
 */
package com.lanmebex.upload;

import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.lanmebex.utils.FileHelper;
import com.lanmebex.utils.StorageDirs;
import com.lanmebex.webcommon.model.ModelUploadSetting;

import java.io.File;

import org.json.JSONObject;

public class UploadTask implements UpCancellationSignal, UpCompletionHandler, UpProgressHandler, Runnable {

    /** Enclosing thread pool */
    private UploadThreadPool threadPool;

    private UploadRequest request;

    public UploadTask(UploadThreadPool threadPool, UploadRequest request) {

        this.threadPool = threadPool;
        this.request = request;
    }

    @Override
    public void run() {

        try {
            // An empty path or a missing setting ends as an error without contacting the server.
            if (request == null || TextUtils.isEmpty(request.getPath())) {
                threadPool.notifyError(request);
                return;
            }

            ModelUploadSetting setting = request.getSetting();
            if (setting == null) {
                threadPool.notifyError(request);
                return;
            }

            String filePath = request.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                // The storage name is built from the local path and the setting's prefix and saved
                // back, so later events and equality see it.
                filePath = FileHelper.buildFileName(request.getPath(), setting.getStoreFileNamePrefix());
                request.setFilePath(filePath);
            }

            FileRecorder fileRecorder = new FileRecorder(StorageDirs.getUploadDir());
            // Resume records are kept in the upload directory and named by the file's MD5, so
            // records follow file content rather than file name.
            UploadManager manager = new UploadManager(new Configuration.Builder().recorder(fileRecorder, new KeyGenerator() {

                @Override
                public String gen(String key, File file) {

                    return FileHelper.computeMd5(file);
                }
            }).zone(new FixedZone(new String[]{setting.getUploadUrl().replaceFirst("^https?://", "")}))
                    .useHttps(setting.getUploadUrl().startsWith("https")).build());

            // State has to become RUNNING before put, because isCancelled reports true for every
            // other state and would stop the upload at once.
            threadPool.notifyStart(request);
            // The options set no extra parameters or MIME type and turn off CRC checking.
            manager.put(request.getPath(), filePath, setting.getUploadToken(), this,
                    new UploadOptions(null, null, false, this, this));
        } catch (Exception e) {
            e.printStackTrace();

            threadPool.notifyError(request);
        }
    }

    @Override
    public void progress(String key, double percent) {

        request.setProgress(percent);

        threadPool.notifyProgress(request);
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject response) {

        /*
        key: 产生的key
        respInfo: 状态信息
        response: 返回的内容
         */

        if (respInfo.isOK()) {
            // A missing field leaves all three values unset, and a non-numeric width or height
            // keeps the hash and leaves the rest 0; either way notifyComplete still runs.
            try {

                // HASH值
                String hash = response.getString("ave");
                // 宽
                String width = response.getString("w");
                // 高
                String height = response.getString("h");

                request.setHash(hash);
                request.setWidth(Integer.parseInt(width));
                request.setHeight(Integer.parseInt(height));
            } catch (Exception e) {
                e.printStackTrace();
            }

            threadPool.notifyComplete(request);
        } else {
            Log.d("", "upload complete. key : " + key + ", statusCode : " + respInfo.statusCode + ", error : " + respInfo.error);

            // The HTTP status code overwrites state; notifyError then replaces it with
            // STATE_FAILED unless it is 413.
            request.setState(respInfo.statusCode);

            threadPool.notifyError(request);
        }
    }

    @Override
    public boolean isCancelled() {

        // Any state other than RUNNING cancels, so UploadScheduler.cancel setting STATE_CANCELLED
        // stops a running upload.
        return request.getState() != UploadRequest.STATE_RUNNING;
    }
}

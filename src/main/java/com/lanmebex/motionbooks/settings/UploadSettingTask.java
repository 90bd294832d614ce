/*
 * Fetches the upload settings for image media in a given bucket and returns them as a
 * ModelUploadSetting. The bucket code comes from the params, while the media type is fixed to
 * image. A reply whose body yields no setting is reported as error code 0 with an empty message.
 * Service errors are passed on unchanged.
 */
package com.lanmebex.motionbooks.settings;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.upload.request.ModelSettingUploadGetRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelUploadSetting;

/**
 * 上传帐号的证书获取
 */
public class UploadSettingTask extends UseCase {

    private final ApiService webService;

    public UploadSettingTask(@NonNull ApiService webService) {
        // Rejects a null service at construction instead of at the first load.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        // The cast is unchecked, so a request of any other type throws ClassCastException.
        loadUploadSetting((UploadSettingParams) request);
    }

    protected void loadUploadSetting(UploadSettingParams params) {

        ModelSettingUploadGetRequest req = new ModelSettingUploadGetRequest();
        req.setBucketCode(params.getBucketCode());
        // The media type is fixed, so this task always asks for image settings, whatever the
        // bucket.
        req.setMediaTypeCode("image");

        webService.send(
                "/setting/upload/get",
                req,
                new ResultCallback() {

                    @Override
                    public void onError(@ErrorCode int errCode, String errDesc) {
                        getCallback().onError(errCode, errDesc);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        ModelUploadSetting data = result.getAndroidResult(ModelUploadSetting.class);
                        // A successful call with no setting body is turned into an error, so
                        // success always carries a setting.
                        if (data == null) {
                            getCallback().onError(0, "");
                        } else {
                            getCallback().onSuccess(new UploadSettingResult(data));
                        }
                    }
                }
        );

    }


    public static final class UploadSettingParams implements UseCase.Request {
        private final String bucketCode;

        public UploadSettingParams(String bucketCode) {
            this.bucketCode = bucketCode;
        }

        public String getBucketCode() {
            return bucketCode;
        }
    }

    public static final class UploadSettingResult implements UseCase.Response {
        /**
         * Set only by the constructor; when loadUploadSetting builds the result, it holds the
         * non-null setting from the server.
         */
        private ModelUploadSetting setting;

        public UploadSettingResult(ModelUploadSetting setting) {
            this.setting = setting;
        }

        public ModelUploadSetting getSetting() {
            return setting;
        }
    }

}

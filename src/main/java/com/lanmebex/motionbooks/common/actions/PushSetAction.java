/*
 * Registers a push token with the server and reports whether the call succeeded. onExecute places
 * only the token into a ModelSettingPushSetRequest, the same model PrivatePushSetAction fills
 * completely, and posts it to the push setting path without the /private prefix. Errors are
 * forwarded unchanged, and success delivers an empty result.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.setting.request.ModelSettingPushSetRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class PushSetAction extends UseCase<PushSetAction.PushSetRequest, PushSetAction.PushSetResult> {

    private final ApiService webService;

    /**
     * No /private prefix here, unlike PrivatePushSetAction's path for the same request type.
     */
    private static final String PUSH_SET_PATH = "/setting/push/set";

    public PushSetAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(PushSetRequest pushSetRequest) {
        ModelSettingPushSetRequest request = new ModelSettingPushSetRequest();
        // Only the token is set; the allow and category fields keep whatever values the model
        // holds after construction.
        request.setPushToken(pushSetRequest.getPushToken());

        webService.send(
                PUSH_SET_PATH,
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The response body is ignored, so success confirms only that the call
                        // completed.
                        getCallback().onSuccess(new PushSetResult());
                    }
                }
        );
    }

    public static final class PushSetRequest implements UseCase.Request {

        private final String pushToken;

        public PushSetRequest(String pushToken) {
            this.pushToken = pushToken;
        }

        public String getPushToken() {
            return pushToken;
        }
    }

    public static final class PushSetResult implements UseCase.Response {
    }
}

/*
 * Sends the full set of push settings to the private push setting endpoint and reports whether the
 * server accepted them. onExecute copies all six values from the nested request into a
 * ModelSettingPushSetRequest: the push token, a general allow flag and four per-category flags.
 * The request is posted through ApiService, errors are forwarded unchanged, and success yields an
 * empty result. PushSetAction uses the same model type but fills only the token and posts it to a
 * path without the /private prefix.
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

public class PrivatePushSetAction extends UseCase<PrivatePushSetAction.PrivatePushSetRequest, PrivatePushSetAction.PrivatePushSetResult> {

    private final ApiService webService;

    /**
     * Differs from PushSetAction's PUSH_SET_PATH only by the /private prefix.
     */
    private static final String PRIVATE_PUSH_SET_PATH = "/private/setting/push/set";

    public PrivatePushSetAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(PrivatePushSetRequest privatePushSetRequest) {
        ModelSettingPushSetRequest request = new ModelSettingPushSetRequest();
        // allowPush and the four category flags are copied independently; nothing here clears or
        // changes the category flags when allowPush is false.
        request.setAllowPush(privatePushSetRequest.getAllowPush());
        // The token is passed through as given, with no null or empty check.
        request.setPushToken(privatePushSetRequest.getPushToken());
        request.setEpisodeUpdatePush(privatePushSetRequest.getEpisodeUpdatePush());
        request.setGenericUpdatePush(privatePushSetRequest.getGenericUpdatePush());
        request.setPrivateChatPush(privatePushSetRequest.getPrivateChatPush());
        request.setSystemMessagePush(privatePushSetRequest.getSystemMessagePush());

        webService.send(
                PRIVATE_PUSH_SET_PATH,
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The reply body is not read, so the stored settings are not echoed back
                        // to the caller.
                        getCallback().onSuccess(new PrivatePushSetResult());
                    }
                }
        );
    }

    public static final class PrivatePushSetRequest implements UseCase.Request {

        private final boolean allowPush;
        private final String pushToken;
        private final boolean episodeUpdatePush;
        private final boolean genericUpdatePush;
        private final boolean privateChatPush;
        private final boolean systemMessagePush;

        /**
         * The token comes first in the parameter list even though allowPush is declared first. The
         * five booleans follow in the order allow, episode update, generic update, private chat,
         * system message, and swapping any two of them still compiles.
         */
        public PrivatePushSetRequest(String pushToken, boolean allowPush, boolean episodeUpdatePush, boolean genericUpdatePush, boolean privateChatPush, boolean systemMessagePush) {
            this.pushToken = pushToken;
            this.allowPush = allowPush;
            this.episodeUpdatePush = episodeUpdatePush;
            this.genericUpdatePush = genericUpdatePush;
            this.privateChatPush = privateChatPush;
            this.systemMessagePush = systemMessagePush;
        }

        public boolean getEpisodeUpdatePush() {
            return episodeUpdatePush;
        }

        public boolean getGenericUpdatePush() {
            return genericUpdatePush;
        }

        public boolean getPrivateChatPush() {
            return privateChatPush;
        }

        public boolean getSystemMessagePush() {
            return systemMessagePush;
        }

        public boolean getAllowPush() {
            return allowPush;
        }

        public String getPushToken() {
            return pushToken;
        }
    }

    /**
     * Empty marker result delivered only on success.
     */
    public static final class PrivatePushSetResult implements UseCase.Response {
    }
}

/*
 * Saves the account's notice settings for likes and comments through the private settings
 * endpoint. Both flags from the params are copied into one request. A successful reply yields an
 * empty result without reading the body, and service errors are passed on unchanged.
 */
package com.lanmebex.motionbooks.settings;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.setting.request.ModelSettingNoticeSetRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 设置帐号的消息设置
 */
public class NoticeSettingTask extends UseCase {

    private final ApiService webService;

    public NoticeSettingTask(@NonNull ApiService webService) {
        // Rejects a null service at construction with a NullPointerException.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        // The cast is unchecked, so a request of any other type throws ClassCastException.
        save((NoticeSettingParams) request);
    }

    protected void save(NoticeSettingParams params) {

        ModelSettingNoticeSetRequest req = new ModelSettingNoticeSetRequest();
        // Both flags are always sent together. For example, params (x, true, false) send
        // likeNotice=true and commentNotice=false in the same request.
        req.setLikeNotice(params.getLikeNotice());
        req.setCommentNotice(params.getCommentNotice());

        webService.send(
                "/private/setting/notice/set",
                req,
                new ResultCallback() {

                    @Override
                    public void onError(@ErrorCode int errCode, String errDesc) {
                        getCallback().onError(errCode, errDesc);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        NoticeSettingResult response = new NoticeSettingResult();
                        getCallback().onSuccess(response);
                    }
                }
        );
    }

    public static final class NoticeSettingParams implements UseCase.Request {
        private final String extra;
        private final boolean likeNotice;
        private final boolean commentNotice;

        /**
         * The flags are primitive booleans, so they can never be null and always have a value to
         * send.
         */
        public NoticeSettingParams(String extra, boolean likeNotice, boolean commentNotice) {
            this.extra = extra;
            this.likeNotice = likeNotice;
            this.commentNotice = commentNotice;
        }

        public boolean getLikeNotice() {
            return likeNotice;
        }

        public boolean getCommentNotice() {
            return commentNotice;
        }
    }

    /**
     * Empty marker response; its only information is that the call succeeded.
     */
    public static final class NoticeSettingResult implements UseCase.Response {

    }

}

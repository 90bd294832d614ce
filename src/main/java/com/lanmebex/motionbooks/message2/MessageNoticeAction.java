/*
 * Fetches the current message notice. onExecute casts the request to MessageNoticeParams, and
 * loadNotice sends a request with no body to the notice path. The reply is decoded into a
 * ModelMessageNotice. A non-null notice reaches onSuccess inside a MessageNoticeResult, a null one
 * becomes onError(0, ""), and service errors pass straight through.
 */
package com.lanmebex.motionbooks.message2;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class MessageNoticeAction extends UseCase {

    private final ApiService service;

    public MessageNoticeAction(@NonNull ApiService service) {
        this.service = Preconditions.checkNotNull(service, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        loadNotice((MessageNoticeParams) request);
    }

    /**
     * params is not read; the request body is always null.
     */
    protected void loadNotice(MessageNoticeParams params) {
        this.service.send("/private/message/notice", null, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                MessageNoticeAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                ModelMessageNotice notice = result.getAndroidResult(ModelMessageNotice.class);
                if (notice == null) {
                    // Error code 0 with an empty message marks a reply that arrived but held no
                    // notice.
                    MessageNoticeAction.this.getCallback().onError(0, "");
                } else {
                    MessageNoticeAction.this.getCallback().onSuccess(new MessageNoticeResult(notice));
                }
            }
        });
    }

    /**
     * Carries no data; it only satisfies the cast in onExecute.
     */
    public static final class MessageNoticeParams implements Request {
    }

    public static final class MessageNoticeResult implements Response {

        private final ModelMessageNotice notice;

        public MessageNoticeResult(ModelMessageNotice notice) {
            this.notice = notice;
        }

        public ModelMessageNotice getNotice() {
            return notice;
        }
    }
}

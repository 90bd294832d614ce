/*
 * Marks a chat topic as read. onExecute casts the request to MarkChatTopicReadParams, and markRead
 * sends the topic id in a ModelChatTopicOpsRequest to the read path. The reply is decoded as a
 * Boolean. Only an explicit true reports success with an empty MarkChatTopicReadResult. A null or
 * false reply becomes onError(0, ""), and service errors are forwarded unchanged.
 */
package com.lanmebex.motionbooks.message2;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelChatTopicOpsRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class MarkChatTopicReadAction extends UseCase {

    private final ApiService service;

    public MarkChatTopicReadAction(@NonNull ApiService service) {
        this.service = Preconditions.checkNotNull(service, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        markRead((MarkChatTopicReadParams) request);
    }

    protected void markRead(MarkChatTopicReadParams params) {
        ModelChatTopicOpsRequest request = new ModelChatTopicOpsRequest();
        request.setTopicId(params.getTopicId());

        this.service.send("/private/message/read", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                MarkChatTopicReadAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                Boolean isSuccess = result.getAndroidResult(Boolean.class);
                // The null test runs first, so unboxing for !isSuccess cannot throw when the reply
                // has no value.
                if (isSuccess == null || !isSuccess) {
                    MarkChatTopicReadAction.this.getCallback().onError(0, "");
                } else {
                    MarkChatTopicReadAction.this.getCallback().onSuccess(new MarkChatTopicReadResult());
                }
            }
        });
    }

    /**
     * The id is a primitive long, so it cannot be null; any value, zero included, is sent without
     * checking.
     */
    public static final class MarkChatTopicReadParams implements Request {

        private final long topicId;

        public MarkChatTopicReadParams(long topicId) {
            this.topicId = topicId;
        }

        public long getTopicId() {
            return topicId;
        }
    }

    /**
     * Has no fields; delivering it to onSuccess is the whole success signal.
     */
    public static final class MarkChatTopicReadResult implements Response {
    }
}

/*
 * Removes one message from a chat topic. onExecute casts the request to RemoveChatMessagesParams,
 * and removeMessages builds a ModelChatTopicMessagesOpsRequest holding the topic id and a set of
 * message ids, then sends it to the remove path. The reply is read as a Boolean. Only true gives
 * success with an empty RemoveChatMessagesResult, while null or false becomes onError(0, "").
 * Service errors are forwarded as received.
 */
package com.lanmebex.motionbooks.message2;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelChatTopicMessagesOpsRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

import java.util.HashSet;
import java.util.Set;

public class RemoveChatMessagesAction extends UseCase {

    private final ApiService service;

    public RemoveChatMessagesAction(@NonNull ApiService service) {
        this.service = Preconditions.checkNotNull(service, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        removeMessages((RemoveChatMessagesParams) request);
    }

    protected void removeMessages(RemoveChatMessagesParams params) {
        ModelChatTopicMessagesOpsRequest request = new ModelChatTopicMessagesOpsRequest();
        request.setTopicId(params.getTopicId());
        // The request takes a set of ids, but the params carry exactly one. A new HashSet is built
        // on every call, so the set always holds a single id.
        Set<Long> messages = new HashSet<>();
        messages.add(params.getMessageId());
        request.setMessageIds(messages);

        this.service.send("/private/message/remove", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                RemoveChatMessagesAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                Boolean isSuccess = result.getAndroidResult(Boolean.class);
                // Checking for null before negating avoids an unboxing failure when the reply
                // holds no Boolean.
                if (isSuccess == null || !isSuccess) {
                    RemoveChatMessagesAction.this.getCallback().onError(0, "");
                } else {
                    RemoveChatMessagesAction.this.getCallback().onSuccess(new RemoveChatMessagesResult());
                }
            }
        });
    }

    /**
     * Both ids are primitive longs and are passed to the request without checks.
     */
    public static final class RemoveChatMessagesParams implements Request {

        private final long topicId;
        private final long messageId;

        public RemoveChatMessagesParams(long topicId, long messageId) {
            this.topicId = topicId;
            this.messageId = messageId;
        }

        public long getTopicId() {
            return topicId;
        }

        public long getMessageId() {
            return messageId;
        }
    }

    /**
     * Has no fields; reaching onSuccess is the only information it carries.
     */
    public static final class RemoveChatMessagesResult implements Response {
    }
}

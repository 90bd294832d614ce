/*
 * Loads a page of messages for a chat topic, together with the topic's detail. loadMessages fills
 * a ModelChatTopicDetailRequest from the params: the topic type code, the author and content
 * flags, and the paging values inherited from PageConfig. It then posts the request and converts
 * the reply into a ModelDetailWithRangeRows of topic and messages. There are three outcomes. A
 * missing body or missing range rows is reported as error 0. Range rows without a range or without
 * rows become a success with an empty list and a total of 0. Otherwise the rows and the server's
 * total are returned, with the topic detail attached as the result payload.
 */
package com.lanmebex.motionbooks.message2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatMessage;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelChatTopic;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.request.ModelChatTopicDetailRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

public class ChatTopicMessagesAction extends WebServicePresenter {

    /**
     * The service goes to WebServicePresenter, and this class reaches it afterwards through the
     * inherited webService field.
     */
    public ChatTopicMessagesAction(@NonNull ApiService service) {
        super(service);
    }

    @Override
    protected void onExecute(Request request) {
        loadMessages((ChatTopicMessagesParams) request);
    }

    protected void loadMessages(ChatTopicMessagesParams params) {
        ModelChatTopicDetailRequest request = new ModelChatTopicDetailRequest();
        request.setTopicTypeCode(params.getTopicTypeCode());
        request.setWithAuthor(params.isWithAuthor());
        request.setWithContent(params.isWithContent());

        // The page config's offset becomes the start row index and its total becomes the end row
        // index.
        request.setStartRowIdx(params.getOffset());
        request.setEndRowIdx(params.getTotal());

        this.webService.send("/private/message/topic/detail/message/list", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                ChatTopicMessagesAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                ModelDetailWithRangeRows<ModelChatTopic, ModelChatMessage> modelAccountPrivateProfile;

                // The raw result is first written back to JSON with the non-empty binder, then
                // read again with the annotation-aware binder. The anonymous TypeReference keeps
                // both generic arguments at runtime, so the detail decodes as ModelChatTopic and
                // the rows as ModelChatMessage.
                if (result.getResult() != null) {
                    modelAccountPrivateProfile = AndroidJsonBinder
                            .buildNonEmptyBinderUseAnnotations()
                            .fromJson(
                                    AndroidJsonBinder.buildNonEmptyBinder().toJson(result.getResult()),
                                    new TypeReference<ModelDetailWithRangeRows<ModelChatTopic, ModelChatMessage>>() {
                                    }
                            );
                } else {
                    // With no result there is nothing to bind, and the null falls into the error
                    // branch below.
                    modelAccountPrivateProfile = null;
                }

                if (modelAccountPrivateProfile == null || modelAccountPrivateProfile.getRangeRows() == null) {
                    ChatTopicMessagesAction.this.getCallback().onError(0, "");
                } else {
                    ModelRangeRows<ModelChatMessage> modelRangeRows = modelAccountPrivateProfile.getRangeRows();
                    // A reply that has range rows but lacks the range or the rows is treated as an
                    // empty page, not an error. The topic detail is still passed on, so the topic
                    // can be shown with no messages.
                    if (modelRangeRows.getRange() == null || modelRangeRows.getRows() == null) {
                        ChatTopicMessagesResult chatTopicMessagesResult =
                                new ChatTopicMessagesResult(modelAccountPrivateProfile.getDetail(),
                                        new ArrayList<ModelChatMessage>(),
                                        0);

                        ChatTopicMessagesAction.this.getCallback().onSuccess(chatTopicMessagesResult);
                    } else {
                        // The total comes from the server's range, not from the list size. For
                        // example, 20 rows returned out of 57 gives a result with 20 items and a
                        // total of 57.
                        int total = modelRangeRows.getRange().getTotalRows();
                        ChatTopicMessagesResult chatTopicMessagesResult =
                                new ChatTopicMessagesResult(modelAccountPrivateProfile.getDetail(),
                                        modelRangeRows.getRows(),
                                        total);

                        ChatTopicMessagesAction.this.getCallback().onSuccess(chatTopicMessagesResult);
                    }
                }
            }
        });
    }

    /**
     * Paging comes from PageConfig. These three fields choose the topic and whether the author and
     * the content are included.
     */
    public static final class ChatTopicMessagesParams extends PageConfig {

        private final String topicTypeCode;
        private final boolean withAuthor;
        private final boolean withContent;

        public ChatTopicMessagesParams(String topicTypeCode, boolean withAuthor, boolean withContent) {
            this.topicTypeCode = topicTypeCode;
            this.withAuthor = withAuthor;
            this.withContent = withContent;
        }

        public String getTopicTypeCode() {
            return topicTypeCode;
        }

        public boolean isWithAuthor() {
            return withAuthor;
        }

        public boolean isWithContent() {
            return withContent;
        }
    }

    /**
     * PageResult's constructor takes only the list and the total, so the topic detail is stored
     * separately through setPayload.
     */
    public static final class ChatTopicMessagesResult extends PageResult<ModelChatMessage> {

        public ChatTopicMessagesResult(ModelChatTopic modelChatTopic,
                                       List<ModelChatMessage> list, int totalRows) {
            super(list, totalRows);
            setPayload(modelChatTopic);
        }
    }
}

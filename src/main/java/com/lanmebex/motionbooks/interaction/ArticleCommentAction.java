/*
 * Posts a comment on an article. Callers execute the use case with an ArticleCommentParams;
 * onExecute casts it and passes it to postComment, which copies the article number, parent comment
 * number and body text into a ModelArticleCommentRequest and sends it to the comment path. The
 * reply arrives asynchronously and goes to the use case's callback. Service errors are forwarded
 * unchanged. A body that decodes to a ModelComment becomes an ArticleCommentResult, and a body
 * that decodes to null is reported as an error with code 0 and an empty message.
 */
package com.lanmebex.motionbooks.interaction;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class ArticleCommentAction extends UseCase {

    private final ApiService service;

    public ArticleCommentAction(@NonNull ApiService service) {
        // checkNotNull throws a NullPointerException with this message when service is null, so a
        // missing service fails at construction rather than on the first send.
        this.service = Preconditions.checkNotNull(service, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast requires an ArticleCommentParams. Any other Request type throws
        // ClassCastException before anything is sent.
        postComment((ArticleCommentParams) request);
    }

    protected void postComment(ArticleCommentParams params) {
        ModelArticleCommentRequest request = new ModelArticleCommentRequest();
        // None of the three values is checked here; whatever the params hold, null included, is
        // copied into the request as it is.
        request.setArticleNo(params.getArticleNo());
        request.setParentCommentNo(params.getParentCommentNo());
        request.setBodyText(params.getBodyText());

        this.service.send("/private/interact/article/comment", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                ArticleCommentAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                ModelComment comment = result.getAndroidResult(ModelComment.class);
                if (comment == null) {
                    // A reply with no decodable comment is turned into an error, so onSuccess only
                    // ever carries a non-null comment.
                    ArticleCommentAction.this.getCallback().onError(0, "");
                } else {
                    ArticleCommentAction.this.getCallback().onSuccess(new ArticleCommentResult(comment));
                }
            }
        });
    }

    /**
     * Immutable holder for the three values that are posted; they are set once in the constructor
     * and only read afterwards.
     */
    public static final class ArticleCommentParams implements Request {

        private final String articleNo;
        private final String parentCommentNo;
        private final String bodyText;

        public ArticleCommentParams(String articleNo, String parentCommentNo, String bodyText) {
            this.articleNo = articleNo;
            this.parentCommentNo = parentCommentNo;
            this.bodyText = bodyText;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public String getParentCommentNo() {
            return parentCommentNo;
        }

        public String getBodyText() {
            return bodyText;
        }
    }

    /**
     * Wraps the decoded comment. postComment only constructs it with a non-null ModelComment.
     */
    public static final class ArticleCommentResult implements Response {

        private final ModelComment comment;

        public ArticleCommentResult(ModelComment comment) {
            this.comment = comment;
        }

        public ModelComment getComment() {
            return comment;
        }
    }
}

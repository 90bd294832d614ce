/*
 * Reports a like or unlike of one article to the server and tells the use case callback whether
 * the call succeeded. onExecute copies the article number and the liked flag into a new
 * ModelArticleLikeRequest and posts it through ApiService. Errors are forwarded unchanged, and on
 * success the response body is ignored and an empty result is delivered.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleLikeRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class ArticleLikeAction extends UseCase<ArticleLikeAction.ArticleLikeRequest, ArticleLikeAction.ArticleLikeResult> {

    /**
     * Required non-null at construction, so the send call needs no null check.
     */
    private final ApiService webService;

    public ArticleLikeAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(ArticleLikeRequest articleLikeRequest) {
        ModelArticleLikeRequest request = new ModelArticleLikeRequest();
        request.setArticleNo(articleLikeRequest.getArticleNo());
        // true and false both go to the same endpoint; only this field in the body tells them
        // apart.
        request.setLiked(articleLikeRequest.getLiked());

        webService.send(
                "/private/interact/article/like",
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The server body is not inspected, so any reply that reaches onSuccess
                        // counts as success.
                        getCallback().onSuccess(new ArticleLikeResult());
                    }
                }
        );
    }

    public static final class ArticleLikeRequest implements UseCase.Request {
        private final String articleNo;
        private final boolean liked;

        public ArticleLikeRequest(String articleNo, boolean liked) {
            this.articleNo = articleNo;
            this.liked = liked;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public boolean getLiked() {
            return liked;
        }
    }

    /**
     * Carries no fields; its arrival alone means the like state was accepted.
     */
    public static final class ArticleLikeResult implements UseCase.Response {
    }

}

/*
 * Reports that an article was read, with a flag telling whether it was read to the end, and relays
 * the outcome to the use case callback. onExecute fills a new ModelArticleReadRequest with the
 * article number and the completed flag and posts it to READ_PATH through ApiService. Errors are
 * forwarded with their code and message, and success yields an empty result without reading the
 * response body.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleReadRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class ArticleReadAction extends UseCase<ArticleReadAction.ArticleReadRequest, ArticleReadAction.ArticleReadResult> {

    private final ApiService webService;
    /**
     * Unlike the favor and like paths, this one has no /private prefix.
     */
    private static final String READ_PATH = "/interact/article/read";

    public ArticleReadAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(ArticleReadRequest articleReadRequest) {
        ModelArticleReadRequest request = new ModelArticleReadRequest();
        request.setArticleNo(articleReadRequest.getArticleNo());
        // completed is copied as given; the action sends the same request shape for a partial read
        // and a finished one.
        request.setCompleted(articleReadRequest.getCompleted());

        webService.send(
                READ_PATH,
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The ModelJsonResult is ignored, so callers learn nothing from the server
                        // beyond success.
                        getCallback().onSuccess(new ArticleReadResult());
                    }
                }
        );
    }

    public static final class ArticleReadRequest implements UseCase.Request {
        private final String articleNo;
        private final boolean completed;

        public ArticleReadRequest(String articleNo, boolean completed) {
            this.articleNo = articleNo;
            this.completed = completed;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public boolean getCompleted() {
            return completed;
        }
    }

    /**
     * Empty marker result delivered only on success.
     */
    public static final class ArticleReadResult implements UseCase.Response {
    }

}

/*
 * Reports a favor or unfavor of one article to the server and tells the use case callback whether
 * the call succeeded. onExecute copies the article number and flag from the nested request into a
 * new ModelArticleFavorRequest and posts it through ApiService. Errors are passed on with their
 * code and message unchanged, and on success the server body is ignored and an empty result is
 * delivered.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleFavorRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class ArticleFavorAction extends UseCase<ArticleFavorAction.ArticleFavorRequest, ArticleFavorAction.ArticleFavorResult> {

    /**
     * Required non-null at construction, so onExecute never checks it before sending.
     */
    private final ApiService webService;

    public ArticleFavorAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(ArticleFavorRequest articleFavorRequest) {
        // A new wire model is built on each execution, so separate executions share no request
        // state.
        ModelArticleFavorRequest request = new ModelArticleFavorRequest();
        request.setArticleNo(articleFavorRequest.getArticleNo());
        // The flag is sent as is, so this one endpoint is used both to set and to clear the favor.
        request.setFavored(articleFavorRequest.getFavored());

        webService.send(
                "/private/interact/article/favor",
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The ModelJsonResult is not read; success carries no data beyond the fact
                        // that the call completed.
                        getCallback().onSuccess(new ArticleFavorResult());
                    }
                }
        );
    }

    public static final class ArticleFavorRequest implements UseCase.Request {
        private final String articleNo;
        private final boolean favored;

        public ArticleFavorRequest(String articleNo, boolean favored) {
            this.articleNo = articleNo;
            this.favored = favored;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public boolean getFavored() {
            return favored;
        }
    }

    /**
     * Empty marker result, used only to signal success to the callback.
     */
    public static final class ArticleFavorResult implements UseCase.Response {
    }

}

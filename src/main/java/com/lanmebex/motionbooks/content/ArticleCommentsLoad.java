/*
 * Loads one page of comments for an article and delivers them as a PageResult whose payload is the
 * article. On the first page the article itself is requested as well. loadArticleComments sends
 * the article number and the page window from the inherited PageConfig offset and total. It calls
 * the combined detail endpoint when the offset is 0 and the plain comment list endpoint otherwise.
 * Every parsed reply ends in onSuccess, with an empty list and total 0 when the rows or the range
 * are missing; only errors passed from send reach onError.
 */
package com.lanmebex.motionbooks.content;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论读取<br/>
 *
 */
public class ArticleCommentsLoad extends WebServicePresenter {

    public ArticleCommentsLoad(@NonNull ApiService webService) {
        // The service is handed to WebServicePresenter; the webService used below is that
        // inherited field.
        super(webService);
    }

    @Override
    protected void onExecute(Request request) {
        // Any other Request type makes this cast throw ClassCastException.
        ArticleCommentsParams params = (ArticleCommentsParams)request;
        loadArticleComments(params);
    }

    protected void loadArticleComments(ArticleCommentsParams params) {
        ModelArticleDetailRequest request = new ModelArticleDetailRequest();

        request.setArticleNo(params.getArticleNo());
        // The offset becomes the start row index and getTotal the end row index, e.g. offset 0
        // with total 20 sends start 0 and end 20.
        request.setStartRowIdx(params.getOffset());
        request.setEndRowIdx(params.getTotal());

        // Only offset 0 asks for the article detail along with the comments; a later page such as
        // offset 20 goes to the comment list endpoint.
        String url = params.getOffset() == 0 ? "/content/article/detail/with/comment" : "/content/article/comment/list";
        webService.send(url, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                // The raw result is written back to JSON and re-read with the annotation-aware binder
                ModelDetailWithRangeRows<ModelArticle, ModelComment> result = modelJsonResult.getResult() != null ? AndroidJsonBinder.buildNonEmptyBinderUseAnnotations().fromJson(AndroidJsonBinder.buildNonEmptyBinder().toJson(modelJsonResult.getResult()), new TypeReference<ModelDetailWithRangeRows<ModelArticle, ModelComment>>() {}) : null;
                // No result, or no range rows, still counts as success: the article is null, the
                // list is empty and the total is 0.
                if(result == null || result.getRangeRows() == null) {
                    ArticleCommentsResult response = new ArticleCommentsResult(null, new ArrayList<ModelComment>(), 0);
                    getCallback().onSuccess(response);
                } else {
                    ModelRangeRows<ModelComment> rr = result.getRangeRows();
                    // If either the range or the rows are missing, the detail is kept but the page
                    // is empty, because the total can only be read from the range.
                    if(rr.getRange() == null || rr.getRows() == null) {
                        ArticleCommentsResult response = new ArticleCommentsResult(result.getDetail(), new ArrayList<ModelComment>(), 0);
                        getCallback().onSuccess(response);
                    } else {
                        // The total is the server's overall row count from the range, not the
                        // number of rows on this page.
                        int total = rr.getRange().getTotalRows();
                        ArticleCommentsResult response = new ArticleCommentsResult(result.getDetail(), rr.getRows(), total);
                        getCallback().onSuccess(response);
                    }
                }
            }
        });
    }

    /**
     * Comment page with the article attached as payload; the payload is null when the reply
     * carried no detail.
     */
    public static final class ArticleCommentsResult extends PageResult<ModelComment> {

        public ArticleCommentsResult(ModelArticle article, List<ModelComment> data, int total) {
            super(data, total);
            setPayload(article);
        }
    }
    /**
     * Paging input; only articleNo is declared here, and offset and total come from PageConfig.
     */
    public static final class ArticleCommentsParams extends PageConfig {

        private final String articleNo;

        public ArticleCommentsParams(String articleNo) {
            this.articleNo = articleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }
    }
}

/*
 * Loads one page of an article's episode list items and, on the first page, the article detail as
 * well. The results are delivered as a PageResult with the article as payload. loadArticleEpisodes
 * picks the detail endpoint when the offset is 0 and the episode list endpoint otherwise, sending
 * the article number and the PageConfig window. The reply is bound with a TypeReference. Missing
 * result parts become an empty page with total 0 instead of an error.
 */
package com.lanmebex.motionbooks.content;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleDetailRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容列表读取
 *
 */
public class ArticleEpisodesLoad extends WebServicePresenter {

    public ArticleEpisodesLoad(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(Request request) {
        ArticleEpisodesParams params = (ArticleEpisodesParams)request;
        // Any other Request type makes this cast throw ClassCastException.
        loadArticleEpisodes(params);
    }

    protected void loadArticleEpisodes(ArticleEpisodesParams params) {
        ModelArticleDetailRequest request = new ModelArticleDetailRequest();

        request.setArticleNo(params.getArticleNo());
        request.setStartRowIdx(params.getOffset());
        // The start row index is the offset and the end row index is getTotal, e.g. offset 0 and
        // total 20 send 0 and 20.
        request.setEndRowIdx(params.getTotal());

        // Offset 0 selects the endpoint that also returns the article; any other offset, such as
        // 20, reads the list alone.
        String url = params.getOffset() == 0 ? "/content/article/detail/with/episode" : "/content/article/episode/list";
        webService.send(url, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                // TypeReference keeps both generic arguments so the detail and the rows are bound
                // to their model types.
                ModelDetailWithRangeRows<ModelArticle, ModelArticleListItem> result = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelArticle, ModelArticleListItem>>() {});
                // A missing result or missing range rows still ends in success, with a null
                // article, an empty list and total 0.
                if(result == null || result.getRangeRows() == null) {
                    ArticleEpisodesResult response = new ArticleEpisodesResult(null, new ArrayList<ModelArticleListItem>(), 0);
                    getCallback().onSuccess(response);
                } else {
                    ModelRangeRows<ModelArticleListItem> rr = result.getRangeRows();
                    // The detail survives, but the page is emptied if either the range or the rows
                    // are absent.
                    if(rr.getRange() == null || rr.getRows() == null) {
                        ArticleEpisodesResult response = new ArticleEpisodesResult(result.getDetail(), new ArrayList<ModelArticleListItem>(), 0);
                        getCallback().onSuccess(response);
                    } else {
                        // Overall row count from the server's range, not the size of the returned
                        // rows.
                        int total = rr.getRange().getTotalRows();
                        ArticleEpisodesResult response = new ArticleEpisodesResult(result.getDetail(), rr.getRows(), total);
                        getCallback().onSuccess(response);
                    }
                }
            }
        });
    }

    /**
     * Episode page carrying the article as payload, which is null whenever the reply held no
     * detail.
     */
    public static final class ArticleEpisodesResult extends PageResult<ModelArticleListItem> {

        public ArticleEpisodesResult(ModelArticle article, List<ModelArticleListItem> data, int total) {
            super(data, total);
            setPayload(article);
        }
    }
    /**
     * Only articleNo is added to the inherited PageConfig offset and total.
     */
    public static final class ArticleEpisodesParams extends PageConfig {

        private final String articleNo;

        public ArticleEpisodesParams(String articleNo) {
            this.articleNo = articleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }
    }
}

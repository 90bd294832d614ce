/*
 * Loads an article's detail together with one page of its episode list items from a private
 * endpoint. The results are returned as a PageResult whose payload is the article.
 * loadArticleDetailEpisodes sends the article number and the page window from PageConfig to the
 * same endpoint whatever the offset. The reply is parsed with a TypeReference into
 * ModelDetailWithRangeRows of article and list items. Missing parts give an empty page with total
 * 0 rather than an error, so onError is reached only by failures passed from send.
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
 * 内容列表读取<br/>
 *
 */
public class ArticleDetailEpisodeLoad extends WebServicePresenter {

    public ArticleDetailEpisodeLoad(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(Request request) {
        // Any other Request type makes this cast throw ClassCastException.
        ArticleDetailEpisodeParams params = (ArticleDetailEpisodeParams)request;
        loadArticleDetailEpisodes(params);
    }

    protected void loadArticleDetailEpisodes(ArticleDetailEpisodeParams params) {
        ModelArticleDetailRequest request = new ModelArticleDetailRequest();

        request.setArticleNo(params.getArticleNo());
        // The offset is sent as the start row index and getTotal as the end row index, e.g. offset
        // 10 and total 20 send 10 and 20.
        request.setStartRowIdx(params.getOffset());
        request.setEndRowIdx(params.getTotal());

        // Unlike ArticleEpisodesLoad, the URL does not depend on the offset, so every page is
        // requested from the detail-with-episode endpoint.
        webService.send("/private/content/article/detail/with/episode", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                // The anonymous TypeReference subclass captures the full generic type, which a
                // plain class literal cannot express for ModelDetailWithRangeRows with two type
                // arguments.
                ModelDetailWithRangeRows<ModelArticle, ModelArticleListItem> result = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelArticle, ModelArticleListItem>>() {});
                // No result, or no range rows, still reports success, with a null article, an
                // empty list and total 0.
                if(result == null || result.getRangeRows() == null) {
                    ArticleDetailEpisodeResult response = new ArticleDetailEpisodeResult(null, new ArrayList<ModelArticleListItem>(), 0);
                    getCallback().onSuccess(response);
                } else {
                    ModelRangeRows<ModelArticleListItem> rr = result.getRangeRows();
                    // The detail is kept but the rows are dropped when either the range or the
                    // rows are missing, since the total comes only from the range.
                    if(rr.getRange() == null || rr.getRows() == null) {
                        ArticleDetailEpisodeResult response = new ArticleDetailEpisodeResult(result.getDetail(), new ArrayList<ModelArticleListItem>(), 0);
                        getCallback().onSuccess(response);
                    } else {
                        // Total rows reported by the server for the whole list, independent of
                        // this page's size.
                        int total = rr.getRange().getTotalRows();
                        ArticleDetailEpisodeResult response = new ArticleDetailEpisodeResult(result.getDetail(), rr.getRows(), total);
                        getCallback().onSuccess(response);
                    }
                }
            }
        });
    }

    /**
     * Page of episode list items with the article as payload, which is null when the reply had no
     * detail.
     */
    public static final class ArticleDetailEpisodeResult extends PageResult<ModelArticleListItem> {

        public ArticleDetailEpisodeResult(ModelArticle article, List<ModelArticleListItem> data, int total) {
            super(data, total);
            setPayload(article);
        }
    }
    /**
     * Paging input; offset and total are inherited from PageConfig and articleNo names the
     * article.
     */
    public static final class ArticleDetailEpisodeParams extends PageConfig {

        private final String articleNo;

        public ArticleDetailEpisodeParams(String articleNo) {
            this.articleNo = articleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }
    }
}

/*
 * Fetches the list-item form of one article by its number and returns it wrapped in an
 * ArticleListItemResult. loadArticleListItem sends only the article number to the list item
 * endpoint. It reads the reply as ModelDetailWithRangeRows with the list item as detail and
 * untyped rows, and keeps just the detail. Every successful reply ends in onSuccess, so callers
 * must handle a null item when nothing could be parsed.
 */
package com.lanmebex.motionbooks.content;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleDetailRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 内容列表项读取<br/>
 *
 */
public class ArticleListItemLoad extends UseCase {

    /**
     * Set in the constructor, where checkNotNull throws NullPointerException for null.
     */
    private final ApiService webService;

    public ArticleListItemLoad(@NonNull ApiService webService) {
        this.webService = checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // Any other Request type makes this cast throw ClassCastException.
        ArticleListItemParams params = (ArticleListItemParams)request;
        loadArticleListItem(params);
    }

    protected void loadArticleListItem(ArticleListItemParams params) {
        ModelArticleDetailRequest request = new ModelArticleDetailRequest();

        // Only articleNo is set; no row indexes are sent, so the paging values that
        // ArticleListItemParams inherits play no part in this request.
        request.setArticleNo(params.getArticleNo());

        webService.send("/content/article/listitem", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                // Service errors are passed on unchanged.
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                // Rows are typed as Object because only the detail is read from this reply.
                ModelDetailWithRangeRows<ModelArticleListItem, Object> result = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelArticleListItem, Object>>() {});
                // A null parse yields a result holding a null item rather than an error.
                ArticleListItemResult response = new ArticleListItemResult(result == null ? null : result.getDetail());
                getCallback().onSuccess(response);
            }
        });
    }

    /**
     * Wraps the single list item, which may be null.
     */
    public static final class ArticleListItemResult implements Response{

        private final ModelArticleListItem item;

        public ArticleListItemResult(ModelArticleListItem item) {
            this.item = item;
        }

        public ModelArticleListItem getItem() {
            return item;
        }
    }
    /**
     * Extends WebServicePresenter.PageConfig although the enclosing class is a UseCase; only
     * articleNo is read from it.
     */
    public static final class ArticleListItemParams extends WebServicePresenter.PageConfig{

        private final String articleNo;

        public ArticleListItemParams(String articleNo) {
            this.articleNo = articleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }
    }
}

/*
 * Runs a paged keyword search for articles of one function type and returns the matching list
 * items with a total count. It extends WebServicePresenter, which supplies the webService it sends
 * through, instead of holding its own. onExecute copies the keyword, the paging values and the
 * single function type code into the search request. The reply is bound to a
 * detail-with-range-rows model: its rows become the page, and its range gives the total.
 */
package com.lanmebex.motionbooks.content;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleSearchRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchArticles extends WebServicePresenter<SearchArticles.SearchArticlesRequest, SearchArticles.SearchArticlesResult> {

    public SearchArticles(@NonNull ApiService webService) {

        super(webService);
    }

    @Override
    protected void onExecute(SearchArticlesRequest req) {

        ModelArticleSearchRequest params = new ModelArticleSearchRequest();

        params.setKeyword(req.getKeyword());
        // The paging values come from PageConfig: the offset becomes the start row index, and the
        // request's total becomes the end row index.
        params.setStartRowIdx(req.getOffset());
        params.setEndRowIdx(req.getTotal());

        // The search request takes a set of function type codes, but only the one code from the
        // request is sent.
        HashSet<String> func = new HashSet<>();
        func.add(req.getFunctionTypeCode());

        params.setFunctionTypeCodes(func);

        webService.send("/content/article/search", params, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult resp) {

                // The anonymous TypeReference subclass keeps the generic arguments at runtime, so
                // Jackson can bind both the detail type and the list item type.
                ModelDetailWithRangeRows<Object, ModelArticleListItem> model = resp.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<Object, ModelArticleListItem>>() {
                });

                // A missing model or a missing range-rows block counts as a failed search and is
                // reported with code 0 and an empty message.
                if (model == null || model.getRangeRows() == null) {
                    getCallback().onError(0, "");
                } else {

                    ModelRangeRows<ModelArticleListItem> rangeRows = model.getRangeRows();

                    // A missing range or a missing rows block counts as an empty page. The
                    // callback gets success with an empty list and total 0, not an error.
                    if (rangeRows.getRange() == null || rangeRows.getRows() == null) {

                        SearchArticlesResult result = new SearchArticlesResult(new ArrayList<ModelArticleListItem>(), 0);
                        getCallback().onSuccess(result);

                    } else {

                        // The total is taken from the range, not from the size of this page's
                        // rows, so it describes the whole result set the range reports.
                        int totalRows = rangeRows.getRange().getTotalRows();
                        SearchArticlesResult result = new SearchArticlesResult(rangeRows.getRows(), totalRows);
                        getCallback().onSuccess(result);
                    }
                }
            }
        });

    }

    /**
     * Paging settings are inherited from PageConfig. This class adds only the keyword and one
     * function type code, neither null-checked.
     */
    public static final class SearchArticlesRequest extends PageConfig {

        private final String keyword;

        private final String functionTypeCode;

        public SearchArticlesRequest(String keyword, String functionTypeCode) {

            this.keyword = keyword;
            this.functionTypeCode = functionTypeCode;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getFunctionTypeCode() {
            return functionTypeCode;
        }
    }

    public static final class SearchArticlesResult extends PageResult<ModelArticleListItem> {

        public SearchArticlesResult(List<ModelArticleListItem> items, int total) {
            super(items, total);
        }
    }


}

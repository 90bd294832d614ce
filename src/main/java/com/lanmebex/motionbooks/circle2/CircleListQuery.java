/*
 * Searches circles by keyword through the web service and returns one page of list items through
 * the presenter's callback. A caller builds a Request with a keyword, the paging values inherited
 * from PageConfig and an optional sort field, then runs the use case. onExecute casts that
 * request, and search() copies it onto a ModelCircleSearchRequest posted to
 * "/social/circle/search". The asynchronous reply is unpacked into a Result holding the rows and
 * the server's total row count, or reported as an error.
 */
package com.lanmebex.motionbooks.circle2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleSearchRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.ArrayList;
import java.util.List;

public class CircleListQuery extends WebServicePresenter {

    @Override
    protected void onExecute(UseCase.Request requestValues) {

        // Only a CircleListQuery.Request is accepted here; any other UseCase.Request type throws
        // ClassCastException.
        Request request = (Request) requestValues;

        search(request);
    }

    public CircleListQuery(@NonNull ApiService apiService) {
        super(apiService);
    }

    protected void search(Request requestValues) {

        ModelCircleSearchRequest request = new ModelCircleSearchRequest();
        request.setKeyword(requestValues.getKeyword());
        // The offset from PageConfig becomes the start row index, and getTotal() becomes the end
        // row index of the requested range.
        request.setStartRowIdx(requestValues.getOffset());
        request.setEndRowIdx(requestValues.getTotal());

        // A null or empty sort field leaves sorts unset; otherwise exactly one descending sort on
        // that field is sent.
        if (!TextUtils.isEmpty(requestValues.getSortField())) {

            List<ModelQuerySort> sortList = new ArrayList<>();
            ModelQuerySort sort = new ModelQuerySort();
            sort.setFieldName(requestValues.getSortField());
            sort.setSortOrderCode("DESC");
            sortList.add(sort);

            request.setSorts(sortList);
        }

        webService.send("/social/circle/search", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMsg) {
                getCallback().onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {

                ModelDetailWithRangeRows<Object, ModelCircleListItem> androidResult
                        = result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<Object, ModelCircleListItem>>() {
                });

                // A reply that yields no parsed result is reported as onError with code 0 and an
                // empty message.
                if (androidResult == null) {
                    getCallback().onError(0, "");
                    return;
                }

                ModelRangeRows<ModelCircleListItem> rangRows = androidResult.getRangeRows();
                // A missing range-rows object, range or rows list is treated as an empty page
                // rather than a failure, so the callback gets an empty list with total 0.
                if (rangRows == null || rangRows.getRange() == null || rangRows.getRows() == null) {

                    Result pageResult = new Result(new ArrayList<ModelCircleListItem>(), 0);
                    getCallback().onSuccess(pageResult);
                } else {

                    // totalCount is the server's total row count, not the size of this page; for
                    // example, 20 rows returned out of 57 matches reports 57.
                    int totalCount = rangRows.getRange().getTotalRows();

                    Result pageResult = new Result(rangRows.getRows(), totalCount);
                    getCallback().onSuccess(pageResult);
                }
            }
        });
    }

    public static final class Request extends WebServicePresenter.PageConfig {

        private final String keyword;

        private String sortField;

        public Request(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getSortField() {
            return sortField;
        }

        public void setSortField(String value) {
            this.sortField = value;
        }
    }

    public static final class Result extends WebServicePresenter.PageResult<ModelCircleListItem> {

        public Result(List<ModelCircleListItem> itemList, int totalCount) {
            super(itemList, totalCount);
        }
    }
}

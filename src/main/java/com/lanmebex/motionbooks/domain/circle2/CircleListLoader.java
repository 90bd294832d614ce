/*
 * Loads one page of circle list items from "/private/social/circle/follow/more" and hands it to
 * the presenter's callback. onExecute casts the incoming request, and loadPage builds a
 * ModelCircleSearchRequest from the paging range and the optional sort field, with no keyword. The
 * asynchronous reply is unpacked into a Result of rows plus the server's total, or reported as an
 * error through the same callback.
 */
package com.lanmebex.motionbooks.domain.circle2;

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

public class CircleListLoader extends WebServicePresenter {

    @Override
    protected void onExecute(UseCase.Request requestValues) {

        // Only a CircleListLoader.Request is accepted here; any other UseCase.Request type throws
        // ClassCastException.
        Request request = (Request) requestValues;

        loadPage(request);
    }

    public CircleListLoader(@NonNull ApiService apiService) {
        super(apiService);
    }

    protected void loadPage(Request requestValues) {

        ModelCircleSearchRequest request = new ModelCircleSearchRequest();
        // getOffset() becomes the start row index and getTotal() the end row index; no keyword is
        // ever set on this request.
        request.setStartRowIdx(requestValues.getOffset());
        request.setEndRowIdx(requestValues.getTotal());

        // Only a non-empty sort field adds a sort, and it is always descending on that single
        // field.
        if (!TextUtils.isEmpty(requestValues.getSortField())) {

            List<ModelQuerySort> sortList = new ArrayList<>();
            ModelQuerySort sort = new ModelQuerySort();
            sort.setFieldName(requestValues.getSortField());
            sort.setSortOrderCode("DESC");
            sortList.add(sort);

            request.setSorts(sortList);
        }

        webService.send("/private/social/circle/follow/more", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMsg) {
                getCallback().onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {

                ModelDetailWithRangeRows<Object, ModelCircleListItem> androidResult
                        = result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<Object, ModelCircleListItem>>() {
                });

                // A reply that yields no parsed result becomes onError(0, ""), so listeners see a
                // failure with no message.
                if (androidResult == null) {
                    getCallback().onError(0, "");
                    return;
                }

                ModelRangeRows<ModelCircleListItem> rangRows = androidResult.getRangeRows();
                // A missing range-rows object, range or rows list all give a successful empty page
                // with total 0 rather than an error.
                if (rangRows == null || rangRows.getRange() == null || rangRows.getRows() == null) {

                    Result pageResult = new Result(new ArrayList<ModelCircleListItem>(), 0);
                    getCallback().onSuccess(pageResult);
                } else {

                    // The total comes from the range metadata; for example, a page of 20 rows out
                    // of 57 followed circles reports 57.
                    int totalCount = rangRows.getRange().getTotalRows();

                    Result pageResult = new Result(rangRows.getRows(), totalCount);
                    getCallback().onSuccess(pageResult);
                }
            }
        });
    }

    /**
     * Paging comes from PageConfig, and the only extra setting is the optional sort field. That
     * field is read in loadPage, so it must be set before the use case runs.
     */
    public static final class Request extends WebServicePresenter.PageConfig {

        private String sortField;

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

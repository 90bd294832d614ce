/*
 * Fetches one page of article items from "/private/social/circle/invalid/list" for a given circle
 * and hands the result to the presenter callback. onExecute casts to the nested Request and calls
 * loadPage, which fills a ModelCircleDetailRequest with the circle number and the PageConfig
 * offset and total. The response is parsed into a detail-with-range-rows model whose Object-typed
 * detail is ignored. Parsed rows become a Result with the server total; a missing range or missing
 * rows become an empty Result; a missing page becomes an error.
 */
package com.lanmebex.motionbooks.circle2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleDetailRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.WebServicePresenter.PageConfig;
import com.lanmebex.arch.WebServicePresenter.PageResult;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

public class CircleInvalidList extends WebServicePresenter {

    public CircleInvalidList(@NonNull ApiService apiService) {
        super(apiService);
    }

    @Override
    protected void onExecute(UseCase.Request requestValues) {
        // Passing any other request type throws ClassCastException here.
        loadPage((CircleInvalidList.Request) requestValues);
    }

    protected void loadPage(final CircleInvalidList.Request request) {
        ModelCircleDetailRequest modelRequest = new ModelCircleDetailRequest();
        modelRequest.setCircleNo(request.getCircleNo());
        modelRequest.setStartRowIdx(request.getOffset());
        // Offset and total from PageConfig are sent as the start and end row indexes without
        // change.
        modelRequest.setEndRowIdx(request.getTotal());

        webService.send("/private/social/circle/invalid/list", modelRequest, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // The web service's error code and message reach the caller unchanged.
                CircleInvalidList.this.getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                ModelDetailWithRangeRows<Object, ModelArticleListItem> page = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<Object, ModelArticleListItem>>() {
                });

                // No page, or a page without range rows, is treated as failure below.
                if (page != null && page.getRangeRows() != null) {
                    ModelRangeRows rangeRows = page.getRangeRows();
                    if (rangeRows.getRange() != null && rangeRows.getRows() != null) {
                        // totalRows is the server-side count across all pages. For example, 15
                        // rows with totalRows 15 give a single complete page.
                        int totalCount = rangeRows.getRange().getTotalRows();
                        Result result = new Result(rangeRows.getRows(), totalCount);
                        CircleInvalidList.this.getCallback().onSuccess(result);
                    } else {
                        // An empty list and total 0 are reported as success when the range or its
                        // rows are absent.
                        Result result = new Result(new ArrayList<ModelArticleListItem>(), 0);
                        CircleInvalidList.this.getCallback().onSuccess(result);
                    }
                } else {
                    // The caller gets code 0 with an empty message when nothing usable came back.
                    CircleInvalidList.this.getCallback().onError(0, "");
                }
            }
        });
    }

    /**
     * Page of article items with the server total and no payload.
     */
    public static final class Result extends PageResult<ModelArticleListItem> {

        public Result(List<ModelArticleListItem> items, int totalCount) {
            super(items, totalCount);
        }
    }

    /**
     * Paging settings plus the circle number, fixed at construction.
     */
    public static final class Request extends PageConfig {

        private final String circleNo;

        public Request(String circleNo) {
            this.circleNo = circleNo;
        }

        public String getCircleNo() {
            return circleNo;
        }
    }
}

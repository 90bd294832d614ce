/*
 * Loads one page of moboo article items for a circle, optionally with the circle's detail. The
 * withDetail flag on Request chooses the endpoint. The response is always parsed as a
 * detail-with-range-rows model of ModelCircle and ModelArticleListItem. Result keeps the article
 * rows and the server total, with the circle set as payload. Anything unusable in a parsed
 * response yields a successful empty Result rather than an error; onError carries only the web
 * service's own failures.
 */
package com.lanmebex.motionbooks.circle2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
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

public class CircleMobooList extends WebServicePresenter {

    public CircleMobooList(@NonNull ApiService apiService) {
        super(apiService);
    }

    @Override
    protected void onExecute(UseCase.Request requestValues) {
        // The cast throws ClassCastException unless the request is a CircleMobooList.Request.
        loadPage((CircleMobooList.Request) requestValues);
    }

    protected void loadPage(final CircleMobooList.Request request) {
        ModelCircleDetailRequest modelRequest = new ModelCircleDetailRequest();
        modelRequest.setCircleNo(request.getCircleNo());
        modelRequest.setStartRowIdx(request.getOffset());
        // The PageConfig offset and total are forwarded as the start and end row indexes.
        modelRequest.setEndRowIdx(request.getTotal());

        // withDetail true picks "/social/circle/detail/with/moboo" and false picks
        // "/social/circle/moboo/list". Both share one parse path, so the payload reflects whatever
        // detail the chosen endpoint returns.
        String API = request.isWithDetail() ? "/social/circle/detail/with/moboo" : "/social/circle/moboo/list";

        webService.send(API, modelRequest, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Failures from the web service keep their original code and message.
                CircleMobooList.this.getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                ModelDetailWithRangeRows<ModelCircle, ModelArticleListItem> page = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelCircle, ModelArticleListItem>>() {
                });

                // The detail is not checked; only the presence of the range-rows block decides
                // which branch runs.
                if (page != null && page.getRangeRows() != null) {
                    ModelRangeRows rangeRows = page.getRangeRows();
                    if (rangeRows.getRange() != null && rangeRows.getRows() != null) {
                        // The total is the full count on the server. For example, offset 20 with
                        // 20 rows returned and totalRows 45 leaves 5 more items to fetch.
                        int totalCount = rangeRows.getRange().getTotalRows();
                        Result result = new Result(page.getDetail(), rangeRows.getRows(), totalCount);
                        CircleMobooList.this.getCallback().onSuccess(result);
                    } else {
                        // The detail is kept with an empty list and total 0 when the range or its
                        // rows are missing.
                        Result result = new Result(page.getDetail(), new ArrayList<ModelArticleListItem>(), 0);
                        CircleMobooList.this.getCallback().onSuccess(result);
                    }
                } else {
                    // Fallback with a null circle payload, an empty list and total 0, still
                    // delivered through onSuccess.
                    Result result = new Result(null, new ArrayList<ModelArticleListItem>(), 0);
                    CircleMobooList.this.getCallback().onSuccess(result);
                }
            }
        });
    }

    /**
     * Page of moboo article items carrying the circle detail, possibly null, as payload.
     */
    public static final class Result extends PageResult<ModelArticleListItem> {

        public Result(ModelCircle circle, List<ModelArticleListItem> items, int totalCount) {
            super(items, totalCount);
            setPayload(circle);
        }
    }

    /**
     * Paging settings plus the circle number and endpoint choice, set once at construction.
     */
    public static final class Request extends PageConfig {

        private final String circleNo;
        /**
         * Affects only which endpoint loadPage calls.
         */
        private final boolean withDetail;

        public Request(String circleNo, boolean withDetail) {
            this.circleNo = circleNo;
            this.withDetail = withDetail;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public boolean isWithDetail() {
            return withDetail;
        }
    }
}

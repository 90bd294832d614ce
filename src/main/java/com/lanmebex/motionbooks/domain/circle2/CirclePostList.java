/*
 * Fetches one page of article list items for a single circle from
 * "/private/social/circle/episode/list" and delivers it to the presenter's callback. onExecute
 * casts the request, and loadList copies its circle number and paging range into a
 * ModelCircleDetailRequest. The reply is parsed with a ModelCircle detail type and turned into a
 * Result or an error. No sort options are sent.
 */
package com.lanmebex.motionbooks.domain.circle2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleDetailRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

public class CirclePostList extends WebServicePresenter {

    @Override
    protected void onExecute(UseCase.Request requestValues) {

        // Only a CirclePostList.Request is accepted here; any other type throws
        // ClassCastException.
        Request request = (Request) requestValues;

        loadList(request);
    }

    public CirclePostList(@NonNull ApiService apiService) {
        super(apiService);
    }

    protected void loadList(Request requestValues) {

        ModelCircleDetailRequest request = new ModelCircleDetailRequest();
        // The circle number fixed at construction is passed on without any check.
        request.setCircleNo(requestValues.getCircleNo());
        request.setStartRowIdx(requestValues.getOffset());
        request.setEndRowIdx(requestValues.getTotal());

        webService.send("/private/social/circle/episode/list", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMsg) {
                getCallback().onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {

                // The detail part of the reply is parsed as a ModelCircle but never read; only the
                // range rows are used.
                ModelDetailWithRangeRows<ModelCircle, ModelArticleListItem> androidResult
                        = result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelCircle, ModelArticleListItem>>() {
                });

                // Unlike the circle list presenters, a missing range-rows object here is reported
                // as an error (code 0, empty message), not as an empty page.
                if (androidResult == null || androidResult.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }

                ModelRangeRows<ModelArticleListItem> rangRows = androidResult.getRangeRows();
                // A range-rows object that lacks its range or rows still succeeds, with an empty
                // list and total 0.
                if (rangRows.getRange() == null || rangRows.getRows() == null) {

                    Result pageResult = new Result(new ArrayList<ModelArticleListItem>(), 0);
                    getCallback().onSuccess(pageResult);
                } else {

                    // The total is the server's overall row count, which can exceed the number of
                    // rows on this page.
                    int totalCount = rangRows.getRange().getTotalRows();

                    Result pageResult = new Result(rangRows.getRows(), totalCount);
                    getCallback().onSuccess(pageResult);
                }
            }
        });
    }

    public static final class Request extends WebServicePresenter.PageConfig {

        /**
         * The circle whose posts are listed; it is final, so each Request targets exactly one
         * circle.
         */
        private final String circleNo;

        public Request(String circleNo) {
            this.circleNo = circleNo;
        }

        public String getCircleNo() {
            return circleNo;
        }
    }

    public static final class Result extends WebServicePresenter.PageResult<ModelArticleListItem> {

        public Result(List<ModelArticleListItem> itemList, int totalCount) {
            super(itemList, totalCount);
        }
    }

}

/*
 * Fetches a circle's top article rows and one page of further article rows from
 * "/social/circle/generic/list". onExecute casts to the nested Request, and loadPage sends the
 * circle number with the PageConfig offset and total as row indexes. The response is a
 * top-and-range-rows model with no detail wrapper. TopResult holds the range rows as items with
 * the server total, and the top rows as its payload. A response without range rows is reported as
 * an error rather than an empty page.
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
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelTopAndRangeRows;

import java.util.ArrayList;
import java.util.List;

public class CircleGenericList extends WebServicePresenter {

    public CircleGenericList(@NonNull ApiService apiService) {
        super(apiService);
    }

    @Override
    protected void onExecute(UseCase.Request requestValues) {
        // The cast fails with ClassCastException for any other request type.
        loadPage((CircleGenericList.Request) requestValues);
    }

    protected void loadPage(final CircleGenericList.Request request) {
        ModelCircleDetailRequest modelRequest = new ModelCircleDetailRequest();
        modelRequest.setCircleNo(request.getCircleNo());
        modelRequest.setStartRowIdx(request.getOffset());
        // The start and end row indexes are taken unchanged from the PageConfig offset and total.
        modelRequest.setEndRowIdx(request.getTotal());

        webService.send("/social/circle/generic/list", modelRequest, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Web service errors keep their code and message on the way to the caller.
                CircleGenericList.this.getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                ModelTopAndRangeRows<ModelArticleListItem, ModelArticleListItem> page = modelJsonResult.getAndroidResult(new TypeReference<ModelTopAndRangeRows<ModelArticleListItem, ModelArticleListItem>>() {
                });

                // Top rows alone are not enough; the range-rows block must exist for a successful
                // result.
                if (page != null && page.getRangeRows() != null) {
                    ModelRangeRows rows = page.getRangeRows();
                    if (rows.getRange() != null && rows.getRows() != null) {
                        // The total covers only the range rows. For example, 2 top rows and 10
                        // rows with totalRows 30 give 10 items, total 30 and the 2 top rows as
                        // payload.
                        int totalCount = rows.getRange().getTotalRows();
                        TopResult result = new TopResult(page.getTopRows(), rows.getRows(), totalCount);
                        CircleGenericList.this.getCallback().onSuccess(result);
                    } else {
                        // Whatever top rows arrived are kept even when the range or its rows are
                        // missing; the items are empty and the total is 0.
                        TopResult result = new TopResult(page.getTopRows(), new ArrayList<ModelArticleListItem>(), 0);
                        CircleGenericList.this.getCallback().onSuccess(result);
                    }
                } else {
                    // Nothing usable was parsed, so the caller gets onError with code 0 and an
                    // empty message.
                    CircleGenericList.this.getCallback().onError(0, "");
                }
            }
        });
    }

    /**
     * Page of article items where callers read the top rows back from the payload, since there is
     * no dedicated getter.
     */
    public static final class TopResult extends PageResult<ModelArticleListItem> {

        public TopResult(List<ModelArticleListItem> topItems, List<ModelArticleListItem> items, int totalCount) {
            super(items, totalCount);
            // the top rows travel as the result's payload
            setPayload(topItems);
        }
    }

    /**
     * Paging settings plus the circle number fixed at construction.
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

/*
 * Loads a circle's detail together with its top rows and one page of article rows from
 * "/social/circle/detail/with/generic". loadPage builds the same ModelCircleDetailRequest as the
 * other circle lists, using the circle number and the PageConfig offset and total. The response is
 * parsed into a model holding a ModelCircle detail plus a top-and-range-rows block. Result keeps
 * the range rows as the page items, the top rows in their own field and the circle as payload.
 * Every parsed response, even an empty one, reaches the caller through onSuccess; only failures
 * raised by the web service reach onError.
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
import com.lanmebex.webcommon.model.ModelDetailWithTopAndRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelTopAndRangeRows;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailWithGeneric extends WebServicePresenter {

    public CircleDetailWithGeneric(@NonNull ApiService apiService) {
        super(apiService);
    }

    @Override
    protected void onExecute(UseCase.Request requestValues) {
        // Passing a request of any other type fails here with ClassCastException.
        loadPage((CircleDetailWithGeneric.Request) requestValues);
    }

    protected void loadPage(final CircleDetailWithGeneric.Request request) {
        ModelCircleDetailRequest modelRequest = new ModelCircleDetailRequest();
        modelRequest.setCircleNo(request.getCircleNo());
        modelRequest.setStartRowIdx(request.getOffset());
        // The PageConfig offset and total are forwarded unchanged as the start and end row
        // indexes.
        modelRequest.setEndRowIdx(request.getTotal());

        webService.send("/social/circle/detail/with/generic", modelRequest, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Web service errors keep their code and message.
                CircleDetailWithGeneric.this.getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                ModelDetailWithTopAndRangeRows<ModelCircle, ModelArticleListItem, ModelArticleListItem> page = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithTopAndRangeRows<ModelCircle, ModelArticleListItem, ModelArticleListItem>>() {
                });

                // Page, detail and the top-and-range block must all be present. If any one is
                // missing, the whole response falls through to the empty result below.
                if (page != null && page.getDetail() != null && page.getTopAndRangeRows() != null) {
                    ModelTopAndRangeRows<ModelArticleListItem, ModelArticleListItem> topAndRangeRows = page.getTopAndRangeRows();
                    // The range rows sit inside the top-and-range block, so their null check is
                    // separate from the one above.
                    ModelRangeRows rangeRows = topAndRangeRows.getRangeRows();
                    if (rangeRows != null && rangeRows.getRange() != null && rangeRows.getRows() != null) {
                        // The total comes only from the range rows, so the top rows are not
                        // counted in it. For example, 3 top rows, 20 range rows and totalRows 42
                        // give 20 items, total 42 and topRows of size 3.
                        int totalCount = rangeRows.getRange().getTotalRows();
                        Result result = new Result(page.getDetail(), topAndRangeRows.getTopRows(), rangeRows.getRows(), totalCount);
                        CircleDetailWithGeneric.this.getCallback().onSuccess(result);
                    } else {
                        // A missing range or missing rows still keeps the circle and whatever top
                        // rows arrived, with an empty item list and total 0.
                        Result result = new Result(page.getDetail(), topAndRangeRows.getTopRows(), new ArrayList<ModelArticleListItem>(), 0);
                        CircleDetailWithGeneric.this.getCallback().onSuccess(result);
                    }
                } else {
                    // Fallback result with a null circle payload, two fresh empty lists and total
                    // 0, so callers must allow a null payload here.
                    Result result = new Result(null, new ArrayList<ModelArticleListItem>(), new ArrayList<ModelArticleListItem>(), 0);
                    CircleDetailWithGeneric.this.getCallback().onSuccess(result);
                }
            }
        });
    }

    /**
     * Page of article items that also carries the separate top rows and, as payload, the circle.
     */
    public static final class Result extends PageResult<ModelArticleListItem> {

        /**
         * Assigned once in the constructor and handed out directly by getTopRows.
         */
        private List<ModelArticleListItem> topRows;

        public Result(ModelCircle circle, List<ModelArticleListItem> topItems, List<ModelArticleListItem> items, int totalCount) {
            super(items, totalCount);
            this.topRows = topItems;
            setPayload(circle);
        }

        public List<ModelArticleListItem> getTopRows() {
            return topRows;
        }
    }

    /**
     * Paging settings plus the circle number; the number is fixed at construction.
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

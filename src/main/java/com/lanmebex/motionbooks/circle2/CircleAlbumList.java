/*
 * Fetches one page of article items for a circle's album from "/social/circle/album/list" and
 * passes the outcome to the presenter's callback. onExecute casts the incoming request to the
 * nested Request and calls loadPage. loadPage copies the circle number and the PageConfig offset
 * and total into a ModelCircleDetailRequest and sends it. The response is parsed into a
 * detail-with-range-rows model whose detail part is typed as Object and never read. The caller
 * then receives a Result with the rows and server total, an empty Result, or an error.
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

public class CircleAlbumList extends WebServicePresenter {

    public CircleAlbumList(@NonNull ApiService apiService) {
        super(apiService);
    }

    @Override
    protected void onExecute(UseCase.Request requestValues) {
        // The cast throws ClassCastException if any other request type is passed, so callers must
        // build a CircleAlbumList.Request.
        loadPage((CircleAlbumList.Request) requestValues);
    }

    protected void loadPage(final CircleAlbumList.Request request) {
        ModelCircleDetailRequest modelRequest = new ModelCircleDetailRequest();
        modelRequest.setCircleNo(request.getCircleNo());
        // Offset and total come from the base PageConfig and are sent unchanged as the start and
        // end row indexes.
        modelRequest.setStartRowIdx(request.getOffset());
        modelRequest.setEndRowIdx(request.getTotal());

        // getCallback() is looked up when the response arrives, not when the request is sent.
        webService.send("/social/circle/album/list", modelRequest, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Errors from the web service pass through with their original code and message.
                CircleAlbumList.this.getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                ModelDetailWithRangeRows<Object, ModelArticleListItem> page = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<Object, ModelArticleListItem>>() {
                });

                // A missing page or a missing range-rows block counts as failure for this list,
                // unlike the detail-style lists, which still report success.
                if (page != null && page.getRangeRows() != null) {
                    ModelRangeRows rangeRows = page.getRangeRows();
                    if (rangeRows.getRange() != null && rangeRows.getRows() != null) {
                        // totalCount is the server's overall row count, not the size of this page.
                        // For example, totalRows 42 with 20 returned rows gives a Result of 20
                        // items and total 42.
                        int totalCount = rangeRows.getRange().getTotalRows();
                        Result result = new Result(rangeRows.getRows(), totalCount);
                        CircleAlbumList.this.getCallback().onSuccess(result);
                    } else {
                        // When the range or its rows are absent, the caller gets success with a
                        // fresh empty list and total 0, so an empty page shows instead of an
                        // error.
                        Result result = new Result(new ArrayList<ModelArticleListItem>(), 0);
                        CircleAlbumList.this.getCallback().onSuccess(result);
                    }
                } else {
                    // Nothing usable was parsed, so the caller gets onError with code 0 and an
                    // empty message rather than an empty page.
                    CircleAlbumList.this.getCallback().onError(0, "");
                }
            }
        });
    }

    /**
     * Page of album article items with the server total; no payload is set on it.
     */
    public static final class Result extends PageResult<ModelArticleListItem> {

        public Result(List<ModelArticleListItem> items, int totalCount) {
            super(items, totalCount);
        }
    }

    /**
     * Paging settings plus the circle number sent with every page request; the number is fixed at
     * construction.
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

/*
 * Fetches one page of a user's posted circles from "/profile/circle/post/list", sorted by a
 * caller-chosen field, and returns it as a PostCircleResult. onExecute casts the request to
 * PostCircleArgs. loadPostCircleList fills a ModelProfilePostCircleListRequest with the user
 * number, row window and sort field before sending it through webService. The reply callback
 * forwards errors as received, fails with code 0 when the range-rows block is absent, and sends an
 * empty page with total 0 when the range or rows list is missing.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelProfilePostCircleListRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

public class PostCircleListTask extends WebServicePresenter {

    private static final String POST_LIST_PATH = "/profile/circle/post/list";

    public PostCircleListTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        loadPostCircleList((PostCircleArgs) request);
    }

    protected void loadPostCircleList(PostCircleArgs param) {
        ModelProfilePostCircleListRequest reqParam = new ModelProfilePostCircleListRequest();
        reqParam.setUserNo(param.getUserNo());
        // Offset is the start row index and getTotal() the end row index, the same mapping as the
        // other profile list tasks.
        reqParam.setStartRowIdx(param.getOffset());
        reqParam.setEndRowIdx(param.getTotal());
        // The sort field is passed to the server as given; a null value is sent as null.
        reqParam.setSortField(param.getSortField());
        webService.send(POST_LIST_PATH, reqParam, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errCode, String errMsg) {
                getCallback().onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult jsonResult) {
                // The envelope is read with ModelProfile as detail and ModelCircleListItem as
                // rows; only the rows are used.
                ModelDetailWithRangeRows<ModelProfile, ModelCircleListItem> data = jsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelProfile, ModelCircleListItem>>() {
                });
                // No range-rows block means no list, reported as error code 0 with an empty
                // message.
                if (data == null || data.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }
                ModelRangeRows<ModelCircleListItem> rangeRows = data.getRangeRows();
                // Missing range or rows is treated as an empty result, with a new list and total
                // 0.
                if (rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    getCallback().onSuccess(new PostCircleResult(new ArrayList<ModelCircleListItem>(), 0));
                    return;
                }
                // The reported total comes from the range block rather than from the length of
                // this page.
                int totalRows = rangeRows.getRange().getTotalRows();
                PostCircleResult result = new PostCircleResult(rangeRows.getRows(), totalRows);
                getCallback().onSuccess(result);
            }
        });
    }

    /**
     * Combines the PageConfig paging fields with the user number and the sort field forwarded to
     * the request.
     */
    public static final class PostCircleArgs extends WebServicePresenter.PageConfig {

        private final String userNo;

        private final String sortField;

        public PostCircleArgs(String userNo, String sortField) {
            this.userNo = userNo;
            this.sortField = sortField;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getSortField() {
            return sortField;
        }
    }

    public static final class PostCircleResult extends WebServicePresenter.PageResult<ModelCircleListItem> {

        public PostCircleResult(List<ModelCircleListItem> items, int total) {
            super(items, total);
        }
    }
}

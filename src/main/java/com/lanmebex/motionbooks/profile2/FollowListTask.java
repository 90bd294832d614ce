/*
 * Requests one page of the accounts a user follows from "/profile/follow/list" and returns them as
 * a FollowListResult. onExecute casts the request to FollowListArgs, and loadFollowList builds a
 * ModelProfileDetailRequest from the user number, offset and total. The request is sent through
 * the inherited webService. Transport errors are passed on as received. A reply is accepted only
 * if it contains a range-rows block; if that block lacks its range or its rows, an empty page with
 * total 0 is reported as success.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileDetailRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取关注列表的api任务
 */
public class FollowListTask extends WebServicePresenter {

    public FollowListTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        loadFollowList((FollowListArgs) request);
    }

    protected void loadFollowList(FollowListArgs param) {
        ModelProfileDetailRequest reqParam = new ModelProfileDetailRequest();
        reqParam.setUserNo(param.getUserNo());
        // The offset becomes the start row index and getTotal() the end row index.
        reqParam.setStartRowIdx(param.getOffset());
        reqParam.setEndRowIdx(param.getTotal());
        webService.send("/profile/follow/list", reqParam, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errCode, String errMsg) {
                getCallback().onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult jsonResult) {
                // The detail is typed as ModelProfile and the rows as ModelProfileListItem; only
                // the rows and range are read.
                ModelDetailWithRangeRows<ModelProfile, ModelProfileListItem> data =
                        jsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelProfile, ModelProfileListItem>>() {
                });
                // A null body or absent range-rows block fails with code 0 and an empty message.
                if (data == null || data.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }
                ModelRangeRows<ModelProfileListItem> rangeRows = data.getRangeRows();
                // In this case a fresh empty list and a total of 0 are delivered rather than an
                // error, so the callback does not see null rows here.
                if( rangeRows.getRange() == null || rangeRows.getRows() == null){
                    getCallback().onSuccess(new FollowListResult(new ArrayList<ModelProfileListItem>(), 0));
                    return;
                }
                // Uses the range's total row count as the list total, not rows.size().
                int totalRows = rangeRows.getRange().getTotalRows();
                FollowListResult result = new FollowListResult(rangeRows.getRows(), totalRows);
                getCallback().onSuccess(result);
            }
        });
    }

    /**
     * Adds the followed-list owner's user number to the PageConfig paging fields.
     */
    public static final class FollowListArgs extends WebServicePresenter.PageConfig {

        private final String userNo;

        public FollowListArgs(String userNo) {
            this.userNo = userNo;
        }

        public String getUserNo() {
            return userNo;
        }
    }

    public static final class FollowListResult extends WebServicePresenter.PageResult<ModelProfileListItem> {

        public FollowListResult(List<ModelProfileListItem> items, int total) {
            super(items, total);
        }
    }
}

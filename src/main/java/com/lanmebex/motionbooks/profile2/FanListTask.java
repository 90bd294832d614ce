/*
 * Requests one page of a user's fan list from "/profile/fan/list" and returns it as a
 * FanListResult of ModelProfileListItem. onExecute casts the request to FanListArgs, and
 * loadFanList fills a ModelProfileDetailRequest with the user number and the row window. The
 * request is sent with webService. Error replies are forwarded with their code and message.
 * Successful replies go through two checks: a missing range-rows block becomes error 0, and a
 * missing range or rows list becomes an empty page with total 0.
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
 * 获取粉丝列表的api任务
 */
public class FanListTask extends WebServicePresenter {

    public FanListTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        loadFanList((FanListArgs) request);
    }

    protected void loadFanList(FanListArgs param) {
        ModelProfileDetailRequest reqParam = new ModelProfileDetailRequest();
        reqParam.setUserNo(param.getUserNo());
        // The offset is sent as the start row index and getTotal() as the end row index.
        reqParam.setStartRowIdx(param.getOffset());
        reqParam.setEndRowIdx(param.getTotal());
        webService.send("/profile/fan/list", reqParam, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errCode, String errMsg) {
                getCallback().onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult jsonResult) {
                // Rows are typed as ModelProfileListItem through the TypeReference; the
                // ModelProfile detail in the same envelope is ignored.
                ModelDetailWithRangeRows<ModelProfile, ModelProfileListItem> data = jsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelProfile, ModelProfileListItem>>() {
                });
                // No range-rows block means the reply carries no list at all, reported as code 0
                // with an empty message.
                if (data == null || data.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }
                ModelRangeRows<ModelProfileListItem> rangeRows = data.getRangeRows();
                // A present block without its range or rows still counts as success, delivered as
                // an empty list with total 0.
                if (rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    getCallback().onSuccess(new FanListResult(new ArrayList<ModelProfileListItem>(), 0));
                    return;
                }
                // The total is taken from the range, independent of how many rows arrived in this
                // page.
                int totalRows = rangeRows.getRange().getTotalRows();
                FanListResult result = new FanListResult(rangeRows.getRows(), totalRows);
                getCallback().onSuccess(result);
            }
        });
    }

    /**
     * Page settings from PageConfig plus the user number whose fans are listed.
     */
    public static final class FanListArgs extends WebServicePresenter.PageConfig {

        private final String userNo;

        public FanListArgs(String userNo) {
            this.userNo = userNo;
        }

        public String getUserNo() {
            return userNo;
        }
    }

    public static final class FanListResult extends WebServicePresenter.PageResult<ModelProfileListItem> {

        public FanListResult(List<ModelProfileListItem> items, int total) {
            super(items, total);
        }
    }
}

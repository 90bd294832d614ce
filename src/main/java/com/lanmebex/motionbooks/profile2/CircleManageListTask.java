/*
 * Loads one page of the circles a user manages from "/profile/circle/manage/list" and hands it to
 * the UseCase callback as a CircleManageResult. onExecute expects a CircleManageArgs, and
 * loadCircleManageList turns its user number, offset and total into a ModelProfileDetailRequest.
 * The request is sent through webService. In the asynchronous reply, errors pass straight through,
 * a response without range rows becomes error 0, and a response lacking its range or rows list
 * becomes an empty success with total 0.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理iCircle列表的api任务
 */
public class CircleManageListTask extends WebServicePresenter {

    private static final String MANAGE_LIST_PATH = "/profile/circle/manage/list";

    public CircleManageListTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        loadCircleManageList((CircleManageArgs) request);
    }

    protected void loadCircleManageList(CircleManageArgs param) {
        ModelProfileDetailRequest reqParam = new ModelProfileDetailRequest();
        reqParam.setUserNo(param.getUserNo());
        // Offset maps to the start row index and getTotal() to the end row index of the requested
        // window.
        reqParam.setStartRowIdx(param.getOffset());
        reqParam.setEndRowIdx(param.getTotal());
        webService.send(MANAGE_LIST_PATH, reqParam, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errCode, String errMsg) {
                getCallback().onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult jsonResult) {
                // Deserialized with ModelProfile as the detail type and ModelCircleListItem as the
                // row type; only the range rows are used afterwards.
                ModelDetailWithRangeRows<ModelProfile, ModelCircleListItem> data = jsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelProfile, ModelCircleListItem>>() {
                });
                // A null body or missing range-rows block cannot be shown as a page, so it is
                // reported as a failure with code 0 and an empty message.
                if (data == null || data.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }
                ModelRangeRows<ModelCircleListItem> rangeRows = data.getRangeRows();
                // Without a range there is no total, and without rows there is nothing to show, so
                // both cases produce an empty list and total 0 instead of an error.
                if (rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    getCallback().onSuccess(new CircleManageResult(new ArrayList<ModelCircleListItem>(), 0));
                    return;
                }
                // totalRows is read from the server's range information and passed along with this
                // page's rows.
                int totalRows = rangeRows.getRange().getTotalRows();
                CircleManageResult result = new CircleManageResult(rangeRows.getRows(), totalRows);
                getCallback().onSuccess(result);
            }
        });
    }

    /**
     * Carries the target user number on top of the paging fields from PageConfig.
     */
    public static final class CircleManageArgs extends WebServicePresenter.PageConfig {

        private final String userNo;

        public CircleManageArgs(String userNo) {
            this.userNo = userNo;
        }

        public String getUserNo() {
            return userNo;
        }
    }

    public static final class CircleManageResult extends WebServicePresenter.PageResult<ModelCircleListItem> {

        public CircleManageResult(List<ModelCircleListItem> items, int total) {
            super(items, total);
        }
    }
}

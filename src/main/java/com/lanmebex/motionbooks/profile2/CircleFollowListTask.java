/*
 * Fetches one page of the circles a user follows from "/profile/circle/follow/list" and delivers
 * it as a CircleFollowResult. onExecute casts the incoming request to CircleFollowArgs.
 * loadCircleFollowList copies the user number and paging window into a ModelProfileDetailRequest
 * and sends it with the inherited webService. The callback forwards transport errors unchanged and
 * unwraps the range-rows block on success. A missing body or range-rows block counts as an error,
 * while a missing range or rows list yields an empty page with total 0.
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
 * 关注iCircle列表的api任务
 */
public class CircleFollowListTask extends WebServicePresenter {

    private static final String FOLLOW_LIST_PATH = "/profile/circle/follow/list";

    public CircleFollowListTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        loadCircleFollowList((CircleFollowArgs) request);
    }

    protected void loadCircleFollowList(CircleFollowArgs param) {
        ModelProfileDetailRequest reqParam = new ModelProfileDetailRequest();
        reqParam.setUserNo(param.getUserNo());
        // The page offset is sent as the start row index and getTotal() as the end row index.
        reqParam.setStartRowIdx(param.getOffset());
        reqParam.setEndRowIdx(param.getTotal());
        webService.send(FOLLOW_LIST_PATH, reqParam, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errCode, String errMsg) {
                getCallback().onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult jsonResult) {
                // The TypeReference keeps both generic arguments, so rows deserialize as
                // ModelCircleListItem; the ModelProfile detail is parsed but never read here.
                ModelDetailWithRangeRows<ModelProfile, ModelCircleListItem> data = jsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelProfile, ModelCircleListItem>>() {
                });
                // Reported as error code 0 with an empty message, since there is nothing to page
                // through.
                if (data == null || data.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }
                ModelRangeRows<ModelCircleListItem> rangeRows = data.getRangeRows();
                // Either piece missing is treated as an empty page: a new empty list with total 0
                // is sent, so this path never hands null rows to the callback.
                if (rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    getCallback().onSuccess(new CircleFollowResult(new ArrayList<ModelCircleListItem>(), 0));
                    return;
                }
                // The total comes from the range block, not from the size of the rows list
                // returned for this page.
                int totalRows = rangeRows.getRange().getTotalRows();
                CircleFollowResult result = new CircleFollowResult(rangeRows.getRows(), totalRows);
                getCallback().onSuccess(result);
            }
        });
    }

    /**
     * Paging arguments inherited from PageConfig plus the user whose followed circles are
     * requested.
     */
    public static final class CircleFollowArgs extends WebServicePresenter.PageConfig {

        private final String userNo;

        public CircleFollowArgs(String userNo) {
            this.userNo = userNo;
        }

        public String getUserNo() {
            return userNo;
        }
    }

    public static final class CircleFollowResult extends WebServicePresenter.PageResult<ModelCircleListItem> {

        public CircleFollowResult(List<ModelCircleListItem> items, int total) {
            super(items, total);
        }
    }
}

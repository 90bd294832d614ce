/*
 * Fetches a user's article list from "/profile/generic/list" and delivers a GenericListResult.
 * That result combines two lists: the top-level rows of the response, stored as the payload, and
 * the paged range rows, stored as the items. onExecute casts the request to GenericListArgs, and
 * loadGenericList sends the user number and row window in a ModelProfileDetailRequest. Error
 * replies are forwarded unchanged. A reply without range rows fails with code 0, while a reply
 * missing the range or the paged rows still succeeds, with an empty page and total 0.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelRowsWithRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取个人文章列表的api
 */
public class GenericListTask extends WebServicePresenter {

    public GenericListTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        loadGenericList((GenericListArgs) request);
    }

    protected void loadGenericList(GenericListArgs param) {
        ModelProfileDetailRequest reqParam = new ModelProfileDetailRequest();
        reqParam.setUserNo(param.getUserNo());
        reqParam.setStartRowIdx(param.getOffset());
        // Offset is sent as the start row index and getTotal() as the end row index.
        reqParam.setEndRowIdx(param.getTotal());
        webService.send("/profile/generic/list", reqParam, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errCode, String errMsg) {
                getCallback().onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult jsonResult) {
                // Unlike the detail-based tasks, this envelope holds a second list of rows
                // alongside the range rows, and both lists are typed as ModelArticleListItem.
                ModelRowsWithRangeRows<ModelArticleListItem, ModelArticleListItem> data = jsonResult.getAndroidResult(new TypeReference<ModelRowsWithRangeRows<ModelArticleListItem, ModelArticleListItem>>() {
                });
                // Without the range-rows block the reply is rejected with code 0 and an empty
                // message, even if the top-level rows are present.
                if (data == null || data.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }
                ModelRangeRows<ModelArticleListItem> rangeRows = data.getRangeRows();
                if (rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    // The top-level rows are still passed through on the empty-page path, exactly
                    // as the response holds them, including when they are null.
                    getCallback().onSuccess(new GenericListResult(data.getRows(), new ArrayList<ModelArticleListItem>(), 0));
                    return;
                }
                int totalRows = rangeRows.getRange().getTotalRows();
                // The top-level rows go in as topItems, the paged rows as items, and the total
                // comes from the range.
                GenericListResult result = new GenericListResult(data.getRows(), rangeRows.getRows(), totalRows);
                getCallback().onSuccess(result);
            }
        });
    }

    public static final class GenericListArgs extends WebServicePresenter.PageConfig {

        private final String userNo;

        public GenericListArgs(String userNo) {
            this.userNo = userNo;
        }

        public String getUserNo() {
            return userNo;
        }
    }

    /**
     * setPayload stores topItems on the PageResult in addition to the paged items and total passed
     * to super.
     */
    public static final class GenericListResult extends WebServicePresenter.PageResult<ModelArticleListItem> {

        public GenericListResult(List<ModelArticleListItem> topItems, List<ModelArticleListItem> items, int total) {
            super(items, total);
            setPayload(topItems);
        }
    }
}

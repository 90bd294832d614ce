/*
 * Loads a user's profile together with one page of that user's article list and returns both as
 * one paged result. The user number and the page window from the params go into a detail request.
 * Offset 0 uses the endpoint for detail plus rows, and any other offset uses the list endpoint.
 * The reply is parsed into a detail-with-range-rows model. Missing parts become empty successful
 * results rather than errors, and service errors are passed on unchanged.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详细信息处理
 */
public class ProfileDetailTask extends WebServicePresenter {

    public ProfileDetailTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(final UseCase.Request request) {
        load((ProfileDetailParams) request);
    }

    protected void load(final ProfileDetailParams params) {
        ModelProfileDetailRequest req = new ModelProfileDetailRequest();
        req.setUserNo(params.getUserNo());
        // The PageConfig offset becomes the start row index and its total becomes the end row
        // index.
        req.setStartRowIdx(params.getOffset());
        req.setEndRowIdx(params.getTotal());
        String api = "/profile/detail/with/moboo";
        // A nonzero offset switches endpoints. For example, offset 0 asks for profile plus first
        // rows, while offset 20 asks the list endpoint, so the profile in later pages is whatever
        // that endpoint returns and may be null.
        if (params.getOffset() != 0) {
            api = "/profile/moboo/list";
        }
        webService.send(
                api,
                req,
                new ResultCallback() {

                    @Override
                    public void onError(@ErrorCode int errCode, String errDesc) {
                        getCallback().onError(errCode, errDesc);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {

                        // The anonymous TypeReference keeps both generic arguments, so the profile
                        // detail and the item rows are parsed into their own types.
                        ModelDetailWithRangeRows<ModelProfile, ModelArticleListItem> data = result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelProfile, ModelArticleListItem>>() {
                        });

                        // With no data or no range rows, the result is a success with a null
                        // profile, an empty list and a total of 0.
                        if (data == null || data.getRangeRows() == null) {
                            ProfileDetailResult response = new ProfileDetailResult(null, new ArrayList<>(), 0);
                            getCallback().onSuccess(response);
                            return;
                        }

                        ModelRangeRows<ModelArticleListItem> ranges = data.getRangeRows();
                        // If the range or the rows are missing, the profile that was parsed is
                        // kept, but the result reports no items and a total of 0.
                        if (ranges.getRange() == null || ranges.getRows() == null) {
                            ProfileDetailResult response = new ProfileDetailResult(data.getDetail(), new ArrayList<>(), 0);
                            getCallback().onSuccess(response);
                            return;
                        }

                        // The total is the server's total row count from the range, not the size
                        // of this page's rows.
                        int total = ranges.getRange().getTotalRows();
                        //callback with success
                        ProfileDetailResult response = new ProfileDetailResult(data.getDetail(), ranges.getRows(), total);
                        getCallback().onSuccess(response);
                    }
                }
        );
    }

    public static final class ProfileDetailParams extends WebServicePresenter.PageConfig {
        private final String userNo;

        public ProfileDetailParams(String userNo) {
            this.userNo = userNo;
        }

        public String getUserNo() {
            return userNo;
        }
    }

    /**
     * Paged item list whose payload carries the profile. The info may be null when the reply had
     * no data.
     */
    public static final class ProfileDetailResult extends WebServicePresenter.PageResult<ModelArticleListItem> {

        public ProfileDetailResult(ModelProfile info, List<ModelArticleListItem> list, int total) {
            super(list, total);
            setPayload(info);
        }

    }

}

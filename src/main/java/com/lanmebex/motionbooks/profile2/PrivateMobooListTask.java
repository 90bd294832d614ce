/*
 * Loads a page of the current account's own article list from one of two private endpoints and
 * returns it with the account's profile attached. onExecute casts the request to ProfileListArgs.
 * loadProfileList chooses the path from withDetail, sends only the row window, and parses a reply
 * whose detail is a ModelAccountSession. When the session is present, it is posted on the default
 * EventBus as a SessionEvent before the callback runs, and its profile becomes the result payload.
 * A missing range-rows block is reported as error 0, and a missing range or rows list becomes an
 * empty page with total 0.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.motionbooks.common.events.SessionEvent;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 私有的获取个人动态列表
 */
public class PrivateMobooListTask extends WebServicePresenter {

    public PrivateMobooListTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        loadProfileList((ProfileListArgs)request);
    }

    protected void loadProfileList(ProfileListArgs param) {
        String path;
        // No user number is set on this request; only the start and end row indices are filled in.
        ModelPrivateProfileDetailRequest reqParam = new ModelPrivateProfileDetailRequest();
        reqParam.setStartRowIdx(param.getOffset());
        reqParam.setEndRowIdx(param.getTotal());
        // withDetail true selects the endpoint that returns the profile detail together with the
        // list; false selects the list-only endpoint.
        path = param.isWithDetail() ? "/private/profile/detail/with/moboo" : "/private/profile/moboo/list";
        webService.send(path, reqParam, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errCode, String errMsg) {
                getCallback().onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ModelJsonResult jsonResult) {
                ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem> data = jsonResult.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem>>() {
                });
                // Failing here returns before any SessionEvent is posted.
                if (data == null || data.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }
                ModelRangeRows<ModelArticleListItem> rangeRows = data.getRangeRows();
                ModelAccountSession payload = data.getDetail();
                // The session event is posted even when the page itself turns out empty, and
                // always before the result callback.
                if (payload != null) {
                    EventBus.getDefault().post(new SessionEvent(payload));
                }
                if (rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    // The profile payload is null when the reply carried no session.
                    getCallback().onSuccess(new ProfileListResult(payload == null ? null : payload.getProfile(),
                            new ArrayList<ModelArticleListItem>(), 0));
                    return;
                }
                int totalRows = rangeRows.getRange().getTotalRows();
                // The payload is the session's profile or null, the rows are the paged articles,
                // and the total comes from the range.
                ProfileListResult result = new ProfileListResult(payload != null ? payload.getProfile() : null, rangeRows.getRows(), totalRows);
                getCallback().onSuccess(result);
            }
        });
    }

    public static final class ProfileListArgs extends WebServicePresenter.PageConfig {

        /**
         * Chooses between the detail-with-list endpoint and the list-only endpoint.
         */
        private final boolean withDetail;

        public ProfileListArgs(boolean withDetail) {
            this.withDetail = withDetail;
        }

        public boolean isWithDetail() {
            return withDetail;
        }
    }

    /**
     * Page result of articles whose payload is the account's ModelProfile, which may be null.
     */
    public static final class ProfileListResult extends WebServicePresenter.PageResult<ModelArticleListItem> {

        public ProfileListResult(ModelProfile profile, List<ModelArticleListItem> items, int total) {
            super(items, total);
            setPayload(profile);
        }
    }
}

/*
 * Fetches one page of followed-club articles from "/private/home/generic/club/follow" and delivers
 * it to the presenter callback as a FollowPage. onExecute casts the incoming request to
 * FollowParams and calls loadFollowedClubs. That method turns the params' cursor bounds and limit
 * into an append request and sends it through the shared web service. It then reads only the range
 * rows of the reply. Service errors are forwarded unchanged, and a reply without a range section
 * is reported as error code 0.
 */
package com.lanmebex.motionbooks.feed;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailAppendRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelRangination;
import com.lanmebex.webcommon.model.ModelRowsWithRangeRows;

import java.util.ArrayList;
import java.util.List;

public class ClubFollowLoader extends WebServicePresenter {
    @Override
    protected void onExecute(UseCase.Request req) {
        // The cast assumes callers pass FollowParams; any other Request type throws
        // ClassCastException before anything is sent.
        loadFollowedClubs((FollowParams) req);
    }

    public ClubFollowLoader(@NonNull ApiService webService) {
        super(webService);
    }

    protected void loadFollowedClubs(final FollowParams params) {
        ModelPrivateProfileDetailAppendRequest req = new ModelPrivateProfileDetailAppendRequest();
        // The params' hasMore() value is sent as the append-to-start flag, so it decides which
        // side of the known range the server extends.
        req.setAppendToStart(params.hasMore());

        // A null start or end id is sent as 0, which lets a first request with no cursor still
        // carry numeric bounds.
        req.setStartValue(params.getStartId() == null ? 0 : params.getStartId());
        req.setEndValue(params.getEndId() == null ? 0 : params.getEndId());
        req.setAppendSize(params.getLimit());

        webService.send("/private/home/generic/club/follow", req, new  ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult data) {
                // The outer rows are typed as club items, but this loader reads only the article
                // range rows.
                ModelRowsWithRangeRows<ModelCircleListItem,ModelArticleListItem> result = data.getAndroidResult(new TypeReference<ModelRowsWithRangeRows<ModelCircleListItem,ModelArticleListItem>>() {
                });

                // Without a range the total row count cannot be read, so this case is reported as
                // error code 0 with an empty message rather than as an empty page.
                if (result == null || result.getRangeRows() == null || result.getRangeRows().getRange() == null) {
                    getCallback().onError(0, "");
                    return;
                }

                ModelRangeRows<ModelArticleListItem> rangeRows = result.getRangeRows();
                ModelRangination rangination = rangeRows.getRange();
                List<ModelArticleListItem> datalist = rangeRows.getRows();

                // A missing or empty row list still succeeds, with an empty list, null bounds and
                // the server's total, so callers can tell "no rows" from a failure.
                if (datalist == null || datalist.size() == 0) {
                    FollowPage resultPage = new FollowPage(new ArrayList<ModelArticleListItem>(), null, null, params.getLimit(), rangination.getTotalRows());
                    getCallback().onSuccess(resultPage);
                } else {
                    // Both bounds come from getLineOrder of the first and last rows. For rows
                    // ordered 30, 29, 28, startId is 30 and endId is 28.
                    long startId = datalist.get(0).getLineOrder();
                    long endId = datalist.get(datalist.size() - 1).getLineOrder();
                    // the last row's line order is passed as the first bound
                    FollowPage resultPage = new FollowPage(datalist, endId, startId, params.getLimit(), rangination.getTotalRows());
                    getCallback().onSuccess(resultPage);
                }
            }
        });
    }

    /**
     * Fixes PageResult's item type to articles and uses its bounded constructor, which stores the
     * two ids, the limit and the total.
     */
    public static final class FollowPage extends PageResult<ModelArticleListItem> {

        public FollowPage(List<ModelArticleListItem> datalist, Long startId, Long endId, int limit, int total) {
            super(datalist, startId, endId, limit, total);
        }
    }

    public static final class FollowParams extends PageConfig {

    }
}

/*
 * Fetches one page of followed episodes from "/private/home/episode/follow" and delivers it as an
 * EpisodeFollowPage. onExecute casts the request to EpisodeFollowParams and calls
 * loadFollowingEpisodes. That method sends an append request built from the params' hasMore flag,
 * start and end ids and limit. The reply's article range rows become the page data, and their
 * first and last line orders become its cursor bounds. Service errors are forwarded as they
 * arrive, and a reply missing its range is reported as error code 0.
 */
package com.lanmebex.motionbooks.feed;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailAppendRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelRangination;
import com.lanmebex.webcommon.model.ModelRowsWithRangeRows;

import java.util.ArrayList;
import java.util.List;

public class EpisodeFollowLoader extends WebServicePresenter {
    @Override
    protected void onExecute(UseCase.Request req) {
        // Passing any other Request type throws ClassCastException before a request is built.
        loadFollowingEpisodes((EpisodeFollowParams) req);
    }

    public EpisodeFollowLoader(@NonNull ApiService webService) {
        super(webService);
    }

    protected void loadFollowingEpisodes(final EpisodeFollowParams params) {
        ModelPrivateProfileDetailAppendRequest req = new ModelPrivateProfileDetailAppendRequest();
        req.setAppendToStart(params.hasMore());
        // Null ids are sent as 0, so the very first page request, made with no cursor, still has
        // both bounds set.
        req.setStartValue(params.getStartId() == null ? 0 : params.getStartId());
        req.setEndValue(params.getEndId() == null ? 0 : params.getEndId());
        req.setAppendSize(params.getLimit());

        webService.send("/private/home/episode/follow", req, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult data) {
                // The outer row type is Object because this loader never reads those rows. Only
                // the article range rows are used.
                ModelRowsWithRangeRows<Object, ModelArticleListItem> result = data.getAndroidResult(new TypeReference<ModelRowsWithRangeRows<Object, ModelArticleListItem>>() {
                });

                // A missing result, range-rows section or range counts as failure, since the total
                // row count comes from the range.
                if (result == null || result.getRangeRows() == null || result.getRangeRows().getRange() == null) {
                    getCallback().onError(0, "");
                    return;
                }

                ModelRangeRows<ModelArticleListItem> rangeRows = result.getRangeRows();
                ModelRangination rangination = rangeRows.getRange();
                List<ModelArticleListItem> datalist = rangeRows.getRows();

                // A missing or empty list still succeeds, with an empty list, null bounds and the
                // server total. This is how callers learn there are no more rows.
                if (datalist == null || datalist.size() == 0) {
                    EpisodeFollowPage resultPage = new EpisodeFollowPage(new ArrayList<ModelArticleListItem>(), null, null, params.getLimit(), rangination.getTotalRows());
                    getCallback().onSuccess(resultPage);
                } else {
                    // The bounds are the line orders of the first and last rows. For a page
                    // ordered 8, 7, 6, these are 8 and 6.
                    long startId = datalist.get(0).getLineOrder();
                    long endId = datalist.get(datalist.size() - 1).getLineOrder();
                    // the last row's line order is passed as the first bound
                    EpisodeFollowPage resultPage = new EpisodeFollowPage(datalist, endId, startId, params.getLimit(), rangination.getTotalRows());
                    getCallback().onSuccess(resultPage);
                }
            }
        });
    }

    /**
     * Uses PageResult's bounded constructor, storing the page's ids, the requested limit and the
     * total, with no payload.
     */
    public static final class EpisodeFollowPage extends PageResult<ModelArticleListItem> {
        public EpisodeFollowPage(List<ModelArticleListItem> datalist, Long startId, Long endId, int limit, int total) {
            super(datalist, startId, endId, limit, total);
        }
    }

    public static final class EpisodeFollowParams extends PageConfig {
    }
}

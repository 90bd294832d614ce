package com.lanmebex.motionbooks.feed;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelRowsWithRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads clubs by row index (offset to total) rather than by line-order bounds.
 */
public class ClubListLoader extends WebServicePresenter {
    @Override
    protected void onExecute(UseCase.Request req) {
        loadClubs((ClubListParams) req);
    }

    public ClubListLoader(@NonNull ApiService webService) {
        super(webService);
    }

    protected void loadClubs(final ClubListParams params) {
        ModelPrivateProfileDetailRequest req = new ModelPrivateProfileDetailRequest();
        req.setStartRowIdx(params.getOffset());
        // The end row index is the total from PageConfig, not a page size.
        req.setEndRowIdx(params.getTotal());
        webService.send("/private/home/club", req, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult data) {
                ModelRowsWithRangeRows<ModelCircleListItem, ModelCircleListItem> result = data.getAndroidResult(new TypeReference<ModelRowsWithRangeRows<ModelCircleListItem, ModelCircleListItem>>() {
                });

                // Only a missing result or missing range rows is an error. Everything else yields
                // a page.
                if (result == null || result.getRangeRows() == null) {
                    getCallback().onError(0, "");
                    return;
                }

                ModelRangeRows<ModelCircleListItem> rangeRows = result.getRangeRows();

                // A missing range or row list gives an empty page with total 0. The top-level
                // clubs are still passed on as payload.
                if (rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    ClubListPage resultPage = new ClubListPage(result.getRows(), new ArrayList<ModelCircleListItem>(), 0);
                    getCallback().onSuccess(resultPage);
                } else {
                    int totoal = rangeRows.getRange().getTotalRows();
                    // Top-level rows are passed into the payload unchecked, in both branches.
                    ClubListPage resultPage = new ClubListPage(result.getRows(), rangeRows.getRows(), totoal);
                    getCallback().onSuccess(resultPage);
                }
            }
        });
    }

    /**
     * A page of clubs built with the index-based PageResult constructor, so it has no bounds or
     * limit. The payload holds the top-level club list.
     */
    public static final class ClubListPage extends PageResult<ModelCircleListItem> {
        public ClubListPage(List<ModelCircleListItem> payload, List<ModelCircleListItem> datalist, int total) {
            super(datalist, total);
            setPayload(payload);
        }
    }

    public static final class ClubListParams extends PageConfig {
    }
}

/*
 * Loads the public hot feed from "/home/hot" and returns it as a HotListPage whose payload is the
 * rest of the ModelHomeHot reply. onExecute casts the request to HotListParams, and loadHotList
 * sends the params' offset, total and newbie flag as an article search request. In the callback
 * the range rows are lifted out of the reply to become the page's item list, with the range's
 * total row count as its total. Service errors pass through, and a reply that cannot be read as
 * ModelHomeHot is reported as error code 0.
 */
package com.lanmebex.motionbooks.feed;

import android.support.annotation.NonNull;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeHot;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleSearchRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

public class HotListLoader extends WebServicePresenter {
    @Override
    protected void onExecute(UseCase.Request req) {
        // Any other Request type throws ClassCastException here.
        loadHotList((HotListParams) req);
    }

    public HotListLoader(@NonNull ApiService webService) {
        super(webService);
    }

    protected void loadHotList(final HotListParams params) {
        ModelArticleSearchRequest req = new ModelArticleSearchRequest();
        // The params' offset and total are sent as start and end row indexes, not as cursor ids.
        req.setStartRowIdx(params.getOffset());
        req.setEndRowIdx(params.getTotal());
        // The params' newbie flag is sent as-is in the search request.
        req.setNewbie(params.getNewbie());

        webService.send("/home/hot", req, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(ModelJsonResult data) {
                ModelHomeHot result = data.getAndroidResult(ModelHomeHot.class);

                if (result == null) {
                    getCallback().onError(0, "");
                    return;
                }

                ModelRangeRows<ModelArticleListItem> rangeRows = result.getRangeRows();

                // Missing range data still succeeds, with an empty item list and total 0. The
                // whole reply, range rows included, is kept as payload.
                if (rangeRows == null || rangeRows.getRange() == null || rangeRows.getRows() == null) {
                    HotListPage resultPage = new HotListPage(result, new ArrayList<ModelArticleListItem>(), 0);
                    getCallback().onSuccess(resultPage);
                } else {
                    int totoal = rangeRows.getRange().getTotalRows();
                    // The range rows are cleared from the reply before it becomes the payload, so
                    // the items are held only in the page list and not twice.
                    result.setRangeRows(null);
                    HotListPage resultPage = new HotListPage(result, rangeRows.getRows(), totoal);
                    getCallback().onSuccess(resultPage);
                }
            }
        });
    }

    /**
     * Uses PageResult's list-and-total constructor, so no cursor bounds or limit are stored.
     */
    public static final class HotListPage extends PageResult<ModelArticleListItem> {

        public HotListPage(ModelHomeHot payload, List<ModelArticleListItem> datalist, int total) {
            super(datalist, total);
            setPayload(payload);
        }
    }

    /**
     * Adds only the newbie flag to PageConfig. The flag is fixed at construction and read by
     * loadHotList.
     */
    public static final class HotListParams extends PageConfig {
        private final boolean newbie;

        public HotListParams(boolean newbie) {
            this.newbie = newbie;
        }

        public boolean getNewbie() {
            return newbie;
        }
    }
}

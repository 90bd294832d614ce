/*
 * Fetches one page of library items of a given type from the private library endpoint.
 * searchPrivateLibrary fills a ModelLibrarySearchRequest with the type code and PageConfig paging
 * values but no tag id, sends it to /private/creative/library/search through the inherited
 * webService, and converts the ModelRangeRows reply into a paged Result. Any missing part of the
 * reply yields a successful empty page.
 */
package com.lanmebex.motionbooks.create.draft;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelLibrarySearchRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取私人素材库列表。
 */
public class SearchPrivateLibraryTask extends WebServicePresenter {

    /**
     * 构造方法。
     */
    public SearchPrivateLibraryTask(@NonNull ApiService webService) {
        // WebServicePresenter keeps the service used by the send call below.
        super(webService);
    }

    @Override
    protected void onExecute(Request request) {

        searchPrivateLibrary((Params) request);
    }

    /**
     * 使用用例逻辑。
     *
     * @param params 请求时参数。
     */
    protected void searchPrivateLibrary(Params params) {

        ModelLibrarySearchRequest request = new ModelLibrarySearchRequest();
        // Unlike the tag search, no tag id is set, so the query is narrowed only by item type.
        request.setLibraryItemTypeCode(params.getLibraryItemTypeCode());
        request.setStartRowIdx(params.getOffset());
        // The end index is PageConfig's getTotal() value, with getOffset() as the start.
        request.setEndRowIdx(params.getTotal());

        webService.send("/private/creative/library/search", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {

                // Parsed through a TypeReference so the rows come back typed as ModelLibraryItem.
                ModelRangeRows androidResult = result.getAndroidResult(new TypeReference<ModelRangeRows<ModelLibraryItem>>() {
                });

                // All three checks must pass; a null reply, range or row list routes to the empty
                // page.
                if (androidResult != null && androidResult.getRange() != null && androidResult.getRows() != null) {
                    int totalRows = androidResult.getRange().getTotalRows();
                    // The page total is the server-side total row count, independent of how many
                    // rows arrived.
                    SearchPrivateLibraryTask.Result pageResult = new SearchPrivateLibraryTask.Result(androidResult.getRows(), totalRows);
                    getCallback().onSuccess(pageResult);
                } else {
                    // Still reported as success, with an empty list and a total of 0.
                    SearchPrivateLibraryTask.Result pageResult = new SearchPrivateLibraryTask.Result(new ArrayList<>(), 0);
                    getCallback().onSuccess(pageResult);
                }
            }
        });
    }

    /**
     * 用例请求参数。
     * 请求参数仅仅作为使用用例执行过程中的数据交互和中转，一次性对象无存在意义。
     */
    public static final class Params extends PageConfig {
        /**
         * The only filter of this search; sent unchanged.
         */
        private final String libraryItemTypeCode;

        /**
         * 构造方法。
         */
        public Params(String libraryItemTypeCode) {
            super();
            this.libraryItemTypeCode = libraryItemTypeCode;
        }

        public String getLibraryItemTypeCode() {
            return libraryItemTypeCode;
        }
    }

    /**
     * 用例执行结果回调对象。
     */
    public static final class Result extends PageResult<ModelLibraryItem> {

        /**
         * 构造方法。
         *
         * @param items 响应的数据列表。
         * @param total 数据总量。
         */
        public Result(List<ModelLibraryItem> items, int total) {
            super(items, total);
        }

    }

}

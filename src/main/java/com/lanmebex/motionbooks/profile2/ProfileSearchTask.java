/*
 * Searches user profiles by keyword, one page at a time, and returns the matching list items with
 * the total match count. The keyword and page window from the params go into a search request. The
 * reply is parsed as a detail-with-range-rows model whose detail part is never read. A reply with
 * no data or no range rows is an error (code 0, empty message), while range rows that lack their
 * range or rows give an empty successful page.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileSearchRequest;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户的服务处理类
 */
public class ProfileSearchTask extends WebServicePresenter {

    public ProfileSearchTask(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(final UseCase.Request request) {
        search((ProfileSearchParams) request);
    }

    protected void search(final ProfileSearchParams params) {
        ModelProfileSearchRequest req = new ModelProfileSearchRequest();
        req.setKeyword(params.getKeyword());
        // The offset becomes the start row index and the PageConfig total becomes the end row
        // index.
        req.setStartRowIdx(params.getOffset());
        req.setEndRowIdx(params.getTotal());
        webService.send(
                "/profile/search",
                req,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int errCode, String errDesc) {
                        getCallback().onError(errCode, errDesc);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The detail type is Object because only the range rows are used.
                        ModelDetailWithRangeRows<Object, ModelProfileListItem> data = result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<Object, ModelProfileListItem>>() {
                        });

                        // Unlike the profile detail task, missing data here is treated as a
                        // failure, so callers get onError rather than an empty page.
                        if (data == null || data.getRangeRows() == null) {
                            getCallback().onError(0, "");
                            return;
                        }

                        ModelRangeRows<ModelProfileListItem> ranges = data.getRangeRows();
                        // A missing range or rows list yields an empty list with a total of 0.
                        if (ranges.getRange() == null || ranges.getRows() == null) {
                            ProfileSearchResult response = new ProfileSearchResult(new ArrayList<>(), 0);
                            getCallback().onSuccess(response);
                            return;
                        }

                        // The total is the server's count of all matches, whatever the number of
                        // rows this page holds.
                        int total = ranges.getRange().getTotalRows();
                        //callback with success
                        ProfileSearchResult response = new ProfileSearchResult(ranges.getRows(), total);
                        getCallback().onSuccess(response);
                    }
                }
        );

    }

    public static final class ProfileSearchParams extends WebServicePresenter.PageConfig {
        private final String keyword;

        /**
         * The keyword is sent unchanged, including null or an empty string.
         */
        public ProfileSearchParams(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    public static final class ProfileSearchResult extends WebServicePresenter.PageResult<ModelProfileListItem> {

        public ProfileSearchResult(List<ModelProfileListItem> list, int total) {
            super(list, total);
        }
    }

}

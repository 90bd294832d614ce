/*
 * Loads one page of the profile's reading list. loadReads copies the PageConfig paging bounds into
 * a ModelPrivateProfileDetailRequest and posts it to the read list path. The reply is decoded
 * through a TypeReference into a ModelDetailWithRangeRows of account session detail and article
 * list item rows. The detail is discarded. A null body or null range rows produces onError(0, "").
 * A null range or null row list produces a successful empty page with a total of 0. Otherwise the
 * rows and the server's total rows are passed to onSuccess.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

public class ProfileReadListAction extends WebServicePresenter {

    public ProfileReadListAction(@NonNull ApiService service) {
        super(service);
    }

    @Override
    protected void onExecute(Request request) {
        loadReads((ProfileReadListParams) request);
    }

    protected void loadReads(ProfileReadListParams params) {
        // Only the start and end row indexes are filled in on this request.
        ModelPrivateProfileDetailRequest request = new ModelPrivateProfileDetailRequest();

        // Offset maps to the start row index and total maps to the end row index.
        request.setStartRowIdx(params.getOffset());
        request.setEndRowIdx(params.getTotal());

        this.webService.send("/private/profile/read/list", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                ProfileReadListAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                // The TypeReference carries the full generic type at runtime, so the rows decode
                // as ModelArticleListItem. The account session detail is decoded but not read.
                ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem> modelAccountPrivateProfile =
                        result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem>>() {
                        });
                // Missing data at either the body level or the range rows level is reported with
                // code 0 and an empty message.
                if (modelAccountPrivateProfile == null || modelAccountPrivateProfile.getRangeRows() == null) {
                    ProfileReadListAction.this.getCallback().onError(0, "");
                } else {
                    ModelRangeRows<ModelArticleListItem> modelRangeRows = modelAccountPrivateProfile.getRangeRows();
                    // A reply whose range or rows are null is not an error here. It is turned into
                    // an empty list with a total of 0.
                    if (modelRangeRows.getRange() == null || modelRangeRows.getRows() == null) {
                        ProfileReadListResult profileEpisodeListResult =
                                new ProfileReadListResult(
                                        new ArrayList<ModelArticleListItem>(),
                                        0);

                        ProfileReadListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    } else {
                        // The total comes from the server's range. For example, 15 rows with
                        // totalRows 40 yield 15 items and a total of 40.
                        int total = modelRangeRows.getRange().getTotalRows();
                        ProfileReadListResult profileEpisodeListResult =
                                new ProfileReadListResult(
                                        modelRangeRows.getRows(),
                                        total
                                );

                        ProfileReadListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    }
                }
            }
        });

    }

    /**
     * No fields of its own; paging is inherited from PageConfig.
     */
    public static final class ProfileReadListParams extends PageConfig {

    }

    /**
     * Carries the list and the total only; no payload is set.
     */
    public static final class ProfileReadListResult extends PageResult<ModelArticleListItem> {

        public ProfileReadListResult(List<ModelArticleListItem> list, int totalRows) {
            super(list, totalRows);
        }
    }
}

/*
 * Loads one page of the profile's favourites list. loadFavors builds a
 * ModelPrivateProfileDetailRequest that carries only the paging bounds taken from PageConfig, then
 * sends it to the favour list path. The reply is decoded with a TypeReference into a
 * ModelDetailWithRangeRows that has an account session detail and article list item rows; only the
 * rows and their range are used. If the body or its range rows is null, the callback receives
 * onError(0, ""). If the range or the rows are null, it receives an empty page with a total of 0.
 * Otherwise it receives the rows with the server's total.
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

public class ProfileFavorListAction extends WebServicePresenter {

    public ProfileFavorListAction(@NonNull ApiService service) {
        super(service);
    }

    @Override
    protected void onExecute(Request request) {
        loadFavors((ProfileFavorListParams) request);
    }

    protected void loadFavors(ProfileFavorListParams params) {
        // No field other than the paging indexes is set before sending.
        ModelPrivateProfileDetailRequest request = new ModelPrivateProfileDetailRequest();

        // Start row index comes from the offset and end row index comes from the total.
        request.setStartRowIdx(params.getOffset());
        request.setEndRowIdx(params.getTotal());

        this.webService.send("/private/profile/favor/list", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                ProfileFavorListAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                // The anonymous TypeReference subclass keeps the generic arguments, so the rows
                // decode as ModelArticleListItem and not as untyped maps.
                ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem> modelAccountPrivateProfile =
                        result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem>>() {
                        });
                // Both a null body and missing range rows count as a failed reply.
                if (modelAccountPrivateProfile == null || modelAccountPrivateProfile.getRangeRows() == null) {
                    ProfileFavorListAction.this.getCallback().onError(0, "");
                } else {
                    ModelRangeRows<ModelArticleListItem> modelRangeRows = modelAccountPrivateProfile.getRangeRows();
                    // When either the range or the rows are missing, the result is still a
                    // success, with an empty list and a total of 0.
                    if (modelRangeRows.getRange() == null || modelRangeRows.getRows() == null) {
                        ProfileFavorListResult profileEpisodeListResult =
                                new ProfileFavorListResult(
                                        new ArrayList<ModelArticleListItem>(),
                                        0);

                        ProfileFavorListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    } else {
                        // The total is read from the range, so it can be larger than the number of
                        // rows on this page.
                        int total = modelRangeRows.getRange().getTotalRows();
                        ProfileFavorListResult profileEpisodeListResult =
                                new ProfileFavorListResult(
                                        modelRangeRows.getRows(),
                                        total
                                );

                        ProfileFavorListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    }
                }
            }
        });
    }

    /**
     * Empty subclass; offset and total come from PageConfig.
     */
    public static final class ProfileFavorListParams extends PageConfig {

    }

    /**
     * Only the list and the total are stored; no payload is set.
     */
    public static final class ProfileFavorListResult extends PageResult<ModelArticleListItem> {

        public ProfileFavorListResult(List<ModelArticleListItem> list, int totalRows) {
            super(list, totalRows);
        }
    }
}

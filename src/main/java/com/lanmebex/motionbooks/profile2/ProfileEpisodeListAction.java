/*
 * Loads one page of episodes for the profile. loadEpisodes sets only the start and end row indexes
 * from PageConfig on a ModelPrivateProfileDetailRequest and posts it to the episode list path. The
 * reply is decoded directly through getAndroidResult with a TypeReference into a
 * ModelDetailWithRangeRows of account session and article list items. The account session detail
 * is decoded but never passed on. A null body or null range rows becomes onError(0, ""). A null
 * range or null row list becomes an empty successful page with a total of 0. Otherwise the server
 * rows and total are delivered.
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

public class ProfileEpisodeListAction extends WebServicePresenter {

    public ProfileEpisodeListAction(@NonNull ApiService service) {
        super(service);
    }

    @Override
    protected void onExecute(Request request) {
        loadEpisodes((ProfileEpisodeListParams) request);
    }

    protected void loadEpisodes(ProfileEpisodeListParams params) {
        // Only the paging bounds are set; no account or other filter is added to the request.
        ModelPrivateProfileDetailRequest request = new ModelPrivateProfileDetailRequest();

        // The page config's offset and total are mapped to the start and end row indexes.
        request.setStartRowIdx(params.getOffset());
        request.setEndRowIdx(params.getTotal());

        this.webService.send("/private/profile/episode/list", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                ProfileEpisodeListAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                // The TypeReference keeps both type arguments at runtime. The detail decodes as
                // ModelAccountSession, but only the range rows are used below.
                ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem> modelAccountPrivateProfile =
                        result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<ModelAccountSession, ModelArticleListItem>>() {
                        });
                // With no body, or with a body that lacks range rows, there is nothing to page, so
                // an error is reported.
                if (modelAccountPrivateProfile == null || modelAccountPrivateProfile.getRangeRows() == null) {
                    ProfileEpisodeListAction.this.getCallback().onError(0, "");
                } else {
                    ModelRangeRows<ModelArticleListItem> modelRangeRows = modelAccountPrivateProfile.getRangeRows();
                    // A partial page is reported as an empty success, so the caller sees 0 items
                    // and a total of 0 rather than an error.
                    if (modelRangeRows.getRange() == null || modelRangeRows.getRows() == null) {
                        ProfileEpisodeListResult profileEpisodeListResult =
                                new ProfileEpisodeListResult(new ArrayList<ModelArticleListItem>(),
                                        0);

                        ProfileEpisodeListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    } else {
                        // For example, 10 rows returned with totalRows 35 produce a result with 10
                        // items and a total of 35.
                        int total = modelRangeRows.getRange().getTotalRows();
                        ProfileEpisodeListResult profileEpisodeListResult =
                                new ProfileEpisodeListResult(modelRangeRows.getRows(),
                                        total);

                        ProfileEpisodeListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    }
                }
            }
        });
    }

    /**
     * Declares no fields; the paging values come from PageConfig.
     */
    public static final class ProfileEpisodeListParams extends PageConfig {
    }

    /**
     * PageResult holds the list and the total; no payload is attached.
     */
    public static final class ProfileEpisodeListResult extends PageResult<ModelArticleListItem> {

        public ProfileEpisodeListResult(List<ModelArticleListItem> list, int totalRows) {
            super(list, totalRows);
        }
    }
}

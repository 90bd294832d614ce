/*
 * Loads one page of the profile's album list. loadAlbums puts only the paging bounds from
 * PageConfig into a ModelPrivateProfileDetailRequest and posts it to the album list path. The
 * reply is decoded with a TypeReference into a ModelDetailWithRangeRows whose detail type is
 * Object, since only the rows are used. A missing body or missing range rows is reported as
 * onError(0, ""). Range rows without a range or without rows give a success with an empty list and
 * a total of 0. Otherwise the rows and the server's total rows are returned.
 */
package com.lanmebex.motionbooks.profile2;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;

import java.util.ArrayList;
import java.util.List;

public class ProfileAlbumListAction extends WebServicePresenter {

    public ProfileAlbumListAction(@NonNull ApiService service) {
        super(service);
    }

    @Override
    protected void onExecute(Request request) {
        loadAlbums((ProfileAlbumListParams) request);
    }

    protected void loadAlbums(ProfileAlbumListParams params) {
        // Apart from the paging bounds set below, the request is sent with no fields filled in.
        ModelPrivateProfileDetailRequest request = new ModelPrivateProfileDetailRequest();

        // Offset goes to the start row index and total goes to the end row index, as in the other
        // profile lists.
        request.setStartRowIdx(params.getOffset());
        request.setEndRowIdx(params.getTotal());

        this.webService.send("/private/profile/album/list", request, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                ProfileAlbumListAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                // The anonymous TypeReference subclass keeps the full generic type at runtime, so
                // the rows decode as ModelArticleListItem. The detail is typed as Object and is
                // never read.
                ModelDetailWithRangeRows<Object, ModelArticleListItem> modelAccountPrivateProfile =
                        result.getAndroidResult(new TypeReference<ModelDetailWithRangeRows<Object, ModelArticleListItem>>() {
                        });
                if (modelAccountPrivateProfile == null || modelAccountPrivateProfile.getRangeRows() == null) {
                    ProfileAlbumListAction.this.getCallback().onError(0, "");
                } else {
                    ModelRangeRows<ModelArticleListItem> modelRangeRows = modelAccountPrivateProfile.getRangeRows();
                    // For example, a reply whose range rows hold rows but no range still counts as
                    // a success, but it is delivered as an empty list with a total of 0, and those
                    // rows are dropped.
                    if (modelRangeRows.getRange() == null || modelRangeRows.getRows() == null) {
                        ProfileAlbumListResult profileEpisodeListResult =
                                new ProfileAlbumListResult(
                                        new ArrayList<ModelArticleListItem>(),
                                        0);

                        ProfileAlbumListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    } else {
                        // The total is the server's count of all matching rows and can exceed the
                        // size of this page.
                        int total = modelRangeRows.getRange().getTotalRows();
                        ProfileAlbumListResult profileEpisodeListResult =
                                new ProfileAlbumListResult(modelRangeRows.getRows(),
                                        total);

                        ProfileAlbumListAction.this.getCallback().onSuccess(profileEpisodeListResult);
                    }
                }
            }
        });
    }


    /**
     * Holds no fields of its own; paging is inherited from PageConfig.
     */
    public static final class ProfileAlbumListParams extends PageConfig {

    }

    /**
     * Carries only the list and the total; no payload is set.
     */
    public static final class ProfileAlbumListResult extends PageResult<ModelArticleListItem> {

        public ProfileAlbumListResult(List<ModelArticleListItem> list, int totalRows) {
            super(list, totalRows);
        }
    }
}

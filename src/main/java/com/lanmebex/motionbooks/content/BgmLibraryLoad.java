/*
 * Loads the BGM tag library as a single page of ModelTagItem rows. loadBgmTags sends a null body
 * to the tag library endpoint. It parses the reply as ModelDetailWithRows with an untyped detail
 * and passes the rows on. Unlike the paged loaders, a missing result or missing rows is reported
 * as an error rather than as an empty page.
 */
package com.lanmebex.motionbooks.content;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.arch.WebServicePresenter;
import com.lanmebex.webcommon.model.ModelDetailWithRows;
import com.lanmebex.webcommon.model.ModelJsonResult;

import java.util.List;

/**
 * BGM列表读取<br/>
 *
 */
public class BgmLibraryLoad extends WebServicePresenter {

    public BgmLibraryLoad(@NonNull ApiService webService) {
        super(webService);
    }

    @Override
    protected void onExecute(Request request) {
        // Any other Request type makes this cast throw ClassCastException.
        BgmLibraryParams params = (BgmLibraryParams)request;
        loadBgmTags(params);
    }

    protected void loadBgmTags(BgmLibraryParams params) {

        // Null is sent as the request body, so the call is the same for every params object.
        webService.send("/content/tag/library/bgm/list", null, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                ModelDetailWithRows<Object, ModelTagItem> result = modelJsonResult.getAndroidResult(new TypeReference<ModelDetailWithRows<Object, ModelTagItem>>() {});
                // A missing result or a missing row list becomes an error with code 0 and an empty
                // message.
                if(result == null || result.getRows() == null) {
                    getCallback().onError(0, "");
                } else {
                    // The whole list arrives at once, and the total passed is a fixed 1 rather
                    // than the row count, e.g. 12 tags still give total 1.
                    BgmLibraryResult response = new BgmLibraryResult(result.getRows(), 1);
                    getCallback().onSuccess(response);
                }
            }
        });
    }

    /**
     * Page of tag items with no payload set.
     */
    public static final class BgmLibraryResult extends PageResult<ModelTagItem> {

        public BgmLibraryResult(List<ModelTagItem> data, int total) {
            super(data, total);
        }
    }
    /**
     * Declares no fields of its own; it exists to satisfy the Request cast in onExecute.
     */
    public static final class BgmLibraryParams extends PageConfig {

        public BgmLibraryParams() {
        }
    }
}

/*
 * Takes one article offline through a web service call and turns the reply into a result for the
 * use case callback. onExecute wraps the single article number in a set inside an ops request and
 * posts it to the offline endpoint. A transport error is passed on unchanged. A successful
 * transport reply still counts as a failure unless its payload reads as Boolean true.
 */
package com.lanmebex.motionbooks.content;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleOpsRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

import java.util.HashSet;

public class OfflineArticle extends UseCase<OfflineArticle.OfflineArticleRequest, OfflineArticle.OfflineArticleResult> {

    /**
     * Service the request is posted through. It is set once and null-checked in the constructor,
     * so onExecute uses it without a guard.
     */
    private final ApiService webService;

    public OfflineArticle(@NonNull ApiService webService) {

        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(OfflineArticle.OfflineArticleRequest req) {

        ModelArticleOpsRequest params = new ModelArticleOpsRequest();

        // The ops request takes a set of article numbers, so the one number from the request is
        // sent as a one-element set.
        HashSet<String> articleNos = new HashSet<>();
        articleNos.add(req.getArticleNo());

        params.setArticleNos(articleNos);

        webService.send("/private/content/article/offline", params, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult resp) {

                // Boolean.TRUE.equals treats a missing (null) payload the same as false, so both
                // reach the error branch instead of throwing.
                boolean success = Boolean.TRUE.equals(resp.getAndroidResult(Boolean.class));
                if (!success) {
                    // This failure carries code 0 and an empty message, while transport errors
                    // keep the server's own code and text.
                    getCallback().onError(0, "");
                } else {

                    getCallback().onSuccess(new OfflineArticleResult());
                }
            }
        });
    }

    public static final class OfflineArticleRequest implements UseCase.Request {

        private final String articleNo;

        public OfflineArticleRequest(String articleNo) {
            this.articleNo = articleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }
    }

    public static final class OfflineArticleResult implements UseCase.Response {
    }
}

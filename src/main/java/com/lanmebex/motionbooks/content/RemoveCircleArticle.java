/*
 * Removes one article from one circle through a web service call. onExecute puts the circle number
 * and a one-element list of article numbers into a circle ops request and posts it to the remove
 * endpoint. A transport error is passed on with the server's code and message. Any successful
 * reply is reported as success without reading its payload, unlike the offline and top-toggle
 * calls, which need a Boolean true.
 */
package com.lanmebex.motionbooks.content;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelCircleArticleOpsRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.List;

public class RemoveCircleArticle extends UseCase<RemoveCircleArticle.RemoveCircleArticleRequest, RemoveCircleArticle.RemoveCircleArticleResult> {

    private final ApiService webService;

    public RemoveCircleArticle(@NonNull ApiService webService) {

        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(RemoveCircleArticleRequest req) {

        ModelCircleArticleOpsRequest params = new ModelCircleArticleOpsRequest();

        params.setCircleNo(req.getCircleNo());

        // The ops request carries article numbers as a list, so the single number is sent as a
        // list of one.
        List<String> articleNos = new ArrayList<>();
        articleNos.add(req.getArticleNo());

        params.setArticleNos(articleNos);

        webService.send("/private/content/circle/article/remove", params, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult resp) {

                // The response body is not inspected, so a reply whose result is false or empty
                // still reaches onSuccess here.
                getCallback().onSuccess(new RemoveCircleArticleResult());
            }
        });
    }

    public static final class RemoveCircleArticleRequest implements UseCase.Request {

        private final String circleNo;

        private final String articleNo;

        /**
         * Neither value is null-checked, unlike in PostArticleRequest, so a null goes into the ops
         * request unchanged.
         */
        public RemoveCircleArticleRequest(String circleNo, String articleNo) {

            this.circleNo = circleNo;
            this.articleNo = articleNo;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }
    }

    public static final class RemoveCircleArticleResult implements UseCase.Response {
    }
}

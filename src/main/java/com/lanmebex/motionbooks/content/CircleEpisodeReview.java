/*
 * Accepts or rejects one article submitted to a circle and reports whether the server took the
 * decision. onExecute casts to ReviewParams and calls review. review builds a
 * ModelCircleArticleOpsRequest with the circle number and a one-element article list, adds the
 * description only for a rejection, and sends it to the accept or reject endpoint. A reply counts
 * as success only when it parses to a non-null true.
 */
package com.lanmebex.motionbooks.content;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.NonNull;

import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelCircleArticleOpsRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子内容审核
 *
 */
public class CircleEpisodeReview extends UseCase {

    /**
     * Set once in the constructor, which throws NullPointerException when given null.
     */
    private final ApiService webService;

    public CircleEpisodeReview(@NonNull ApiService webService) {
        this.webService = checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // Any other Request type makes this cast throw ClassCastException.
        ReviewParams params = (ReviewParams)request;
        review(params);

    }

    protected void review(ReviewParams params) {
        // The request takes a list of article numbers, so the one article is wrapped in a new
        // list.
        List<String> cartArticles = new ArrayList<>();
        cartArticles.add(params.getArticleNo());
        ModelCircleArticleOpsRequest request = new ModelCircleArticleOpsRequest();
        request.setCircleNo(params.getCircleNo());
        request.setArticleNos(cartArticles);
        // The description is attached only on rejection; when accept is true, opsDesc from the
        // params is not copied into the request.
        if(!params.isAccept()){
            request.setOpsDesc(params.getOpsDesc());
        }
        // accept true selects the accept endpoint and false the reject endpoint.
        String url = params.isAccept() ? "/private/content/circle/episode/accept" : "/private/content/circle/episode/reject";
        webService.send(url, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                // Service errors are passed through unchanged.
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                Boolean data = modelJsonResult.getAndroidResult(Boolean.class);
                // The null check guards the unboxing in !data; a null or false result becomes an
                // error with code 0 and an empty message.
                if(data == null || !data) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new ReviewDone());
                }
            }
        });
    }

    /**
     * Empty response whose delivery alone means the decision was recorded.
     */
    public static final class ReviewDone implements Response {
    }

    public static final class ReviewParams implements Request {
        private final String circleNo;
        private final String articleNo;
        private final boolean accept;
        /**
         * Reason text that is sent only when accept is false; it is not read for an acceptance, so
         * null is fine there.
         */
        private final String opsDesc;

        public ReviewParams(String circleNo, String articleNo, boolean accept, String opsDesc) {
            this.circleNo = circleNo;
            this.articleNo = articleNo;
            this.accept = accept;
            this.opsDesc = opsDesc;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public boolean isAccept() {
            return accept;
        }

        public String getOpsDesc() {
            return opsDesc;
        }

    }
}

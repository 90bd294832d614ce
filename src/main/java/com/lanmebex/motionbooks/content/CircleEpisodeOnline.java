/*
 * Moves one article in a circle between the online and offline states, according to a flag in the
 * params, and reports whether the server agreed. onExecute casts to OnlineParams and calls
 * toggleOnline. toggleOnline builds a ModelCircleArticleOpsRequest with the circle number and a
 * one-element article list, then sends it to the online or offline endpoint. Only a non-null true
 * reply is treated as success.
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
 * 圈子内容上线/下线状态修改<br/>
 *
 */
public class CircleEpisodeOnline extends UseCase {

    /**
     * Rejected when null by checkNotNull in the constructor, which throws NullPointerException
     * with the given message.
     */
    private final ApiService webService;

    public CircleEpisodeOnline(@NonNull ApiService webService) {
        this.webService = checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        OnlineParams params = (OnlineParams)request;
        toggleOnline(params);
    }

    protected void toggleOnline(OnlineParams params) {
        // The single article number is wrapped in a list because the request takes a list of
        // article numbers; a null number becomes a null element.
        List<String> cartArticles = new ArrayList<>();
        cartArticles.add(params.getArticleNo());
        ModelCircleArticleOpsRequest request = new ModelCircleArticleOpsRequest();
        request.setCircleNo(params.getCircleNo());
        request.setArticleNos(cartArticles);
        // online true selects the online endpoint and false the offline endpoint, with an
        // identical body.
        String url = params.isOnline() ? "/private/content/circle/episode/online" : "/private/content/circle/episode/offline";

        webService.send(url, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int errorCode, String errorMessage) {
                // Service errors are forwarded unchanged.
                getCallback().onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(ModelJsonResult modelJsonResult) {
                Boolean data = modelJsonResult.getAndroidResult(Boolean.class);
                // null is tested before !data because unboxing null would throw; a null or false
                // result is reported as code 0 with an empty message.
                if(data == null || !data) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new OnlineDone());
                }
            }
        });
    }

    /**
     * Carries no data; it signals that the state change was accepted.
     */
    public static final class OnlineDone implements Response {

    }

    /**
     * Immutable input naming the circle, the article and the target state.
     */
    public static final class OnlineParams implements Request {
        private final String circleNo;
        private final String articleNo;
        private final boolean online;

        public OnlineParams(String circleNo, String articleNo, boolean online) {
            this.circleNo = circleNo;
            this.articleNo = articleNo;
            this.online = online;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public boolean isOnline() {
            return online;
        }

    }
}

/*
 * Pins an episode to the top of a circle, or cancels that pin, through a web service call. It
 * reuses the circle article ops request: the circle number plus a one-element list holding the
 * episode's article number. The request's cancel flag picks either the episode top/set or the
 * episode top/cancel endpoint. A transport error is passed on with the server's code and message.
 * A successful reply is accepted only when its payload is Boolean true.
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

public class ToggleCircleEpisodeTop extends UseCase<ToggleCircleEpisodeTop.ToggleCircleEpisodeTopRequest, ToggleCircleEpisodeTop.ToggleCircleEpisodeTopResult> {

    private final ApiService webService;

    public ToggleCircleEpisodeTop(@NonNull ApiService webService) {

        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(ToggleCircleEpisodeTopRequest req) {

        ModelCircleArticleOpsRequest params = new ModelCircleArticleOpsRequest();

        params.setCircleNo(req.getCircleNo());

        // Episodes are addressed by article number and sent as a one-element list, in the same
        // request type the article toggle uses.
        ArrayList<String> articleNos = new ArrayList<>();
        articleNos.add(req.getArticleNo());

        params.setArticleNos(articleNos);

        String nodePath;

        // cancel false sends to episode/top/set and cancel true to episode/top/cancel. Only the
        // path differs, not the parameters.
        if (!req.isCancel()) {
            nodePath = "/private/content/circle/episode/top/set";
        } else {
            nodePath = "/private/content/circle/episode/top/cancel";
        }

        webService.send(nodePath, params, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String msg) {
                getCallback().onError(code, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult resp) {

                // Boolean.TRUE.equals maps a null payload to false, so a missing result becomes an
                // error with code 0 and an empty message.
                boolean success = Boolean.TRUE.equals(resp.getAndroidResult(Boolean.class));
                if (!success) {
                    getCallback().onError(0, "");
                } else {

                    getCallback().onSuccess(new ToggleCircleEpisodeTopResult());
                }
            }
        });
    }

    public final static class ToggleCircleEpisodeTopRequest implements UseCase.Request {

        private final String circleNo;

        private final String articleNo;

        /**
         * True selects the cancel endpoint and false the set endpoint. The circle and article
         * numbers are not null-checked.
         */
        private final boolean cancel;

        public ToggleCircleEpisodeTopRequest(String circleNo, String articleNo, boolean cancel) {
            this.circleNo = circleNo;
            this.articleNo = articleNo;
            this.cancel = cancel;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public String getArticleNo() {
            return articleNo;
        }

        public boolean isCancel() {
            return cancel;
        }
    }

    public final static class ToggleCircleEpisodeTopResult implements UseCase.Response {
    }
}

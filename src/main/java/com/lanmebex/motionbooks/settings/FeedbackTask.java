/*
 * Posts the user's feedback text to the feedback endpoint and, on success, returns an empty
 * result. The reply body is never read, so any successful call counts as done. Service errors are
 * passed on with their own code and message.
 */
package com.lanmebex.motionbooks.settings;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.feedback.ModelFeedBackPostRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class FeedbackTask extends UseCase {

    private final ApiService webService;

    public FeedbackTask(@NonNull ApiService webService) {
        // Rejects a null service at construction instead of at the first submit.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(UseCase.Request request) {
        // The cast is unchecked, so a request that is not a FeedbackParams throws
        // ClassCastException.
        submit((FeedbackParams) request);
    }

    protected void submit(FeedbackParams params) {

        ModelFeedBackPostRequest req = new ModelFeedBackPostRequest();
        // The body text is sent as given; no emptiness or length check happens here.
        req.setBodyText(params.getBodyText());

        webService.send(
                "/ops/request/feedback",
                req,
                new ResultCallback() {

                    @Override
                    public void onError(@ErrorCode int errCode, String errDesc) {
                        getCallback().onError(errCode, errDesc);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        FeedbackResult response = new FeedbackResult();
                        getCallback().onSuccess(response);
                    }
                }
        );
    }

    public static final class FeedbackParams implements UseCase.Request {

        private final String bodyText;

        public FeedbackParams(String bodyText) {
            this.bodyText = bodyText;
        }

        public String getBodyText() {
            return bodyText;
        }
    }

    /**
     * Empty marker response: a successful callback is the only information it carries.
     */
    public static final class FeedbackResult implements UseCase.Response {


    }
}

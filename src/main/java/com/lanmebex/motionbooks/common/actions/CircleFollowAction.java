/*
 * Follows or unfollows a circle and returns the relation status the server sends back. onExecute
 * puts the circle number into a ModelCircleFollowRequest and uses the request's follow flag to
 * pick the apply or cancel endpoint, so one body shape serves both directions. On success the body
 * is read as a ModelRelationStatus. When getAndroidResult yields null, the callback gets onError
 * with code 0 and an empty message, while errors from ApiService are passed through unchanged.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleFollowRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRelationStatus;

public class CircleFollowAction extends UseCase<CircleFollowAction.CircleFollowRequest, CircleFollowAction.CircleFollowResult> {

    private final ApiService webService;

    public CircleFollowAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(CircleFollowRequest circleFollowRequest) {
        ModelCircleFollowRequest request = new ModelCircleFollowRequest();
        // Only the circle number goes in the body; the follow flag is expressed by the path, not
        // by a field.
        request.setCircleNo(circleFollowRequest.getCircleNo());
        String path;
        // true selects the apply path and false the cancel path, for example follow false for
        // circle C sends C to the cancel endpoint.
        if (circleFollowRequest.getFollow()) {
            path = "/private/social/circle/follow/apply";
        } else {
            path = "/private/social/circle/follow/cancel";

        }

        webService.send(
                path,
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // The status is parsed from the reply, and null means there is nothing to
                        // put in the result, so it is turned into error code 0.
                        ModelRelationStatus list = result.getAndroidResult(ModelRelationStatus.class);
                        if (null == list) {
                            getCallback().onError(0, "");
                        } else {
                            getCallback().onSuccess(new CircleFollowResult(list));
                        }
                    }
                }
        );
    }

    /**
     * follow is never serialized; it only chooses the endpoint inside onExecute.
     */
    public static final class CircleFollowRequest implements UseCase.Request {
        private final String circleNo;
        private final boolean follow;

        public CircleFollowRequest(String circleNo, boolean follow) {
            this.circleNo = circleNo;
            this.follow = follow;
        }

        public String getCircleNo() {
            return circleNo;
        }

        public boolean getFollow() {
            return follow;
        }
    }

    /**
     * Always built with the non-null status checked in onSuccess, so getRelationStatus does not
     * return null for results from this action.
     */
    public static final class CircleFollowResult implements UseCase.Response {
        private final ModelRelationStatus relationStatus;

        public CircleFollowResult(ModelRelationStatus relationStatus) {
            this.relationStatus = relationStatus;
        }

        public ModelRelationStatus getRelationStatus() {
            return relationStatus;
        }
    }
}

/*
 * Follows or unfollows a user profile and returns the relation status the server sends back.
 * onExecute puts the user number into a ModelProfileFollowRequest and uses the follow flag to
 * choose the apply or cancel endpoint, so the body is the same in both directions. On success the
 * body is read as a ModelRelationStatus. A null from getAndroidResult becomes onError with code 0
 * and an empty message, while errors from ApiService are passed through unchanged.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelProfileFollowRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRelationStatus;

public class ProfileFollowAction extends UseCase<ProfileFollowAction.ProfileFollowRequest, ProfileFollowAction.ProfileFollowResult> {

    private final ApiService webService;

    public ProfileFollowAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(ProfileFollowRequest profileFollowRequest) {
        ModelProfileFollowRequest request = new ModelProfileFollowRequest();
        // Only the user number goes in the body; whether to follow is carried by the path.
        request.setUserNo(profileFollowRequest.getUserNo());
        String path;
        // true selects the apply path and false the cancel path, for example follow false for user
        // U sends U to the cancel endpoint.
        if (profileFollowRequest.getFollow()) {
            path = "/private/social/profile/follow/apply";
        } else {
            path = "/private/social/profile/follow/cancel";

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
                        // A null status means there is nothing to return, so it is reported as
                        // error code 0 instead of a success with an empty result.
                        ModelRelationStatus list = result.getAndroidResult(ModelRelationStatus.class);
                        if (null == list) {
                            getCallback().onError(0, "");
                        } else {
                            getCallback().onSuccess(new ProfileFollowResult(list));
                        }
                    }
                }
        );
    }

    /**
     * follow is never serialized; it only chooses between the two endpoints in onExecute.
     */
    public static final class ProfileFollowRequest implements UseCase.Request {
        private final String userNo;
        private final boolean follow;

        public ProfileFollowRequest(String userNo, boolean follow) {
            this.userNo = userNo;
            this.follow = follow;
        }

        public String getUserNo() {
            return userNo;
        }

        public boolean getFollow() {
            return follow;
        }
    }

    /**
     * Always built from the non-null status checked in onSuccess, so results from this action
     * carry a status.
     */
    public static final class ProfileFollowResult implements UseCase.Response {
        private final ModelRelationStatus relationStatus;

        public ProfileFollowResult(ModelRelationStatus relationStatus) {
            this.relationStatus = relationStatus;
        }

        public ModelRelationStatus getRelationStatus() {
            return relationStatus;
        }
    }
}

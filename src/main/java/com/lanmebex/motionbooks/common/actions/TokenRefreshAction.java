/*
 * Exchanges a refresh token for a new auth token and hands that token to the use case callback.
 * onExecute puts the refresh token into a ModelTokenRefreshRequest and posts it to
 * TOKEN_REFRESH_PATH through ApiService. On success the body is read as a ModelAuthToken, and a
 * null there is reported as onError with code 0 and an empty message, while errors from ApiService
 * are forwarded unchanged. The new token is only returned in the result; nothing here stores it.
 */
package com.lanmebex.motionbooks.common.actions;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelTokenRefreshRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

public class TokenRefreshAction extends UseCase<TokenRefreshAction.TokenRefreshRequest, TokenRefreshAction.TokenRefreshResult> {

    private final ApiService webService;

    /**
     * This path has no /private prefix, unlike the endpoints for favor, like, follow and
     * complaint.
     */
    private static final String TOKEN_REFRESH_PATH = "/auth/token/refresh";

    public TokenRefreshAction(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(TokenRefreshRequest tokenRefreshRequest) {
        ModelTokenRefreshRequest request = new ModelTokenRefreshRequest();
        // The refresh token is passed through without a null or empty check.
        request.setRefreshToken(tokenRefreshRequest.getRefreshToken());

        webService.send(
                TOKEN_REFRESH_PATH,
                request,
                new ResultCallback() {
                    @Override
                    public void onError(@ErrorCode int error, String message) {
                        getCallback().onError(error, message);
                    }

                    @Override
                    public void onSuccess(ModelJsonResult result) {
                        // A null parse result cannot be wrapped as a token, so it is turned into
                        // error code 0 rather than a success without a token.
                        ModelAuthToken list = result.getAndroidResult(ModelAuthToken.class);
                        if (null == list) {
                            getCallback().onError(0, "");
                        } else {
                            getCallback().onSuccess(new TokenRefreshResult(list));
                        }
                    }
                }
        );
    }

    public static final class TokenRefreshRequest implements UseCase.Request {

        private final String refreshToken;

        public TokenRefreshRequest(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }

    /**
     * Always created with the non-null token checked in onSuccess, so getAuthToken does not return
     * null for results from this action.
     */
    public static final class TokenRefreshResult implements UseCase.Response {

        private final ModelAuthToken authToken;

        public TokenRefreshResult(ModelAuthToken authToken) {
            this.authToken = authToken;
        }

        public ModelAuthToken getAuthToken() {
            return authToken;
        }
    }
}

package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelPwdResetRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignOnRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignUpRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelTokenRefreshRequest;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.dataaccess.preference.AuthPreference;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

/**
 * Session calls: sign-on, sign-up, password reset, token refresh and clearing the stored session.
 */
public enum AuthHandler {
    Instance;

    /**
     * Signs on with a mobile number and password (or a third-party auth value); the callback gets
     * the new session, which the caller stores.
     */
    public void signOn(ModelSignOnRequest request, final ObjectCallback<ModelAccountSession> callback) {
        MotionBooksRestClient.Instance.signOn(request, new Callback<ModelAccountSession>() {
            @Override
            public void success(ModelAccountSession result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * Creates the account; the callback gets its first session, which the caller stores.
     */
    public void signUp(ModelSignUpRequest request, final ObjectCallback<ModelAccountSession> callback) {
        MotionBooksRestClient.Instance.signUp(request, new Callback<ModelAccountSession>() {
            @Override
            public void success(ModelAccountSession result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * Sets a new password with the verify code sent to the mobile number; the server answers
     * true when it was set.
     */
    public void resetPassword(ModelPwdResetRequest request, final ObjectCallback<Boolean> callback) {
        MotionBooksRestClient.Instance.resetPassword(request, new Callback<Boolean>() {
            @Override
            public void success(Boolean result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * Asks for a new token with the refresh token in the request; the callback gets the new token.
     */
    public void refreshToken(ModelTokenRefreshRequest request, final ObjectCallback<ModelAuthToken> callback) {
        MotionBooksRestClient.Instance.refreshToken(request, new Callback<ModelAuthToken>() {
            @Override
            public void success(ModelAuthToken result) {
                callback.success(result);
            }

            @Override
            public void fail(ModelApiError result) {
                callback.fail(result);
            }
        });
    }

    /**
     * Removes the stored session of userNo and leaves the app signed out.
     */
    public void cleanCurrentAccountSession(String userNo) {
        AuthPreference.Instance.removeAccountSession(userNo);
        MotionBooksApplication.setAccountSession(null);
    }
}

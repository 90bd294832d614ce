package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelTokenRefreshRequest;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.dataaccess.preference.AuthPreference;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.webcommon.model.ModelApiError;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

/**
 * Session calls: token refresh and clearing the stored session.
 */
public enum AuthHandler {
    Instance;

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

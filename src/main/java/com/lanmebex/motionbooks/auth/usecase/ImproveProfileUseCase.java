/*
 * Sends auth details and a sign-up profile to the improve-profile path and returns the account
 * session from the reply. onExecute casts the Request to ImproveProfileParams, and improveProfile
 * fills a ModelImproveProfileRequest. The ApiService callback forwards errors unchanged and turns
 * a reply with no ModelAccountSession into onError(0, ""). Otherwise it wraps the session in an
 * ImproveProfileResponse. It matches ImproveAuthProfileUseCase, except that no improve-auth block
 * is sent and both inputs are fixed at construction.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelImproveProfileRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

/**
 * 完善账号资料使用用例。
 */
public class ImproveProfileUseCase extends UseCase {

    private static final String PROFILE_PATH = "/auth/improve/profile";

    private final ApiService webService;

    public ImproveProfileUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast fails with ClassCastException for any other Request type.
        improveProfile((ImproveProfileParams) request);
    }

    protected void improveProfile(ImproveProfileParams params) {
        ModelImproveProfileRequest request = new ModelImproveProfileRequest();

        ModelAuth auth = params.getAuth();
        // The three auth fields are copied only when auth is non-null. The profile is set either
        // way.
        if (auth != null) {
            request.setValueTypeCode(auth.getAuthValueType().getCode());
            request.setAuthValue(auth.getAuthValue());
            request.setAuthNo(auth.getAuthNo());
        }
        request.setProfile(params.getProfile());

        webService.send(PROFILE_PATH, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Errors are forwarded with their original code and message.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                final ModelAccountSession androidResult = result.getAndroidResult(ModelAccountSession.class);
                // A reply with no session counts as a failure with code 0 and an empty message,
                // the same convention as the other use cases here.
                if (androidResult == null) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new ImproveProfileResponse(androidResult));
                }
            }
        });
    }

    /**
     * Both values are final and passed together, so the profile cannot be changed after
     * construction.
     */
    public static final class ImproveProfileParams implements Request {

        private final ModelAuth auth;
        private final ModelSignUpProfile profile;

        public ImproveProfileParams(@NonNull ModelAuth auth, @NonNull ModelSignUpProfile profile) {
            this.auth = auth;
            this.profile = profile;
        }

        public ModelAuth getAuth() {
            return auth;
        }

        public ModelSignUpProfile getProfile() {
            return profile;
        }
    }

    /**
     * Carries the returned session. improveProfile only creates it with a non-null one.
     */
    public static final class ImproveProfileResponse implements Response {

        private final ModelAccountSession session;

        public ImproveProfileResponse(ModelAccountSession session) {
            this.session = session;
        }

        public ModelAccountSession getSession() {
            return session;
        }
    }
}

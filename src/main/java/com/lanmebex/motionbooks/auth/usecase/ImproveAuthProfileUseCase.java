/*
 * Submits auth details together with an improve-auth block and a sign-up profile, and hands back
 * the account session from the reply. onExecute casts the Request to ImproveAuthProfileParams.
 * improveAuthProfile copies the ModelAuth's type code, value and number, plus improveAuth and
 * profile, into a ModelImproveAuthProfileRequest. The ApiService callback forwards errors
 * unchanged and reports a reply without a ModelAccountSession as onError(0, ""). Otherwise it
 * wraps the session in an ImproveAuthProfileResponse.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelImproveAuthProfileRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.auth.ModelImproveAuth;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

/**
 * 完善认证账号资料使用用例。
 */
public class ImproveAuthProfileUseCase extends UseCase {

    private static final String IMPROVE_PATH = "/auth/improve/authprofile";

    private final ApiService webService;

    public ImproveAuthProfileUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast fails with ClassCastException for any other Request type.
        improveAuthProfile((ImproveAuthProfileParams) request);
    }

    protected void improveAuthProfile(ImproveAuthProfileParams params) {
        ModelImproveAuthProfileRequest request = new ModelImproveAuthProfileRequest();

        ModelAuth auth = params.getAuth();
        // A null auth leaves the value type, value and number unset, and the request is still
        // sent.
        if (auth != null) {
            request.setValueTypeCode(auth.getAuthValueType().getCode());
            request.setAuthValue(auth.getAuthValue());
            request.setAuthNo(auth.getAuthNo());
        }
        // improveAuth and profile are copied as they are, null included, because their setters are
        // optional.
        request.setImproveAuth(params.getImproveAuth());
        request.setProfile(params.getProfile());

        webService.send(IMPROVE_PATH, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Transport and server errors reach the caller unchanged.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                final ModelAccountSession androidResult = result.getAndroidResult(ModelAccountSession.class);
                if (androidResult == null) {
                    // An empty payload becomes onError(0, ""), so an ImproveAuthProfileResponse
                    // always carries a session.
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new ImproveAuthProfileResponse(androidResult));
                }
            }
        });
    }

    /**
     * auth is fixed at construction. improveAuth and profile are set afterwards and reach the
     * server only if set before execution.
     */
    public static final class ImproveAuthProfileParams implements Request {

        private final ModelAuth auth;
        private ModelImproveAuth improveAuth;
        private ModelSignUpProfile profile;

        public ImproveAuthProfileParams(@NonNull ModelAuth auth) {
            this.auth = auth;
        }

        public ModelAuth getAuth() {
            return auth;
        }

        public ModelImproveAuth getImproveAuth() {
            return improveAuth;
        }

        public ModelSignUpProfile getProfile() {
            return profile;
        }

        public void setImproveAuth(ModelImproveAuth improveAuth) {
            this.improveAuth = improveAuth;
        }

        public void setProfile(ModelSignUpProfile profile) {
            this.profile = profile;
        }
    }

    /**
     * Wraps the ModelAccountSession from the reply, and is only built with a non-null session.
     */
    public static final class ImproveAuthProfileResponse implements Response {

        private final ModelAccountSession session;

        public ImproveAuthProfileResponse(ModelAccountSession session) {
            this.session = session;
        }

        public ModelAccountSession getSession() {
            return session;
        }
    }
}

/*
 * Registers a new account and returns the resulting session. onExecute casts the request to
 * Params. signUp copies the account value, password, verification code and type code into a
 * ModelSignUpRequest2, attaches a newly created ModelSignUpProfile, and sends it through the
 * injected ApiService to SIGN_UP_PATH. Service errors pass through unchanged. A successful reply
 * is parsed as ModelAccountSession: null becomes error 0 with an empty message, and anything else
 * is wrapped in Success.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignUpRequest2;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.auth.ModelSignUpProfile;

/**
 * 注册.
 */
public class SignUpTask extends UseCase {

    /**
     * Relative path passed to ApiService.send for every registration.
     */
    private static final String SIGN_UP_PATH = "/auth/signup2";

    private final ApiService webService;

    public SignUpTask(@NonNull ApiService webService) {
        // Fails at construction with NullPointerException when no service is given.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");

    }

    @Override
    protected void onExecute(Request req) {
        // A Request of any other type throws ClassCastException. A null request fails on the first
        // getter in signUp.
        signUp((SignUpTask.Params) req);
    }

    protected void signUp(final Params params) {
        final ModelSignUpRequest2 request = new ModelSignUpRequest2();
        request.setAuthValue(params.getAuthValue());
        request.setAuthPwd(params.getAuthPwd());
        request.setVerifyCode(params.getVerifyCode());
        request.setValueTypeCode(params.getValueTypeCode());
        // Each request gets its own new ModelSignUpProfile, so no profile object is shared between
        // sends.
        request.setProfile(new ModelSignUpProfile());

        webService.send(SIGN_UP_PATH, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int error, String msg) {
                getCallback().onError(error, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                ModelAccountSession retult = result.getAndroidResult(ModelAccountSession.class);
                // Null means no session came back, so a Success is only built with a non-null
                // session.
                if(retult == null){//操作失败
                    getCallback().onError(0, "");
                }else {
                    getCallback().onSuccess(new Success(retult));
                }
            }
        });
    }

    public static final class Params implements UseCase.Request {

        private final String valueTypeCode;

        private final String authValue;

        private final String authPwd;

        private final String verifyCode;

        private final String profile;

        public Params(String valueTypeCode, String authValue, String authPwd, String verifyCode, String profile) {
            this.valueTypeCode = valueTypeCode;
            this.authValue = authValue;
            this.authPwd = authPwd;
            this.verifyCode = verifyCode;
            this.profile = profile;
        }

        public String getValueTypeCode() {
            return valueTypeCode;
        }

        public String getAuthValue() {
            return authValue;
        }

        public String getAuthPwd() {
            return authPwd;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public String getProfile() {
            return profile;
        }
    }

    /**
     * Carries the session parsed from the sign-up reply. It is never null when built by signUp.
     */
    public static final class Success implements UseCase.Response {

        private final ModelAccountSession session;

        public Success(ModelAccountSession session) {
            this.session = session;
        }

        public ModelAccountSession getSession() {
            return session;
        }
    }
}

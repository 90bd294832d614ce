/*
 * Signs in with an account value, its type code and a password, and returns the account session
 * that the server replies with. onExecute casts the request to Params, signOn copies authValue,
 * authPwd and valueTypeCode into the request model, and the injected ApiService sends it to
 * SIGN_ON_PATH. Errors pass through unchanged. A successful reply is parsed as ModelAccountSession
 * and wrapped in Success, which is how callers receive the session.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelSignOnRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 登录.
 */
public class SignOnTask extends UseCase {

    /**
     * Relative path handed to ApiService.send for every sign-on.
     */
    private static final String SIGN_ON_PATH = "/auth/signon2";

    private final ApiService webService;

    public SignOnTask(@NonNull ApiService webService) {
        // Fails at construction with NullPointerException when no service is given.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request req) {
        // A Request of any other type throws ClassCastException here.
        signOn((Params) req);
    }

    protected void signOn(final Params params) {
        final ModelSignOnRequest request = new ModelSignOnRequest();
        request.setAuthValue(params.getAuthValue());
        request.setAuthPwd(params.getAuthPwd());
        request.setValueTypeCode(params.getValueTypeCode());

        webService.send(SIGN_ON_PATH, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int error, String msg) {
                getCallback().onError(error, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                ModelAccountSession retult = result.getAndroidResult(ModelAccountSession.class);
                // A reply that yields no session (null) is reported as error 0 with an empty
                // message, so this path never builds a Success holding null.
                if(retult == null){//操作失败
                    getCallback().onError(0, "");
                }else {
                    getCallback().onSuccess(new Success(retult));
                }
            }
        });
    }

    public static final class Params implements UseCase.Request {

        private final String authValue;

        private final String authPwd;

        private final String valueTypeCode;

        private final String verifyCode;

        public Params(String authValue, String authPwd, String valueTypeCode, String verifyCode) {
            this.authValue = authValue;
            this.authPwd = authPwd;
            this.valueTypeCode = valueTypeCode;
            this.verifyCode = verifyCode;
        }

        public String getAuthValue() {
            return authValue;
        }

        public String getAuthPwd() {
            return authPwd;
        }

        public String getValueTypeCode() {
            return valueTypeCode;
        }

        public String getVerifyCode() {
            return verifyCode;
        }
    }

    /**
     * Response delivered after sign-on. getSession returns the ModelAccountSession parsed from the
     * reply.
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

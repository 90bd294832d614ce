/*
 * Sends a bind request for a new auth value by posting a ModelAuthBindRequest to the private bind
 * path. onExecute casts the incoming request to BindAuthParams, and bindAuth copies its five
 * fields into the request. The ApiService callback relays failures unchanged and turns a returned
 * ModelAuth into a BindAuthResponse.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelAuthBindRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 绑定认证账号使用用例。
 */
public class BindAuthUseCase extends UseCase {

    private static final String BIND_PATH = "/private/auth/bind";

    private final ApiService webService;

    public BindAuthUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast assumes the runner was given BindAuthParams. Any other Request type throws
        // ClassCastException here.
        bindAuth((BindAuthParams) request);
    }

    /**
     * pendingTypeCode and verifyCode are optional. If their setters were never called, they are
     * copied into the request as null.
     */
    protected void bindAuth(BindAuthParams params) {
        ModelAuthBindRequest request = new ModelAuthBindRequest();
        request.setNewAuthValue(params.getNewAuthValue());
        request.setAuthPwd(params.getAuthPwd());
        request.setValueTypeCode(params.getValueTypeCode());
        request.setPendingTypeCode(params.getPendingTypeCode());
        request.setVerifyCode(params.getVerifyCode());

        webService.send(BIND_PATH, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Failures are forwarded with the original code and message, so callers can tell
                // transport errors such as -10 from server errors.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                // A success reply without a ModelAuth payload is reported as onError(0, "").
                // Callers therefore never receive a BindAuthResponse that holds null.
                final ModelAuth androidResult = result.getAndroidResult(ModelAuth.class);
                if (androidResult == null) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new BindAuthResponse(androidResult));
                }
            }
        });
    }

    /**
     * The three constructor values are required and final. The pending type and verify code are
     * mutable, and must be set before execution to be sent.
     */
    public static final class BindAuthParams implements Request {

        private final String newAuthValue;
        private final String authPwd;
        private final String valueTypeCode;
        private String pendingTypeCode;
        private String verifyCode;

        public BindAuthParams(String newAuthValue, String authPwd, String valueTypeCode) {
            this.newAuthValue = newAuthValue;
            this.authPwd = authPwd;
            this.valueTypeCode = valueTypeCode;
        }

        public String getNewAuthValue() {
            return newAuthValue;
        }

        public String getAuthPwd() {
            return authPwd;
        }

        public String getValueTypeCode() {
            return valueTypeCode;
        }

        public String getPendingTypeCode() {
            return pendingTypeCode;
        }

        public void setPendingTypeCode(String pendingTypeCode) {
            this.pendingTypeCode = pendingTypeCode;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }

    /**
     * Holds the ModelAuth the server returned. bindAuth only builds it with a non-null value.
     */
    public static final class BindAuthResponse implements Response {

        private final ModelAuth auth;

        public BindAuthResponse(ModelAuth auth) {
            this.auth = auth;
        }

        public ModelAuth getAuth() {
            return auth;
        }
    }
}

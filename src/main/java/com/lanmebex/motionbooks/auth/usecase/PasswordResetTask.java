/*
 * Resets a password by sending the account value, its value type code, a password and a
 * verification code to the reset path, and maps the reply onto the use case callback. onExecute
 * casts the request to Params, and resetPassword copies all four fields into the request model
 * before sending it through the injected ApiService. Errors are forwarded with their code and
 * message. A reply must carry Boolean TRUE to count as Success.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.auth.request.ModelPwdResetRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 密码重置.
 */
public class PasswordResetTask extends UseCase {

    private final ApiService webService;

    public PasswordResetTask(@NonNull ApiService webService) {
        // Fails at construction with NullPointerException when no service is given, instead of
        // failing later on send.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request req) {
        // A Request of any other type throws ClassCastException. A null request fails on the first
        // getter in resetPassword.
        resetPassword((PasswordResetTask.Params) req);
    }

    protected void resetPassword(final Params params) {
        final ModelPwdResetRequest request = new ModelPwdResetRequest();
        // Each Params field maps one-to-one onto the request model. Values, including nulls, are
        // copied through as given, with no check made here.
        request.setValueTypeCode(params.getValueTypeCode());
        request.setAuthValue(params.getAuthValue());
        request.setAuthPwd(params.getAuthPwd());
        request.setVerifyCode(params.getVerifyCode());
        webService.send("/auth/password/reset", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int error, String msg) {
                getCallback().onError(error, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                Boolean retult = result.getAndroidResult(Boolean.class);
                // Only Boolean.TRUE passes. FALSE and null both become error 0 with an empty
                // message, and calling equals on the constant avoids unboxing a null.
                if(!Boolean.TRUE.equals(retult)){//操作失败
                    getCallback().onError(0, "");
                }else {
                    getCallback().onSuccess(new Success());
                }
            }
        });
    }

    public static final class Params implements UseCase.Request {

        private final String valueTypeCode;

        private final String authValue;

        private final String authPwd;

        private final String verifyCode;

        public Params(String valueTypeCode, String authValue, String authPwd, String verifyCode) {
            this.valueTypeCode = valueTypeCode;
            this.authValue = authValue;
            this.authPwd = authPwd;
            this.verifyCode = verifyCode;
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
    }

    public static final class Success implements UseCase.Response {
    }
}

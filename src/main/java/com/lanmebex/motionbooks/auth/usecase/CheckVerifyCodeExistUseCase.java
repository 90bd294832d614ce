/*
 * Asks the server whether a verify code exists for an auth value and code type. It posts a
 * ModelVerifyCodeExistCheckRequest to the verify-code exist-check path. onExecute casts the
 * Request to CheckVerifyCodeExistParams, and checkVerifyCodeExist copies the three fields. The
 * ApiService callback forwards errors unchanged and wraps the Boolean payload in a
 * CheckVerifyCodeExistResponse. ForgotPasswordPresenter runs it before PasswordResetTask, so a
 * code that is not confirmed never reaches the reset step.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.check.ModelVerifyCodeExistCheckRequest;

/**
 * 检查验证码是否存在使用用例。
 */
public class CheckVerifyCodeExistUseCase extends UseCase {

    private static final String VERIFY_CODE_EXIST_PATH = "/check/verifycode/exist";

    private final ApiService webService;

    public CheckVerifyCodeExistUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast fails with ClassCastException for any other Request type.
        checkVerifyCodeExist((CheckVerifyCodeExistParams) request);
    }

    protected void checkVerifyCodeExist(CheckVerifyCodeExistParams params) {
        ModelVerifyCodeExistCheckRequest request = new ModelVerifyCodeExistCheckRequest();
        request.setAuthValue(params.getAuthValue());
        request.setVerifyCode(params.getVerifyCode());
        request.setCodeTypeCode(params.getCodeTypeCode());

        webService.send(VERIFY_CODE_EXIST_PATH, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Errors keep their code. ForgotPasswordPresenter shows -10 as a connection error
                // and anything else as onVerifyRequestFailed.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                // A missing Boolean counts as false. False still arrives via onSuccess, and
                // ForgotPasswordPresenter then shows onVerifyCodeInvalid.
                final boolean androidResult = Boolean.TRUE.equals(result.getAndroidResult(Boolean.class));
                getCallback().onSuccess(new CheckVerifyCodeExistResponse(androidResult));
            }
        });
    }

    /**
     * The order is code type, auth value, then code. ForgotPasswordPresenter passes
     * ("password.recover.mobile", number, typed code).
     */
    public static final class CheckVerifyCodeExistParams implements Request {

        private final String codeTypeCode;
        private final String authValue;
        private final String verifyCode;

        public CheckVerifyCodeExistParams(String codeTypeCode, String authValue, String verifyCode) {
            this.codeTypeCode = codeTypeCode;
            this.authValue = authValue;
            this.verifyCode = verifyCode;
        }

        public String getCodeTypeCode() {
            return codeTypeCode;
        }

        public String getAuthValue() {
            return authValue;
        }

        public String getVerifyCode() {
            return verifyCode;
        }
    }

    /**
     * exists is true only when the server returned Boolean.TRUE.
     */
    public static final class CheckVerifyCodeExistResponse implements Response {

        private final boolean exists;

        public CheckVerifyCodeExistResponse(boolean exists) {
            this.exists = exists;
        }

        public boolean getExists() {
            return exists;
        }
    }
}

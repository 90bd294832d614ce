/*
 * Asks the server whether an original password matches by posting a ModelPasswordCheckRequest to
 * the private password-check path. onExecute casts the Request to CheckPasswordParams, and
 * checkPassword copies the single password field. The ApiService callback forwards errors
 * unchanged and wraps the Boolean payload in a CheckPasswordResponse.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPasswordCheckRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 检查用户密码是否匹配使用用例。
 */
public class CheckPasswordUseCase extends UseCase {

    private final ApiService webService;

    public CheckPasswordUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast fails with ClassCastException for any other Request type.
        checkPassword((CheckPasswordParams) request);
    }

    protected void checkPassword(CheckPasswordParams params) {
        ModelPasswordCheckRequest request = new ModelPasswordCheckRequest();
        request.setOriginalPassword(params.getOriginalPassword());

        webService.send("/private/auth/password/check", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Failures reach the caller with the server's code and message untouched.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                // Only an explicit Boolean.TRUE counts as a match. A false or missing payload
                // gives matches = false through onSuccess, so a mismatch is never reported as an
                // error.
                final boolean androidResult = Boolean.TRUE.equals(result.getAndroidResult(Boolean.class));
                getCallback().onSuccess(new CheckPasswordResponse(androidResult));
            }
        });
    }

    /**
     * Carries only the original password, and no new password is sent by this check.
     */
    public static final class CheckPasswordParams implements Request {

        private final String originalPassword;

        public CheckPasswordParams(String originalPassword) {
            this.originalPassword = originalPassword;
        }

        public String getOriginalPassword() {
            return originalPassword;
        }
    }

    /**
     * matches is false both when the server says no and when it sends no Boolean, so the two cases
     * cannot be told apart.
     */
    public static final class CheckPasswordResponse implements Response {

        private final boolean matches;

        public CheckPasswordResponse(boolean matches) {
            this.matches = matches;
        }

        public boolean getMatches() {
            return matches;
        }
    }
}

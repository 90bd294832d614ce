/*
 * Checks an auth value against the server and reports whether the matching account has a profile.
 * It posts a ModelSelfAccountExistCheckRequest to the self-account exist-check path. onExecute
 * casts the Request to CheckSelfAccountExistParams, and checkSelfAccountExist copies the value and
 * its type. The ApiService callback forwards errors unchanged. On success, only the hasProfile
 * flag of the returned ModelAccountExistCheckResult is kept and wrapped in a
 * CheckSelfAccountExistResponse.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.check.ModelAccountExistCheckResult;
import com.lanmebex.webcommon.model.check.ModelSelfAccountExistCheckRequest;

/**
 * 检查自账号是否存在使用用例。
 */
public class CheckSelfAccountExistUseCase extends UseCase {

    private static final String SELF_ACCOUNT_EXIST_PATH = "/check/self/account/exist";

    private final ApiService webService;

    public CheckSelfAccountExistUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast fails with ClassCastException for any other Request type.
        checkSelfAccountExist((CheckSelfAccountExistParams) request);
    }

    protected void checkSelfAccountExist(CheckSelfAccountExistParams params) {
        ModelSelfAccountExistCheckRequest request = new ModelSelfAccountExistCheckRequest();
        request.setAuthValue(params.getAuthValue());
        request.setAuthValueTypeCode(params.getAuthValueTypeCode());

        webService.send(SELF_ACCOUNT_EXIST_PATH, request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Errors are forwarded with their original code and message.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                // A reply without a result object is reported as onError(0, ""). A false
                // hasProfile therefore always comes from the server's own flag, not from an empty
                // reply.
                final ModelAccountExistCheckResult androidResult = result.getAndroidResult(ModelAccountExistCheckResult.class);
                if (androidResult == null) {
                    getCallback().onError(0, "");
                } else {
                    // Only isHasProfile is read from the result and passed on.
                    getCallback().onSuccess(new CheckSelfAccountExistResponse(androidResult.isHasProfile()));
                }
            }
        });
    }

    /**
     * The type code comes first and the value second, the same order as CheckAuthValueExistParams.
     */
    public static final class CheckSelfAccountExistParams implements Request {

        private final String authValueTypeCode;
        private final String authValue;

        public CheckSelfAccountExistParams(String authValueTypeCode, String authValue) {
            this.authValueTypeCode = authValueTypeCode;
            this.authValue = authValue;
        }

        public String getAuthValueTypeCode() {
            return authValueTypeCode;
        }

        public String getAuthValue() {
            return authValue;
        }
    }

    public static final class CheckSelfAccountExistResponse implements Response {

        private final boolean hasProfile;

        public CheckSelfAccountExistResponse(boolean hasProfile) {
            this.hasProfile = hasProfile;
        }

        public boolean getHasProfile() {
            return hasProfile;
        }
    }
}

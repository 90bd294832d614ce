/*
 * Asks the server whether an auth value of a given type exists by posting a
 * ModelAuthValueExistCheckRequest to the exist-check path. onExecute casts the Request to
 * CheckAuthValueExistParams, and checkAuthValueExist fills the request. The ApiService callback
 * forwards errors unchanged and wraps the Boolean payload in a CheckAuthValueExistResponse.
 * ForgotPasswordPresenter runs it with the type "mobile" before any code is sent.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.check.ModelAuthValueExistCheckRequest;

/**
 * 检查认证值是否存在使用用例。
 */
public class CheckAuthValueExistUseCase extends UseCase {

    private final ApiService webService;

    public CheckAuthValueExistUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // Any Request other than CheckAuthValueExistParams fails the cast with ClassCastException.
        checkAuthValueExist((CheckAuthValueExistParams) request);
    }

    protected void checkAuthValueExist(CheckAuthValueExistParams params) {
        ModelAuthValueExistCheckRequest request = new ModelAuthValueExistCheckRequest();
        request.setAuthValue(params.getAuthValue());
        request.setValueTypeCode(params.getValueTypeCode());

        webService.send("/check/authvalue/exist", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Errors pass through untouched. ForgotPasswordPresenter treats code -10 as a
                // connection error and shows everything else as onError.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                // The server's Boolean is the exists flag; a missing one counts as false.
                final boolean androidResult = Boolean.TRUE.equals(result.getAndroidResult(Boolean.class));
                getCallback().onSuccess(new CheckAuthValueExistResponse(androidResult));
            }
        });
    }

    /**
     * The type comes first and the value second, for example ("mobile", number). Swapping them
     * would send the number as the type.
     */
    public static final class CheckAuthValueExistParams implements Request {

        private final String valueTypeCode;
        private final String authValue;

        public CheckAuthValueExistParams(String valueTypeCode, String authValue) {
            this.valueTypeCode = valueTypeCode;
            this.authValue = authValue;
        }

        public String getValueTypeCode() {
            return valueTypeCode;
        }

        public String getAuthValue() {
            return authValue;
        }
    }

    /**
     * Created for both answers, so "not found" arrives through onSuccess with false, not through
     * onError.
     */
    public static final class CheckAuthValueExistResponse implements Response {

        private final boolean exists;

        public CheckAuthValueExistResponse(boolean exists) {
            this.exists = exists;
        }

        public boolean getExists() {
            return exists;
        }
    }
}

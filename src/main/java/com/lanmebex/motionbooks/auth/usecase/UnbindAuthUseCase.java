/*
 * Sends an unbind request for an auth value by posting a ModelAuthUnBindRequest to the private
 * unbind path. onExecute casts the Request to UnbindAuthParams. unbindAuth copies the value, its
 * type and the optional pending type and verify code. The server answers with a Boolean rather
 * than a model, so success carries no data and the empty UnbindAuthResponse itself is the
 * confirmation.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelAuthUnBindRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 解绑认证账号使用用例。
 */
public class UnbindAuthUseCase extends UseCase {

    private final ApiService webService;

    public UnbindAuthUseCase(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        // The cast fails with ClassCastException for any other Request type.
        unbindAuth((UnbindAuthParams) request);
    }

    protected void unbindAuth(UnbindAuthParams params) {
        ModelAuthUnBindRequest request = new ModelAuthUnBindRequest();
        request.setAuthValue(params.getAuthValue());
        request.setValueTypeCode(params.getValueTypeCode());
        request.setPendingTypeCode(params.getPendingTypeCode());
        // If the optional setters were never called, the verify code and pending type go out as
        // null.
        request.setVerifyCode(params.getVerifyCode());

        webService.send("/private/auth/unbind", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int code, String message) {
                // Errors from ApiService reach the caller with their code and message intact.
                getCallback().onError(code, message);
            }

            @Override
            public void onSuccess(final ModelJsonResult result) {
                final Boolean androidResult = result.getAndroidResult(Boolean.class);
                // A false or missing result is reported as onError(0, "") and true as a
                // success.
                if (!Boolean.TRUE.equals(androidResult)) {
                    getCallback().onError(0, "");
                } else {
                    getCallback().onSuccess(new UnbindAuthResponse());
                }
            }
        });
    }

    /**
     * Like BindAuthParams but with no password. The value and type are required, and the pending
     * type and verify code are optional setters left null when unused.
     */
    public static final class UnbindAuthParams implements Request {

        private final String authValue;
        private final String valueTypeCode;
        private String pendingTypeCode;
        private String verifyCode;

        public UnbindAuthParams(String authValue, String valueTypeCode) {
            this.authValue = authValue;
            this.valueTypeCode = valueTypeCode;
        }

        public String getAuthValue() {
            return authValue;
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
     * Has no fields. Receiving it through onSuccess is the whole result, since a false reply goes
     * to onError.
     */
    public static final class UnbindAuthResponse implements Response {
    }
}

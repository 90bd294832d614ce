/*
 * Asks the service to send a verification code for an account value and code type. onExecute casts
 * the request to Params, sendVerifyCode copies both fields into a ModelVerifyCodeSendRequest, and
 * the injected ApiService posts it to the send path. Service errors are forwarded with their code
 * and message unchanged.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.verifycode.request.ModelVerifyCodeSendRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 校验码发送.
 */
public class VerifyCodeSendTask extends UseCase {

    private final ApiService webService;

    public VerifyCodeSendTask(@NonNull ApiService webService) {
        // Fails at construction with NullPointerException when no service is given, so the send
        // callback never runs against a null service.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request req) {
        // A Request of any other type throws ClassCastException here. A null request fails on the
        // first getter in sendVerifyCode.
        sendVerifyCode((VerifyCodeSendTask.Params) req);
    }

    protected void sendVerifyCode(final Params params) {
        final ModelVerifyCodeSendRequest request = new ModelVerifyCodeSendRequest();
        request.setAuthValue(params.getAuthValue());
        // Both values are copied as given, and nulls reach the request model unchanged.
        request.setCodeTypeCode(params.getCodeTypeCode());

        webService.send("/verify/code/send", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int error, String msg) {
                getCallback().onError(error, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                // The body is read as a Boolean. A false value is reported as error code 0 with an
                // empty message; a reply with no body counts as sent.
                Boolean retult = result.getAndroidResult(Boolean.class);
                // Comparing on the constant keeps a null body from unboxing. The password tasks
                // invert this test and fail unless the value is TRUE.
                if(Boolean.FALSE.equals(retult)){//操作失败
                    getCallback().onError(0, "");
                }else {
                    getCallback().onSuccess(new Success());
                }
            }
        });
    }

    public static final class Params implements UseCase.Request {

        private final String authValue;

        private final String codeTypeCode;

        public Params(String authValue, String codeTypeCode) {
            this.authValue = authValue;
            this.codeTypeCode = codeTypeCode;
        }

        public String getAuthValue() {
            return authValue;
        }

        public String getCodeTypeCode() {
            return codeTypeCode;
        }
    }

    public static final class Success implements UseCase.Response {
    }
}

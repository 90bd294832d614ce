/*
 * Signs the current session off by sending a request with no body to the sign-off path. Any reply
 * that reaches onSuccess becomes a Success without its content being read. Errors are passed
 * through with their code and message.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 注销.
 */
public class SignOffTask extends UseCase {

    private final ApiService webService;

    public SignOffTask(@NonNull ApiService webService) {
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request req) {
        signOff((Params) req);
    }

    protected void signOff(final Params params) {
        // The body is null and params is not read, so even a null request is sent.
        webService.send("/auth/signoff", null, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int error, String msg) {
                getCallback().onError(error, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                getCallback().onSuccess(new Success());
            }
        });
    }

    public static final class Params implements UseCase.Request {

        public Params() {
        }
    }

    public static final class Success implements UseCase.Response {
    }
}

/*
 * Changes the password of the account in use by sending the original and new password to the
 * private modify path and turning the reply into a use case callback. onExecute casts the incoming
 * request to Params and hands it to modifyPassword, which builds the request model and sends it
 * through the injected ApiService. Transport and service errors pass through unchanged. The reply
 * body is read as a Boolean, and only TRUE becomes Success.
 */
package com.lanmebex.motionbooks.auth.usecase;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPasswordModifyRequest;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

/**
 * 修改密码.
 */
public class PasswordModifyTask extends UseCase {

    private final ApiService webService;

    public PasswordModifyTask(@NonNull ApiService webService) {
        // Fails at construction with NullPointerException when no service is given, so later sends
        // never call through a null service.
        this.webService = Preconditions.checkNotNull(webService, "webService can not be null");
    }

    @Override
    protected void onExecute(Request req) {
        // A Request of any other type throws ClassCastException here. A null request passes the
        // cast and then fails in modifyPassword when its getters are called.
        modifyPassword((PasswordModifyTask.Params) req);
    }

    protected void modifyPassword(final Params params) {
        final ModelPasswordModifyRequest request = new ModelPasswordModifyRequest();
        request.setOriginalPassword(params.getOriginalPassword());
        request.setNewPassword(params.getNewPassword());
        webService.send("/private/auth/password/modify", request, new ResultCallback() {
            @Override
            public void onError(@ErrorCode int error, String msg) {
                getCallback().onError(error, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                Boolean retult = result.getAndroidResult(Boolean.class);
                // A missing value (null) and FALSE both land here and are reported as error 0 with
                // an empty message, so Success is only sent for an explicit TRUE.
                if(retult == null || !retult){//操作失败
                    getCallback().onError(0, "");
                }else {
                    getCallback().onSuccess(new Success());
                }
            }
        });
    }

    public static final class Params implements UseCase.Request {

        private final String originalPassword;

        private final String newPassword;

        public Params(String originalPassword, String newPassword) {
            this.originalPassword = originalPassword;
            this.newPassword = newPassword;
        }

        public String getOriginalPassword() {
            return originalPassword;
        }

        public String getNewPassword() {
            return newPassword;
        }
    }

    public static final class Success implements UseCase.Response {
    }
}

/*
 * Asks the service for the application launch check. onExecute casts the request to
 * LaunchCheckParams and calls setRequest, which sends a request with no body to the launch check
 * path. The reply is decoded into a ModelApplicationLaunchCheck. A non-null value reaches
 * onSuccess wrapped in a LaunchCheckResult, a null value becomes onError(0, ""), and service
 * errors pass through as given.
 */
package com.lanmebex.motionbooks.launch;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.lanmebex.api.ErrorCode;
import com.lanmebex.api.ApiService;
import com.lanmebex.api.ResultCallback;
import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelApplicationLaunchCheck;
import com.lanmebex.arch.scheduling.UseCase;
import com.lanmebex.webcommon.model.ModelJsonResult;

public class LaunchCheckAction extends UseCase {

    private final ApiService service;

    public LaunchCheckAction(@NonNull ApiService service) {
        this.service = Preconditions.checkNotNull(service, "webService can not be null");
    }

    @Override
    protected void onExecute(Request request) {
        setRequest((LaunchCheckParams) request);
    }

    /**
     * params is never read; the call always passes null as the request body.
     */
    protected void setRequest(LaunchCheckParams params) {
        this.service.send("/launch/check", null, new ResultCallback() {

            @Override
            public void onError(@ErrorCode int errorCode, String msg) {
                LaunchCheckAction.this.getCallback().onError(errorCode, msg);
            }

            @Override
            public void onSuccess(ModelJsonResult result) {
                ModelApplicationLaunchCheck modelApplicationLaunchCheck = result.getAndroidResult(ModelApplicationLaunchCheck.class);
                if (modelApplicationLaunchCheck == null) {
                    // A reply that decodes to null is reported with code 0 and an empty message
                    // rather than as a success with no check.
                    LaunchCheckAction.this.getCallback().onError(0, "");
                } else {
                    LaunchCheckAction.this.getCallback().onSuccess(new LaunchCheckResult(modelApplicationLaunchCheck));
                }
            }
        });
    }

    /**
     * Carries no data; it only gives onExecute a type to cast to.
     */
    public static final class LaunchCheckParams implements Request {

    }

    public static final class LaunchCheckResult implements Response {

        private final ModelApplicationLaunchCheck check;

        public LaunchCheckResult(ModelApplicationLaunchCheck check) {
            this.check = check;
        }

        public ModelApplicationLaunchCheck getCheck() {
            return check;
        }
    }
}

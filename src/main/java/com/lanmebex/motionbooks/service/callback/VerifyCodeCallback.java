package com.lanmebex.motionbooks.service.callback;

import com.lanmebex.webcommon.model.ModelApiError;

/**
 * Result of sending a verification code.
 */
public interface VerifyCodeCallback {

    void success(Result result);

    void fail(ModelApiError result);

    class Result extends OperationResult {
    }
}

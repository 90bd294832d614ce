package com.lanmebex.motionbooks.service.callback;

/**
 * Result of a profile change; a failure carries only the error message.
 */
public interface ModifyUserInfoCallback {

    void success(Result result);

    void fail(String message);

    class Result extends OperationResult {
    }
}

package com.lanmebex.motionbooks.service.callback;

/**
 * Outcome of an operation: whether it was accepted, and a message to show.
 */
public class OperationResult {
    private boolean success;
    private String message;

    public void setSuccess(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

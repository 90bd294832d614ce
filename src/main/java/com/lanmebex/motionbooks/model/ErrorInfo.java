package com.lanmebex.motionbooks.model;

/**
 * An error reported to a view: the error code and the message to show.
 */
public class ErrorInfo {

    private final int code;

    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

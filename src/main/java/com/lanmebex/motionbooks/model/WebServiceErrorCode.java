/*
 * Names service result codes: NORMAL is 0, and each denial or bad-request case is a distinct
 * negative from -1 to -5.
 */
package com.lanmebex.motionbooks.model;

public enum WebServiceErrorCode {

    NORMAL(0),
    APP_DENY(-1),
    AUTH_DENY(-2),
    IP_DENY(-3),
    PERMISSION_DENY(-4),
    WRONG_REQUEST(-5);

    private WebServiceErrorCode(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }
}

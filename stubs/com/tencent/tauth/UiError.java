/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth), which is not served on Maven Central.
 * Sign-in needs the QQ app on a device: this stand-in does nothing that needs one; login reports
 * an error to the listener.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;

    public String errorMessage;

    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

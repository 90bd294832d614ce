/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth), which is not served on Maven Central.
 * Sign-in needs the QQ app on a device: this stand-in does nothing that needs one; login reports
 * an error to the listener.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

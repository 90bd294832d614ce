/*
 * Stand-in for the Umeng push SDK (com.umeng.message.IUmengRegisterCallback), which is not served on Maven Central.
 * Push needs Umeng's servers and a device: this stand-in does nothing that needs them; register()
 * reports a failure, aliases report not done.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}

/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SocializeConfig), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private UMSsoHandler ssoHandler;

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandler = handler;
    }

    /** No platform app answers here, so there is no handler for any result. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}

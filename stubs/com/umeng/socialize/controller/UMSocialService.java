/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.controller.UMSocialService), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener != null) {
            listener.onError(new SocializeException("sign-in through " + platform + " is not available"), platform);
        }
    }
}

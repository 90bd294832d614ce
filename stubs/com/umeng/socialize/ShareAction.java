/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.ShareAction), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onError(platform, new UnsupportedOperationException("sharing to " + platform + " is not available"));
        }
    }
}

/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.UMAuthListener), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}

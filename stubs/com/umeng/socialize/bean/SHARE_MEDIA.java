/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}

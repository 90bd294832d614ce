/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.exception.SocializeException), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served on Maven Central.
 * WeChat sign-in needs the WeChat app on a device: this stand-in does nothing that needs one;
 * WeChat never counts as installed and requests are not sent.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}

/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served on Maven Central.
 * WeChat sign-in needs the WeChat app on a device: this stand-in does nothing that needs one;
 * WeChat never counts as installed and requests are not sent.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;

        public String state;
    }
}

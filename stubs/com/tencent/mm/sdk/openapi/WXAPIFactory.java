/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which is not served on Maven Central.
 * WeChat sign-in needs the WeChat app on a device: this stand-in does nothing that needs one;
 * WeChat never counts as installed and requests are not sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}

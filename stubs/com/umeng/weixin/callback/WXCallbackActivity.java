/*
 * Stand-in for the Umeng social SDK (com.umeng.weixin.callback.WXCallbackActivity), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/** The screen the WeChat app returns to after sign-in or share; here it just closes. */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

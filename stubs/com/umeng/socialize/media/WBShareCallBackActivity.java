/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.media.WBShareCallBackActivity), which is not served on Maven Central.
 * Sign-in and share need the WeChat/QQ/Weibo apps on a device: this stand-in does nothing that
 * needs one; no platform app counts as installed, and sign-in or share requests end in onError.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** The screen the Weibo app returns to after a share; here it just closes. */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler), which is not served on Maven Central.
 * Push needs Umeng's servers and a device: this stand-in does nothing that needs them; register()
 * reports a failure, aliases report not done.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
    }
}

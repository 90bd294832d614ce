/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UTrack), which is not served on Maven Central.
 * Push needs Umeng's servers and a device: this stand-in does nothing that needs them; register()
 * reports a failure, aliases report not done.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {

        void onMessage(boolean success, String message);
    }
}

/*
 * Sends user feedback and checks for an app version update through MotionBooksRestClient, but only
 * while the network state is not NET_OFF. When the network is off, no request is made and the
 * callback's onNetworkUnavailable is called at once, so fail is not called. On a server answer,
 * wrappers forward the result or API error.
 */
package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.feedback.ModelFeedBackPostRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelApplicationLaunchCheck;
import com.lanmebex.motionbooks.dataaccess.webservice.Callback;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.model.NetworkState;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.callback.UpdateCheckCallback;
import com.lanmebex.motionbooks.service.receiver.NetworkStateReceiver;
import com.lanmebex.webcommon.model.ModelApiError;

public enum  LaunchHandler {

    Instance;

    public void feedback(ModelFeedBackPostRequest modelFeedBackPostRequest, ObjectCallback<Integer> callback) {
        // Only NET_OFF blocks the request; any other network state lets the call go out.
        if (NetworkStateReceiver.getInstance().getNetworkState() != NetworkState.NET_OFF) {
            MotionBooksRestClient.Instance.feedback(modelFeedBackPostRequest, new FeedbackCallback(this, callback));
        } else {
            // The caller hears about the missing network synchronously, on the calling thread,
            // before any request exists.
            callback.onNetworkUnavailable();
        }
    }

    public void versionCheck(UpdateCheckCallback callback) {
        if (NetworkStateReceiver.getInstance().getNetworkState() != NetworkState.NET_OFF) {
            MotionBooksRestClient.Instance.launchCheck(new LaunchCheckCallback(this, callback));
        } else {
            callback.onNetworkUnavailable();
        }
    }

    /** The server answers with the id of the stored feedback. */
    private static class FeedbackCallback extends Callback<Integer> {
        private final LaunchHandler handler;
        private final ObjectCallback<Integer> callback;

        FeedbackCallback(LaunchHandler handler, ObjectCallback<Integer> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(Integer result) {
            callback.success(result);
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }

    /** Hands on the version update the launch check carries. */
    private static class LaunchCheckCallback extends Callback<ModelApplicationLaunchCheck> {
        private final LaunchHandler handler;
        private final UpdateCheckCallback callback;

        LaunchCheckCallback(LaunchHandler handler, UpdateCheckCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void success(ModelApplicationLaunchCheck result) {
            // A null launch-check result becomes success(null), so UpdateCheckCallback must treat
            // null as no update data instead of expecting a failure.
            callback.success(result == null ? null : result.getAppVersionUpdate());
        }

        @Override
        public void fail(ModelApiError result) {
            callback.fail(result);
        }
    }
}

package com.lanmebex.motionbooks.service;

import com.lanmebex.appservice.webservice.mobile.version01.model.feedback.ModelFeedBackPostRequest;
import com.lanmebex.motionbooks.dataaccess.webservice.MotionBooksRestClient;
import com.lanmebex.motionbooks.model.NetworkState;
import com.lanmebex.motionbooks.service.callback.ObjectCallback;
import com.lanmebex.motionbooks.service.callback.UpdateCheckCallback;
import com.lanmebex.motionbooks.service.receiver.NetworkStateReceiver;

/**
 * Both methods check the network state first. When it is NET_OFF, no request is sent and
 * onNetworkUnavailable is called directly on the calling thread.
 */
public enum  LaunchHandler {

    Instance;

    public void feedback(ModelFeedBackPostRequest modelFeedBackPostRequest, ObjectCallback<Integer> callback) {
        if (NetworkStateReceiver.getInstance().getNetworkState() != NetworkState.NET_OFF) {
            MotionBooksRestClient.Instance.feedback(modelFeedBackPostRequest, new FeedbackCallback(this, callback));
        } else {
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
}

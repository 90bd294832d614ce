package com.lanmebex.motionbooks.service.callback;

import com.lanmebex.webcommon.model.ModelApiError;

/**
 * Result of a service call that answers with one object.
 */
public interface ObjectCallback<T> {

    void success(T result);

    void fail(ModelApiError result);

    /** Called instead of sending the request when the device is offline. */
    void onNetworkUnavailable();
}

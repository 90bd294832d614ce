package com.lanmebex.motionbooks.service.callback;

import com.lanmebex.appservice.webservice.mobile.version01.model.application.launch.ModelVersionUpdate;
import com.lanmebex.webcommon.model.ModelApiError;

/**
 * Result of the launch check: the version update it carries (null when there is none).
 */
public interface UpdateCheckCallback {

    void success(ModelVersionUpdate versionUpdate);

    void fail(ModelApiError result);

    /** Called instead of sending the request when the device is offline. */
    void onNetworkUnavailable();
}

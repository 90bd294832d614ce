package com.lanmebex.model;

import com.lanmebex.model.state.ViewState;

/**
 * What the app sends about itself and the device with every request, and the server's base URL.
 */
public class AppInfo {

    /** The server's base URL; request paths are appended to it. */
    public String baseUrl;

    public String appId;

    public String siteCode;

    public String channel;

    public String locale;

    public int versionCode;

    public String deviceId;

    public String model;

    public String platform;

    public String osVersion;

    @ViewState
    public int networkState = com.lanmebex.model.ViewState.NET_UNKNOWN;

    public boolean newbie;

    public String userId;

    public String pushToken;
}

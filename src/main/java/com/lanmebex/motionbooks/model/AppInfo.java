package com.lanmebex.motionbooks.model;

/**
 * The app's configuration and device facts, filled in by MotionBooksApplication (meta-data and
 * device values in initAppConfig, the slower ones by its AppInitTask) and sent with every request.
 */
public class AppInfo {

    /** REST_API_URL meta-data: base of every request path, without a trailing slash. */
    public String restApiUrl;

    public String appId;

    public String siteCode;

    public String channel;

    public String devModel;

    /** Device identity, set by AppInitTask. */
    public String devId;

    public String os;

    public String osVersion;

    public String locale;

    public int versionCode;

    /** Version name sent as appver, set by AppInitTask. */
    public String appVer;

    public NetworkState networkState;
}

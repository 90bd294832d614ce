package com.lanmebex.motionbooks.model;

public enum NetworkState {
    NET_OFF, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN;

    /**
     * Null and NET_UNKNOWN both map to "unknown", so this never throws.
     */
    public static String getNetworkStateCode(NetworkState t) {
        return t == NET_2G ? "2g" : t == NET_3G ? "3g" : t == NET_4G ? "4g" : t == NET_WIFI ? "wifi" : t == NET_OFF ? "off" : "unknown";
    }
}

/*
 * Lists connection kinds and maps each to a short text code.
 */
package com.lanmebex.motionbooks.model;

public enum NetworkState {
    NET_OFF, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN;

    /**
     * NET_UNKNOWN and null both yield "unknown".
     */
    public static String getNetworkStateCode(NetworkState state) {
        return state == NET_2G ? "2g" : state == NET_3G ? "3g" : state == NET_4G ? "4g" : state == NET_WIFI ? "wifi" : state == NET_OFF ? "off" : "unknown";
    }
}

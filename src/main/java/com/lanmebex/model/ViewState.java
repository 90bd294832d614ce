package com.lanmebex.model;

/**
 * Network states as ints (see the annotation com.lanmebex.model.state.ViewState) and their codes
 * in the request's devnet field.
 */
public final class ViewState {

    /** Connected, of a type not yet told. */
    public static final int NET_CONNECTED = 0;
    public static final int NET_2G = 1;
    public static final int NET_3G = 2;
    public static final int NET_4G = 3;
    public static final int NET_WIFI = 4;
    public static final int NET_OFF = 5;
    public static final int NET_UNKNOWN = 6;

    private ViewState() {
    }

    /**
     * Any value not listed maps to "unknown".
     */
    public static String getNetType(int state) {
        switch (state) {
            case NET_2G:
                return "2g";
            case NET_3G:
                return "3g";
            case NET_4G:
                return "4g";
            case NET_WIFI:
                return "wifi";
            case NET_OFF:
                return "off";
            default:
                return "unknown";
        }
    }
}

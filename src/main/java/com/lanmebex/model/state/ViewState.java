package com.lanmebex.model.state;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The network states an int may hold; the values are the constants in com.lanmebex.model.ViewState.
 */
@IntDef({com.lanmebex.model.ViewState.NET_CONNECTED, com.lanmebex.model.ViewState.NET_2G,
        com.lanmebex.model.ViewState.NET_3G, com.lanmebex.model.ViewState.NET_4G,
        com.lanmebex.model.ViewState.NET_WIFI, com.lanmebex.model.ViewState.NET_OFF,
        com.lanmebex.model.ViewState.NET_UNKNOWN})
@Retention(RetentionPolicy.SOURCE)
public @interface ViewState {
}

/*
 * Tracks the device's connection type as a NetworkState and pushes it to registered listeners. The
 * single instance from getInstance registers itself with the application context for connectivity
 * broadcasts as it is built, so it starts receiving as soon as it exists. refreshNetworkState
 * turns the active network info into a state and stores it in networkState. Each broadcast runs it
 * again and hands the result to every listener, and addListener gives a new listener the current
 * state at once.
 */
package com.lanmebex.motionbooks.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.model.NetworkState;
import com.lanmebex.motionbooks.util.SystemServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateReceiver  extends BroadcastReceiver {
    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot build and
     * register two receivers.
     */
    private static NetworkStateReceiver instance;

    public NetworkState networkState;

    public List<NetworkStateListener> listeners;

    /**
     * Registers for connectivity changes first, then computes the first real state, which replaces
     * the NET_UNKNOWN starting value before any listener can be added.
     */
    public NetworkStateReceiver() {
        networkState = NetworkState.NET_UNKNOWN;
        listeners = new ArrayList<>();
        IntentFilter aInFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        MotionBooksApplication.appContext.registerReceiver(this, aInFilter);
        refreshNetworkState();
    }

    public synchronized static NetworkStateReceiver getInstance() {
        return instance == null ? instance = new NetworkStateReceiver() : instance;
    }

    /**
     * A listener already in the list is ignored; a new one receives the current state immediately,
     * so it need not wait for the next broadcast.
     */
    public void addListener(NetworkStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.onNetworkStateChanged(networkState);
        }
    }

    public void removeListener(NetworkStateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every listener is notified on each broadcast, even when the new state equals the old
        // one.
        NetworkState state = refreshNetworkState();
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkStateChanged(state);
        }
    }

    public boolean isMobileNetwork() {
        // NET_UNKNOWN does not count as mobile, even when it came from a mobile network with an
        // unlisted subtype.
        return networkState == NetworkState.NET_2G || networkState == NetworkState.NET_3G || networkState == NetworkState.NET_4G;
    }

    /**
     * Starts from NET_OFF, which stays when there is no active network or it is neither connected
     * nor connecting. Mobile networks are graded by subtype: TYPE_MOBILE with NETWORK_TYPE_HSPAP
     * gives NET_3G, and NETWORK_TYPE_LTE gives NET_4G. Wi-Fi gives NET_WIFI, and any other type
     * gives NET_UNKNOWN.
     */
    private NetworkState refreshNetworkState() {
        NetworkState newState = NetworkState.NET_OFF;
        NetworkInfo info = SystemServiceUtil.Instance.getCurrentActiveNetworkInfo();

        if (info != null && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            newState = NetworkState.NET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            newState = NetworkState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            newState = NetworkState.NET_4G;
                            break;
                        default:
                            newState = NetworkState.NET_UNKNOWN;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    newState = NetworkState.NET_WIFI;
                    break;
                default:
                    newState = NetworkState.NET_UNKNOWN;
                    break;
            }
        }
        networkState = newState;
        return newState;
    }

    public NetworkState getNetworkState() {
        return networkState;
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(NetworkState state);
    }
}

package com.lanmebex.motionbooks.common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmebex.motionbooks.common.events.PairIntEvent;
import com.lanmebex.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the process-wide network state: 0 off, 1 wifi, 2 mobile, 3 another connected network.
 * refresh() classifies the current network and, on its first call, registers a receiver with the
 * application context so every later connectivity broadcast updates the state. A change is posted
 * as a PairIntEvent of the previous state and the new one.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public static final int NET_OFF = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private static volatile int networkState = NET_OTHER;
    private static NetworkStateReceiver registered;

    @Override
    public void onReceive(Context context, Intent intent) {
        update(context);
    }

    /**
     * Reads the current state at once and registers for changes (once per process).
     */
    public static synchronized void refresh() {
        Context context = AppUtil.appContext;
        if (context == null) {
            return;
        }
        update(context);
        if (registered == null) {
            registered = new NetworkStateReceiver();
            context.registerReceiver(registered, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static int getNetworkState() {
        return networkState;
    }

    public static boolean isOffline() {
        return networkState == NET_OFF;
    }

    public static boolean isMobileConnected() {
        return networkState == NET_MOBILE;
    }

    private static void update(Context context) {
        int state = NET_OFF;
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    state = NET_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    state = NET_MOBILE;
                    break;
                default:
                    state = NET_OTHER;
                    break;
            }
        }
        int previous = networkState;
        networkState = state;
        if (previous != state) {
            EventBus.getDefault().post(new PairIntEvent(previous, state));
        }
    }
}

/*
 * Keeps two static lists and calls their listeners in registration order on whatever thread calls
 * a notify method. Each pass runs over a snapshot of the copy-on-write list, so a listener may
 * unregister itself while being called; one removed during a pass is still called in that pass.
 */
package com.lanmebex.motionbooks.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered screens that the signed-in account changed (LoginStateListener) or that an
 * interaction was made (Callback).
 */
public final class InteractionListener {

    public interface LoginStateListener {
        void onLoginStateChanged();
    }

    public interface Callback {
        void onInteractionChanged();
    }

    private static final List<LoginStateListener> loginListeners = new CopyOnWriteArrayList<>();
    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    private InteractionListener() {
    }

    public static void register(LoginStateListener listener) {
        // contains uses equals, so a listener registered twice is held once and one unregister
        // removes it.
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public static void unregister(LoginStateListener listener) {
        loginListeners.remove(listener);
    }

    public static void register(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    public static void notifyLoginStateChanged() {
        for (LoginStateListener listener : loginListeners) {
            listener.onLoginStateChanged();
        }
    }

    public static void notifyInteractionChanged() {
        for (Callback callback : callbacks) {
            callback.onInteractionChanged();
        }
    }
}

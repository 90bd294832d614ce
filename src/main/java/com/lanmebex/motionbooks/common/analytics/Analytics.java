/*
 * Static wrappers that forward analytics calls to MobclickAgent and drop any call whose Context is
 * null. The event methods funnel into one another: onEventValue builds a key, onEventKeyValue
 * wraps it in a one-entry map, and onEventMap sends it and logs the event id at debug level.
 * onResume and onPause are paired per screen, and onPageStart and onPageEnd are paired per page
 * name. The page methods and setCatchUncaughtExceptions take no Context and have no null guard.
 */
package com.lanmebex.motionbooks.common.analytics;

import android.content.Context;

import com.lanmebex.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analytics {

    public static void onEvent(Context context, String eventId) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
            Logger.debug("event : " + eventId);
        }
    }

    /**
     * Reuses the event id as the map key, so onEventValue(ctx, "share", "book") sends {"share":
     * "book"} under the event "share".
     */
    public static void onEventValue(Context context, String eventId, String value) {
        onEventKeyValue(context, eventId, eventId, value);
    }

    public static void onEventKeyValue(Context context, String eventId, String key, String value) {
        if (context != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            onEventMap(context, eventId, map);
        }
    }

    public static void onEventMap(Context context, String eventId, HashMap<String, String> map) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, map);
            Logger.debug("event : " + eventId);
        }
    }

    public static void updateOnlineConfig(Context context) {
        if (context != null) {
            MobclickAgent.updateOnlineConfig(context);
        }
    }

    public static void setCatchUncaughtExceptions(boolean flag) {
        MobclickAgent.setCatchUncaughtExceptions(flag);
    }

    public static void reportError(Context context, Throwable throwable) {
        if (context != null) {
            MobclickAgent.reportError(context, throwable);
        }
    }

    /**
     * Runs the agent's kill-process hook on a new background thread, so the caller returns at once
     * without waiting for it.
     */
    public static void onKillProcess(Context context) {
        if (context != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onKillProcess(context);
                }
            }).start();
        }
    }

    public static void onResume(Context context) {
        if (context != null) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (context != null) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
        Logger.debug("pageStart : " + page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
        Logger.debug("pageEnd : " + page);
    }

}

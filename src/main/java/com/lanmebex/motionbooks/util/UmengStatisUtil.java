/*
 * Singleton that passes events, errors and session calls to the MobclickAgent analytics library.
 * Most methods do nothing when the context is null. The single-label event form uses the event id
 * as its key. onKillProcess flushes the statistics and then ends the app's own process on a
 * background thread.
 */
package com.lanmebex.motionbooks.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public enum UmengStatisUtil {
    Instance;
    // ****Umeng Statis

    /**
     * 自定义事件统计
     */
    public void onEvent(Context context, String eventId) {
        if(null != context) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    /**
     * 自定义事件统计
     */
    public void onEvent(Context context, String eventId, String label) {
        // The event id doubles as the key: onEvent(ctx, "share", "weekly") sends the map {"share":
        // "weekly"}.
        onEvent(context, eventId, eventId, label);
    }

    /**
     * 自定义事件统计
     */
    public void onEvent(Context context, String eventId, String key, String value) {
        if(null != context) {
            //对于某一个具体事件的多属性统计，可以按照在map中传入key-value对的方式设置多个属性的取值.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(key, value);
            onEvent(context, eventId, map);
        }
    }

    /**
     * 自定义事件统计
     */
    public void onEvent(Context context, String event, HashMap<String, String> map) {
        if(null != context) {
            MobclickAgent.onEvent(context, event, map);
        }
    }

    /**
     * 友盟后台远程控制接口
     */
    public void updateOnlineConfig(Context context) {
        if(null != context) {
            MobclickAgent.updateOnlineConfig(context);
        }
    }

    /**
     * 捕获Exception
     */
    public void setCatchUncaughtExceptions(boolean value) {
        // Needs no context, so it is passed on without a null check.
        MobclickAgent.setCatchUncaughtExceptions(value);
    }

    /**
     * 错误收集
     */
    public void reportError(Context context, Throwable e) {
        if(null != context) {
            MobclickAgent.reportError(context, e);
        }
    }

    /**
     * 退出进程
     */
    public void onKillProcess(final Context context) {
        if(null != context) {
            // Runs on a new thread, so the caller returns at once while the process is saved and
            // then killed.
            new Thread(new KillProcessRunnable(this, context)).start();
        }
    }
    // ****Umeng Statis



    /**
     * 须在第一个Activity onResume() 中调用
     */
    public void onResume(Context context) {
        if(null != context) {
            MobclickAgent.onResume(context);
        }
    }

    /**
     * 须在第一个Activity onPause() 中调用
     */
    public void onPause(Context context) {
        if(null != context) {
            MobclickAgent.onPause(context);
        }
    }

    /**
     * Start and end for a page are matched by the same pageId.
     */
    public void onPageStart(String pageId) {
        MobclickAgent.onPageStart(pageId);
    }

    public void onPageEnd(String pageId) {
        MobclickAgent.onPageEnd(pageId);
    }

    /** Lets the statistics save what they hold, then ends the process. */
    private static class KillProcessRunnable implements Runnable {
        private final UmengStatisUtil statisUtil;
        private final Context context;

        KillProcessRunnable(UmengStatisUtil statisUtil, Context context) {
            this.statisUtil = statisUtil;
            this.context = context;
        }

        @Override
        public void run() {
            MobclickAgent.onKillProcess(context);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}

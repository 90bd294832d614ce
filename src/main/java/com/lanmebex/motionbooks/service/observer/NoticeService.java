package com.lanmebex.motionbooks.service.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the number of unread notices and tells the registered views when it changes. Listeners
 * are called on the main thread; a new listener gets the current amount at once.
 */
public final class NoticeService {

    public interface NoticeListener {
        void onNoticeAmountChanged(int amount);
    }

    private static final List<NoticeListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int noticeAmount;

    private NoticeService() {
    }

    public static void register(NoticeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onNoticeAmountChanged(noticeAmount);
        }
    }

    public static void unregister(NoticeListener listener) {
        listeners.remove(listener);
    }

    public static int getNoticeAmount() {
        return noticeAmount;
    }

    public static void setNoticeAmount(final int amount) {
        noticeAmount = amount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (NoticeListener listener : listeners) {
                    listener.onNoticeAmountChanged(amount);
                }
            }
        });
    }
}

package com.lanmebex.motionbooks.service.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the views on screen that a content's interaction state changed (favor, like, follow,
 * comment, report), so that every view showing that content follows. Listeners are called on the
 * main thread.
 */
public final class ArticleTracker {

    public static final int TYPE_FAVOR = 1;
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_COMMENT_LIKE = 3;
    public static final int TYPE_FOLLOW = 4;
    public static final int TYPE_TOPIC_FOLLOW = 5;
    public static final int TYPE_COMMENT = 6;
    public static final int TYPE_REPORT = 7;

    public interface ContentListener {
        /** contentNo: the article, comment, user or topic the change is about; value: its new state. */
        void onContentChanged(int type, String contentNo, Object value);
    }

    private static final List<ContentListener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ArticleTracker() {
    }

    public static void register(ContentListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(ContentListener listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged(final int type, final String contentNo, final Object value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ContentListener listener : listeners) {
                    listener.onContentChanged(type, contentNo, value);
                }
            }
        });
    }

    /** A comment was posted on the article. */
    public static void track(String articleNo) {
        notifyChanged(TYPE_COMMENT, articleNo, null);
    }

    /** A comment was posted on the episode. */
    public static void trackComment(String episodeNo) {
        notifyChanged(TYPE_COMMENT, episodeNo, null);
    }
}

package com.lanmebex.motionbooks.utils;

import android.content.Context;

/**
 * Per-article reading progress kept in its own preferences file. A new sign-in or sign-up starts
 * from an empty store.
 */
public final class ArticleProgressStore {

    private static final String PREFS = "article_progress";

    private ArticleProgressStore() {
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void reset(Context context) {
        clear(context);
    }
}

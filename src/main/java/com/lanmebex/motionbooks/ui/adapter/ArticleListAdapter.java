package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;

/**
 * A topic's articles as list cards: cover, title and brief text.
 */
public class ArticleListAdapter extends UserArticleAdapter {
    public ArticleListAdapter(Context context) {
        super(context);
    }
}

package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;

/**
 * The articles made on an episode's page (its "fun" list), as list cards: cover, title and brief
 * text.
 */
public class FunListAdapter extends UserArticleAdapter {
    public FunListAdapter(Context context) {
        super(context);
    }
}

package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;

/**
 * The signed-in user's favourite articles: the same cards as a user's article list.
 */
public class MyFavorArticleListAdapter extends UserArticleAdapter {

    public MyFavorArticleListAdapter(Context context) {
        super(context);
    }
}

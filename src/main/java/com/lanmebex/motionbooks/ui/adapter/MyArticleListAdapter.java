package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelGenericArticleListItem;

/** The signed-in user's own articles: the subtitle line shows the brief text. */
public class MyArticleListAdapter extends MyContentListAdapter<ModelGenericArticleListItem> {

    public MyArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    String subtitle(ModelGenericArticleListItem item) {
        return item.getBriefText();
    }
}

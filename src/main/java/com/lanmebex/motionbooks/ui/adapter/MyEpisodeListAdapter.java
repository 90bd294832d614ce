package com.lanmebex.motionbooks.ui.adapter;

import android.content.Context;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;

/** The signed-in user's own episodes: the subtitle line shows the subtitle. */
public class MyEpisodeListAdapter extends MyContentListAdapter<ModelEpisodeArticleListItem> {

    public MyEpisodeListAdapter(Context context) {
        super(context);
    }

    @Override
    String subtitle(ModelEpisodeArticleListItem item) {
        return item.getSubtitle();
    }
}

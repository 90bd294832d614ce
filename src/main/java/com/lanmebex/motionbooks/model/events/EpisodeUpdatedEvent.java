package com.lanmebex.motionbooks.model.events;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;

/**
 * An episode's data changed (e.g. its cover); episode holds the new data.
 */
public class EpisodeUpdatedEvent {

    private final ModelArticleListItem episode;

    public EpisodeUpdatedEvent(ModelArticleListItem episode) {
        this.episode = episode;
    }

    public ModelArticleListItem getEpisode() {
        return episode;
    }
}

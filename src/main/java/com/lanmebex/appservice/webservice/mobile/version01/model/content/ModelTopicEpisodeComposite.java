/*
 * Pairs one topic, carrying its follow status, with a list of episode list items; the pairing
 * exists only because both sit in one object, and Jackson omits whichever is null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelTopicEpisodeComposite implements Serializable {
    private ModelTopicWithFollowStatus topic;
    private List<ModelEpisodeArticleListItem> episodes;

    public ModelTopicWithFollowStatus getTopic() {
        return topic;
    }

    public void setTopic(ModelTopicWithFollowStatus topic) {
        this.topic = topic;
    }

    public List<ModelEpisodeArticleListItem> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<ModelEpisodeArticleListItem> episodes) {
        this.episodes = episodes;
    }
}

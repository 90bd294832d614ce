/*
 * Extends BaseCacheData with a home topic list object and a separate list of topic-episode
 * composites, the second starting empty.
 */
package com.lanmebex.motionbooks.model.cache;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeTopicList;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicEpisodeComposite;

import java.util.ArrayList;
import java.util.List;

public class RecommandsCacheData extends BaseCacheData {

    private ModelHomeTopicList homeTopicList;
    private List<ModelTopicEpisodeComposite> topicList = new ArrayList<>();

    public ModelHomeTopicList getHomeTopicList() {
        return homeTopicList;
    }

    public void setHomeTopicList(ModelHomeTopicList homeTopicList) {
        this.homeTopicList = homeTopicList;
    }

    public List<ModelTopicEpisodeComposite> getTopicList() {
        return topicList;
    }

    /**
     * Keeps the given list reference without copying, so later changes by the caller show through.
     * Passing null replaces the empty default.
     */
    public void setTopicList(List<ModelTopicEpisodeComposite> topicList) {
        this.topicList = topicList;
    }
}

/*
 * Extends BaseCacheData with a home episode list object and a separate flat list of episode items.
 */
package com.lanmebex.motionbooks.model.cache;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeEpisodeList;

import java.util.ArrayList;
import java.util.List;

public class HomePageCacheData extends BaseCacheData {

    private ModelHomeEpisodeList homeEpisodeList;
    /**
     * Starts empty, while homeEpisodeList starts null. The setter stores the caller's list as is,
     * so later changes to that list show up here.
     */
    private List<ModelEpisodeArticleListItem> episodeList = new ArrayList<>();

    public ModelHomeEpisodeList getHomeEpisodeList() {
        return homeEpisodeList;
    }

    public void setHomeEpisodeList(ModelHomeEpisodeList homeEpisodeList) {
        this.homeEpisodeList = homeEpisodeList;
    }

    public List<ModelEpisodeArticleListItem> getEpisodeList() {
        return episodeList;
    }

    public void setEpisodeList(List<ModelEpisodeArticleListItem> episodeList) {
        this.episodeList = episodeList;
    }
}

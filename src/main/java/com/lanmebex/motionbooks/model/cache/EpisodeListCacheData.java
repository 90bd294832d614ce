/*
 * Adds a list of episode list items to the BaseCacheData time and page. The list starts empty, and
 * the setter keeps the caller's list reference.
 */
package com.lanmebex.motionbooks.model.cache;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;

import java.util.ArrayList;

public class EpisodeListCacheData extends BaseCacheData {

    ArrayList<ModelEpisodeArticleListItem> episodeList = new ArrayList<>();

    public ArrayList<ModelEpisodeArticleListItem> getEpisodeList() {
        return episodeList;
    }

    public void setEpisodeList(ArrayList<ModelEpisodeArticleListItem> episodeList) {
        this.episodeList = episodeList;
    }
}

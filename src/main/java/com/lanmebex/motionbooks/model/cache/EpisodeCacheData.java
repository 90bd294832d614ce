/*
 * Bundles an episode detail with three String-keyed maps, holding page info, favor flags and
 * complain flags, as one serializable cache entry. It has no BaseCacheData time or page.
 */
package com.lanmebex.motionbooks.model.cache;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodePageInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EpisodeCacheData implements Serializable {

    private ModelEpisodeArticleFull episodeDetail;
    /**
     * Two-level map: the outer String key selects an inner map from String to page info. The outer
     * map starts empty, but the caller must create each inner map before entries go into it.
     */
    private HashMap<String, Map<String, ModelEpisodePageInfo>> userPageInfoMap = new HashMap<>();
    private HashMap<String, Boolean> userFavorMap = new HashMap<>();
    private HashMap<String, Boolean> userComplainMap = new HashMap<>();

    public ModelEpisodeArticleFull getEpisodeDetail() {
        return episodeDetail;
    }

    public void setEpisodeDetail(ModelEpisodeArticleFull episodeDetail) {
        this.episodeDetail = episodeDetail;
    }

    public HashMap<String, Map<String, ModelEpisodePageInfo>> getUserPageInfoMap() {
        return userPageInfoMap;
    }

    /**
     * Replaces the whole outer map reference. Passing null here makes getUserPageInfoMap return
     * null.
     */
    public void setUserPageInfoMap(HashMap<String, Map<String, ModelEpisodePageInfo>> userPageInfoMap) {
        this.userPageInfoMap = userPageInfoMap;
    }

    public HashMap<String, Boolean> getUserFavorMap() {
        return userFavorMap;
    }

    public void setUserFavorMap(HashMap<String, Boolean> userFavorMap) {
        this.userFavorMap = userFavorMap;
    }

    public HashMap<String, Boolean> getUserComplainMap() {
        return userComplainMap;
    }

    public void setUserComplainMap(HashMap<String, Boolean> userComplainMap) {
        this.userComplainMap = userComplainMap;
    }
}

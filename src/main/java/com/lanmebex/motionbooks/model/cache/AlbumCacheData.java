/*
 * Bundles an album article detail with two String-keyed Boolean maps, for favor and complain
 * flags, as one serializable cache entry. Unlike the list caches, it does not extend
 * BaseCacheData, so it carries no update time or page.
 */
package com.lanmebex.motionbooks.model.cache;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelAlbumArticleFull;

import java.io.Serializable;
import java.util.HashMap;

public class AlbumCacheData implements Serializable {

    private ModelAlbumArticleFull albumArticleDetail;
    private HashMap<String, Boolean> userFavorMap = new HashMap<>();
    private HashMap<String, Boolean> userComplainMap = new HashMap<>();

    public ModelAlbumArticleFull getAlbumArticleDetail() {
        return albumArticleDetail;
    }

    public void setAlbumArticleDetail(ModelAlbumArticleFull albumArticleDetail) {
        this.albumArticleDetail = albumArticleDetail;
    }

    public HashMap<String, Boolean> getUserFavorMap() {
        return userFavorMap;
    }

    /**
     * Replaces the map reference, so maps fetched earlier stop reflecting this object. Passing
     * null here makes the getter return null.
     */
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

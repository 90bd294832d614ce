/*
 * Bundles a topic detail, a list of top episode items and a String-keyed map of relation status
 * values as one serializable cache entry. It does not extend BaseCacheData.
 */
package com.lanmebex.motionbooks.model.cache;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicWithFollowStatus;
import com.lanmebex.webcommon.model.ModelRelationStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TopicCacheData implements Serializable {

    private ModelTopicWithFollowStatus topicDetail;
    /**
     * Has no initializer, so unlike the map it stays null until setTopEpisodeList is called.
     */
    private List<ModelEpisodeArticleListItem> topEpisodeList;
    /**
     * Starts empty. The setter below replaces the reference, so maps read earlier stop tracking
     * this object.
     */
    private HashMap<String, ModelRelationStatus> userRelationStatusMap = new HashMap<>();

    public ModelTopicWithFollowStatus getTopicDetail() {
        return topicDetail;
    }

    public void setTopicDetail(ModelTopicWithFollowStatus topicDetail) {
        this.topicDetail = topicDetail;
    }

    public List<ModelEpisodeArticleListItem> getTopEpisodeList() {
        return topEpisodeList;
    }

    public void setTopEpisodeList(List<ModelEpisodeArticleListItem> topEpisodeList) {
        this.topEpisodeList = topEpisodeList;
    }

    public HashMap<String, ModelRelationStatus> getUserRelationStatusMap() {
        return userRelationStatusMap;
    }

    public void setUserRelationStatusMap(HashMap<String, ModelRelationStatus> userRelationStatusMap) {
        this.userRelationStatusMap = userRelationStatusMap;
    }
}

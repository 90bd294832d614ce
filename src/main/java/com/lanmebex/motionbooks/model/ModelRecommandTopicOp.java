/*
 * Wraps a topic with a list of further episode items and an int state flag. It starts collapsed,
 * as STATE_SHRINKUP, with an empty list.
 */
package com.lanmebex.motionbooks.model;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTopicWithFollowStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelRecommandTopicOp implements Serializable {

    public static final int STATE_SHRINKUP = 0x01;
    public static final int STATE_SPREAD = 0x02;

    private ModelTopicWithFollowStatus topic;
    private ArrayList<ModelEpisodeArticleListItem> moreEpisodeList = new ArrayList<>();
    private int state = STATE_SHRINKUP;

    public ModelTopicWithFollowStatus getTopic() {
        return topic;
    }

    public void setTopic(ModelTopicWithFollowStatus topic) {
        this.topic = topic;
    }

    public ArrayList<ModelEpisodeArticleListItem> getMoreEpisodeList() {
        return moreEpisodeList;
    }

    /**
     * Copies into the existing list instead of replacing it, so a list obtained earlier from the
     * getter sees the new items. Passing the getter's own list clears it first and leaves it
     * empty, and passing null fails in addAll.
     */
    public void setMoreEpisodeList(List<ModelEpisodeArticleListItem> list) {
        this.moreEpisodeList.clear();
        this.moreEpisodeList.addAll(list);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

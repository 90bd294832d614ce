/*
 * Holds one topic's identity, title, description, cover images, episode, article and follower
 * counts, the follow status and the topic's own status as a plain mutable bean, and
 * ModelTopicWithTabList carries it as its detail part. The accessors only read or assign fields,
 * with no validation, defaults or copying. Because of the class-level NON_NULL rule, unset object
 * fields drop out of the JSON, while the long id and the int counts are always written, as 0 when
 * never set.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.media.ModelGenericImage;

import java.io.Serializable;
import java.util.List;

/**
 * For example, a topic with only topicId 7 and a title set serializes to those two plus
 * episodeAmount, articleAmount and memberAmount as 0. In that case covers, topicDesc, followStatus
 * and validStatus are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelTopicWithFollowStatus implements Serializable {

    /**
     * 话题的唯一标识
     */
    private long                     topicId;
    /**
     * 话题标题
     */
    private String                   title;
    /**
     * 话题描述
     */
    private String                   topicDesc;
    /**
     * 话题封面图集合
     */
    private List<ModelGenericImage>  covers;
    /**
     * 话题下文章的集数
     */
    private int                      episodeAmount;
    /**
     * 话题下文章的数量
     */
    private int                      articleAmount;
    /**
     * 关注人数
     */
    private int                      memberAmount;
    /**
     * 关注状态
     */
    private ModelRelationStatus      followStatus;
    /**
     * 话题状态
     */
    private ModelStatus              validStatus;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public List<ModelGenericImage> getCovers() {
        return covers;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getCovers and in
     * the serialized output.
     */
    public void setCovers(List<ModelGenericImage> covers) {
        this.covers = covers;
    }

    public int getEpisodeAmount() {
        return episodeAmount;
    }

    public void setEpisodeAmount(int episodeAmount) {
        this.episodeAmount = episodeAmount;
    }

    public int getArticleAmount() {
        return articleAmount;
    }

    public void setArticleAmount(int articleAmount) {
        this.articleAmount = articleAmount;
    }

    public int getMemberAmount() {
        return memberAmount;
    }

    public void setMemberAmount(int memberAmount) {
        this.memberAmount = memberAmount;
    }

    public ModelRelationStatus getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(ModelRelationStatus followStatus) {
        this.followStatus = followStatus;
    }

    public ModelStatus getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(ModelStatus validStatus) {
        this.validStatus = validStatus;
    }
}

package com.lanmebex.appservice.webservice.mobile.version01.model.message;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * 消息通知
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelMessageNotice implements Serializable {

    // 私信
    private int privateChatMessageCount = 0;
    // 系统消息数量
    private int systemMessageCount = 0;
    // 文章喜欢通知数量
    private int articleLikedCount = 0;
    // 文章评论通知数量
    private int articleCommentedCount = 0;
    // 关注的用户状态更新
    private int followedProfileUpdateCount = 0;
    // 关注的圈子状态更新
    private int followedCircleUpdateCount = 0;
    // 订阅的圈子 episode 更新
    private int circleEpisodeUpdateCount = 0;
    // 订阅的圈子 一般消息更新
    private int circleGenericUpdateCount = 0;
    // 管理圈子的管理更新
    private int managedCircleManageUpdateCount = 0;
    // 管理圈子的申请投稿
    private int managedCircleAppliedEpisodeCount = 0;
    // 管理圈子的待处理投稿
    private int managedCircleReadyEpisodeCount = 0;
    // 管理圈子的管理员申请
    private int managedCircleAppliedManagerCount = 0;

    /**
     * Every count is a primitive int that starts at 0, so NON_NULL never drops any of them: a
     * fresh notice serializes all twelve counts as 0. Setters store values unchecked, negatives
     * included.
     */
    public int getSystemMessageCount() {
        return systemMessageCount;
    }

    public void setSystemMessageCount(int systemMessageCount) {
        this.systemMessageCount = systemMessageCount;
    }

    public int getArticleLikedCount() {
        return articleLikedCount;
    }

    public void setArticleLikedCount(int articleLikedCount) {
        this.articleLikedCount = articleLikedCount;
    }

    public int getArticleCommentedCount() {
        return articleCommentedCount;
    }

    public void setArticleCommentedCount(int articleCommentedCount) {
        this.articleCommentedCount = articleCommentedCount;
    }

    /**
     * privateChatMessageCount is declared first but its accessors sit here; match accessors by
     * name, not by position.
     */
    public int getPrivateChatMessageCount() {
        return privateChatMessageCount;
    }

    public void setPrivateChatMessageCount(int privateChatMessageCount) {
        this.privateChatMessageCount = privateChatMessageCount;
    }

    /**
     * The followed and subscribed update counts are independent fields. Setting one never resets
     * another.
     */
    public int getFollowedProfileUpdateCount() {
        return followedProfileUpdateCount;
    }

    public void setFollowedProfileUpdateCount(int followedProfileUpdateCount) {
        this.followedProfileUpdateCount = followedProfileUpdateCount;
    }

    public int getFollowedCircleUpdateCount() {
        return followedCircleUpdateCount;
    }

    public void setFollowedCircleUpdateCount(int followedCircleUpdateCount) {
        this.followedCircleUpdateCount = followedCircleUpdateCount;
    }

    public int getCircleEpisodeUpdateCount() {
        return circleEpisodeUpdateCount;
    }

    public void setCircleEpisodeUpdateCount(int circleEpisodeUpdateCount) {
        this.circleEpisodeUpdateCount = circleEpisodeUpdateCount;
    }

    public int getCircleGenericUpdateCount() {
        return circleGenericUpdateCount;
    }

    public void setCircleGenericUpdateCount(int circleGenericUpdateCount) {
        this.circleGenericUpdateCount = circleGenericUpdateCount;
    }

    /**
     * The four managed-circle counters are kept separately and none is derived from another. A
     * total has to be summed outside this class, e.g. 2 applied episodes plus 1 ready episode
     * gives 3.
     */
    public int getManagedCircleManageUpdateCount() {
        return managedCircleManageUpdateCount;
    }

    public void setManagedCircleManageUpdateCount(int managedCircleManageUpdateCount) {
        this.managedCircleManageUpdateCount = managedCircleManageUpdateCount;
    }

    public int getManagedCircleAppliedEpisodeCount() {
        return managedCircleAppliedEpisodeCount;
    }

    public void setManagedCircleAppliedEpisodeCount(int managedCircleAppliedEpisodeCount) {
        this.managedCircleAppliedEpisodeCount = managedCircleAppliedEpisodeCount;
    }

    public int getManagedCircleReadyEpisodeCount() {
        return managedCircleReadyEpisodeCount;
    }

    public void setManagedCircleReadyEpisodeCount(int managedCircleReadyEpisodeCount) {
        this.managedCircleReadyEpisodeCount = managedCircleReadyEpisodeCount;
    }

    public int getManagedCircleAppliedManagerCount() {
        return managedCircleAppliedManagerCount;
    }

    public void setManagedCircleAppliedManagerCount(int managedCircleAppliedManagerCount) {
        this.managedCircleAppliedManagerCount = managedCircleAppliedManagerCount;
    }

}

/*
 * Holds a user's activity counters (follows, fans, published and valid content, favourites, likes,
 * reads, comments and more) together with two ModelLevel objects for a profile response. Each
 * value is stored and returned exactly as given. The class computes nothing and keeps no relation
 * between fields, so whoever fills it must supply consistent numbers.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.webcommon.model.ModelLevel;

import java.io.Serializable;

/**
 * NON_NULL only affects tokenLevel and experienceLevel. The twenty counters are primitive ints, so
 * they are always serialized, and a counter that was never set appears as 0 rather than being
 * omitted.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelStats implements Serializable {

    //关注数量
    private int followAmount;
    //关注的话题
    private int followTopicAmount;
    //粉丝数量，他（她们）的粉丝有多少
    private int fanAmount;
    //发表的文章数量
    private int articleAmount;
    //有效的文章数量
    private int validArticleAmount;
    //发表的故事数量
    private int episodeAmount;
    //有效的故事数量
    private int validEpisodeAmount;
    //回复的评论数量
    private int replyAmount;
    //有效的评论数量
    private int validReplyAmount;
    //收藏文章数量
    private int favorArticleAmount;
    //收藏故事数量
    private int favorEpisodeAmount;
    //收藏专辑数量
    private int favorAlbumAmount;
    //喜欢文章数量
    private int likeArticleAmount;
    //喜欢故事数量
    private int likeEpisodeAmount;
    //阅读文章数量
    private int readArticleAmount;
    //阅读故事数量
    private int readEpisodeAmount;
    //评论数量
    private int commentAmount;
    //弹幕（闪念）数量
    private int bulletAmount;
    //珠数量
    private int tokenAmount;
    //经验值
    private int experienceAmount;

    //珠等级
    private ModelLevel tokenLevel;

    //经验等级
    private ModelLevel experienceLevel;

    /**
     * Like every counter getter here, this returns the stored int as is; nothing is looked up or
     * recalculated when it is read.
     */
    public int getFollowAmount() {
        return followAmount;
    }

    /**
     * Counter setters accept any int, including negative values, and store it without checks. No
     * arithmetic is done on the counters here, so totals near Integer.MAX_VALUE cannot overflow
     * inside this class.
     */
    public void setFollowAmount(int followAmount) {
        this.followAmount = followAmount;
    }

    public int getFollowTopicAmount() {
        return followTopicAmount;
    }

    public void setFollowTopicAmount(int followTopicAmount) {
        this.followTopicAmount = followTopicAmount;
    }

    public int getFanAmount() {
        return fanAmount;
    }

    public void setFanAmount(int fanAmount) {
        this.fanAmount = fanAmount;
    }

    public int getArticleAmount() {
        return articleAmount;
    }

    public void setArticleAmount(int articleAmount) {
        this.articleAmount = articleAmount;
    }

    /**
     * validArticleAmount is set apart from articleAmount, and nothing here keeps it at or below
     * that total. For example, articleAmount 5 with validArticleAmount 7 is accepted unchanged, so
     * the producer must keep the pair consistent. The episode and reply pairs below follow the
     * same rule.
     */
    public int getValidArticleAmount() {
        return validArticleAmount;
    }

    public void setValidArticleAmount(int validArticleAmount) {
        this.validArticleAmount = validArticleAmount;
    }

    public int getEpisodeAmount() {
        return episodeAmount;
    }

    public void setEpisodeAmount(int episodeAmount) {
        this.episodeAmount = episodeAmount;
    }

    public int getValidEpisodeAmount() {
        return validEpisodeAmount;
    }

    public void setValidEpisodeAmount(int validEpisodeAmount) {
        this.validEpisodeAmount = validEpisodeAmount;
    }

    public int getReplyAmount() {
        return replyAmount;
    }

    public void setReplyAmount(int replyAmount) {
        this.replyAmount = replyAmount;
    }

    public int getValidReplyAmount() {
        return validReplyAmount;
    }

    public void setValidReplyAmount(int validReplyAmount) {
        this.validReplyAmount = validReplyAmount;
    }

    public int getFavorArticleAmount() {
        return favorArticleAmount;
    }

    public void setFavorArticleAmount(int favorArticleAmount) {
        this.favorArticleAmount = favorArticleAmount;
    }

    public int getFavorEpisodeAmount() {
        return favorEpisodeAmount;
    }

    public void setFavorEpisodeAmount(int favorEpisodeAmount) {
        this.favorEpisodeAmount = favorEpisodeAmount;
    }

    public int getFavorAlbumAmount() {
        return favorAlbumAmount;
    }

    public void setFavorAlbumAmount(int favorAlbumAmount) {
        this.favorAlbumAmount = favorAlbumAmount;
    }

    public int getLikeArticleAmount() {
        return likeArticleAmount;
    }

    public void setLikeArticleAmount(int likeArticleAmount) {
        this.likeArticleAmount = likeArticleAmount;
    }

    public int getLikeEpisodeAmount() {
        return likeEpisodeAmount;
    }

    public void setLikeEpisodeAmount(int likeEpisodeAmount) {
        this.likeEpisodeAmount = likeEpisodeAmount;
    }

    public int getReadArticleAmount() {
        return readArticleAmount;
    }

    public void setReadArticleAmount(int readArticleAmount) {
        this.readArticleAmount = readArticleAmount;
    }

    public int getReadEpisodeAmount() {
        return readEpisodeAmount;
    }

    public void setReadEpisodeAmount(int readEpisodeAmount) {
        this.readEpisodeAmount = readEpisodeAmount;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public int getBulletAmount() {
        return bulletAmount;
    }

    public void setBulletAmount(int bulletAmount) {
        this.bulletAmount = bulletAmount;
    }

    /**
     * tokenAmount holds only the raw number. The matching tokenLevel is a separate object and is
     * not derived from this value.
     */
    public int getTokenAmount() {
        return tokenAmount;
    }

    public void setTokenAmount(int tokenAmount) {
        this.tokenAmount = tokenAmount;
    }

    public int getExperienceAmount() {
        return experienceAmount;
    }

    /**
     * experienceAmount is stored as given. Raising it does not move experienceLevel, which the
     * caller must update through its own setter.
     */
    public void setExperienceAmount(int experienceAmount) {
        this.experienceAmount = experienceAmount;
    }

    /**
     * Since tokenLevel is the only kind of field here that can be null, leaving it unset drops it
     * from the JSON while tokenAmount is still sent.
     */
    public ModelLevel getTokenLevel() {
        return tokenLevel;
    }

    public void setTokenLevel(ModelLevel tokenLevel) {
        this.tokenLevel = tokenLevel;
    }

    public ModelLevel getExperienceLevel() {
        return experienceLevel;
    }

    /**
     * experienceLevel is set on its own. If a caller updates experienceAmount but not this level,
     * the response will carry a level that no longer matches the amount.
     */
    public void setExperienceLevel(ModelLevel experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

}

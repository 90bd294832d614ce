/*
 * Full stats contract for a profile: a read-only user number, settable int counters for episodes,
 * generic items, replies, comments, follows, fans, albums, experience, tokens and bullets, and two
 * ModelLevel values. getUserNo has the same signature in every profile interface here, so one
 * class can implement several of them.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.account;

import com.lanmebex.webcommon.model.ModelLevel;

import java.io.Serializable;

public interface ModelIProfileWithStats extends Serializable {
    String getUserNo();

    /**
     * The episode and generic counters come in parallel groups of total, valid, read, like and
     * favor amounts; the interface keeps no constraint between them.
     */
    int getEpisodeAmount();

    void setEpisodeAmount(int episodeAmount);

    int getValidEpisodeAmount();

    void setValidEpisodeAmount(int validEpisodeAmount);

    int getReadEpisodeAmount();

    void setReadEpisodeAmount(int readEpisodeAmount);

    int getLikeEpisodeAmount();

    void setLikeEpisodeAmount(int likeEpisodeAmount);

    int getFavorEpisodeAmount();

    void setFavorEpisodeAmount(int favorEpisodeAmount);

    int getGenericAmount();

    void setGenericAmount(int genericAmount);

    int getValidGenericAmount();

    void setValidGenericAmount(int validGenericAmount);

    int getReadGenericAmount();

    void setReadGenericAmount(int readGenericAmount);

    int getLikeGenericAmount();

    void setLikeGenericAmount(int likeGenericAmount);

    int getFavorGenericAmount();

    void setFavorGenericAmount(int favorGenericAmount);

    int getReplyAmount();

    void setReplyAmount(int replyAmount);

    int getValidReplyAmount();

    void setValidReplyAmount(int validReplyAmount);

    int getCommentAmount();

    void setCommentAmount(int commentAmount);

    int getFollowTagAmount();

    void setFollowTagAmount(int followTagAmount);

    int getFollowCircleAmount();

    void setFollowCircleAmount(int followCircleAmount);

    int getManageCircleAmount();

    void setManageCircleAmount(int manageCircleAmount);

    int getFollowAmount();

    void setFollowAmount(int followAmount);

    int getFanAmount();

    void setFanAmount(int fanAmount);

    int getFavorAlbumAmount();

    void setFavorAlbumAmount(int favorAlbumAmount);

    /**
     * The interface does not derive a level from its amount, so callers set experienceAmount and
     * experienceLevel separately, and the token pair the same way.
     */
    int getExperienceAmount();

    void setExperienceAmount(int experienceAmount);

    ModelLevel getExperienceLevel();

    void setExperienceLevel(ModelLevel experienceLevel);

    int getTokenAmount();

    void setTokenAmount(int tokenAmount);

    ModelLevel getTokenLevel();

    void setTokenLevel(ModelLevel tokenLevel);

    int getBulletAmount();

    void setBulletAmount(int bulletAmount);
}

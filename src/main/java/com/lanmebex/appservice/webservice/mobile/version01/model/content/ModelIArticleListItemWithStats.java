/*
 * Interface for reading and writing an article list item's counters, keyed by an articleNo that
 * has no setter here. ModelArticleMini implements it, so counters can be filled in without knowing
 * the concrete class.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import java.io.Serializable;

public interface ModelIArticleListItemWithStats extends Serializable {

    public String getArticleNo();

    public int getEpisodeAmount();

    public int getValidEpisodeAmount();

    public int getPageTimes();

    public int getReadTimes();

    public int getLikeTimes();

    public int getCommentTimes();

    public int getHot();

    /**
     * Setters take plain ints, and the interface itself puts no limit on their range.
     */
    public void setEpisodeAmount(int episodeAmount);

    public void setValidEpisodeAmount(int validEpisodeAmount);

    public void setPageTimes(int pageTimes);

    public void setReadTimes(int readTimes);

    public void setLikeTimes(int likeTimes);

    public void setCommentTimes(int commentTimes);

    public void setHot(int hot);

}

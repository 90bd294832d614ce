/*
 * Interface with the same counters as ModelIArticleListItemWithStats plus a favor count; the two
 * are not linked by inheritance, so an object implementing one cannot be passed where the other is
 * expected.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import java.io.Serializable;

public interface ModelIArticleWithStats extends Serializable {

    public String getArticleNo();

    public int getEpisodeAmount();

    public int getValidEpisodeAmount();

    public int getPageTimes();

    public int getReadTimes();

    public int getLikeTimes();

    public int getCommentTimes();

    public int getHot();

    /**
     * favorTimes is the one counter the list-item stats interface lacks.
     */
    public int getFavorTimes();

    public void setEpisodeAmount(int episodeAmount);

    public void setValidEpisodeAmount(int validEpisodeAmount);

    public void setPageTimes(int pageTimes);

    public void setReadTimes(int readTimes);

    public void setLikeTimes(int likeTimes);

    public void setCommentTimes(int commentTimes);

    public void setHot(int hot);

    public void setFavorTimes(int favorTimes);

}

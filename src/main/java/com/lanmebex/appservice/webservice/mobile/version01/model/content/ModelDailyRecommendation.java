/*
 * Groups a list of full episode article models under one article number as a Serializable holder.
 * The list is stored and returned by reference, and Java serialization of an instance also needs
 * each list element to be serializable at runtime.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import java.io.Serializable;
import java.util.List;

public class ModelDailyRecommendation implements Serializable {
    
    private String articleNo;
    private List<ModelEpisodeArticleFull> episodeDetailList;

    public String getArticleNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public List<ModelEpisodeArticleFull> getEpisodeDetailList() {
        return episodeDetailList;
    }

    public void setEpisodeDetailList(List<ModelEpisodeArticleFull> episodeDetailList) {
        this.episodeDetailList = episodeDetailList;
    }

}

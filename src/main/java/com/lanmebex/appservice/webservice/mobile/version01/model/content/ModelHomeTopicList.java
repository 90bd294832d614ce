/*
 * Holds a topic home response, a list of top adverts plus one page of topic and episode
 * composites; a part left null is omitted from the JSON.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.PageRows;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelHomeTopicList implements Serializable {
    private List<ModelAdvertArticleFull> topAdvertList;
    /**
     * Each paged row is a ModelTopicEpisodeComposite, so one row carries a topic together with its
     * own episode list.
     */
    private PageRows<ModelTopicEpisodeComposite> pageRows;

    public List<ModelAdvertArticleFull> getTopAdvertList() {
        return topAdvertList;
    }

    public void setTopAdvertList(List<ModelAdvertArticleFull> topAdvertList) {
        this.topAdvertList = topAdvertList;
    }

    public PageRows<ModelTopicEpisodeComposite> getPageRows() {
        return pageRows;
    }

    public void setPageRows(PageRows<ModelTopicEpisodeComposite> pageRows) {
        this.pageRows = pageRows;
    }
}

/*
 * Bundles a home episode response: two advert lists, a topic list and one page of episode list
 * items. Each part is set separately, and any part left null is omitted from the JSON.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.PageRows;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelHomeEpisodeList implements Serializable {

    private List<ModelAdvertArticleFull> topAdvertList;
    private List<ModelAdvertArticleFull> randomAdvertList;
    private List<ModelTopic> topTopicList;
    /**
     * Only the episodes come wrapped in PageRows; the advert and topic lists above are plain lists
     * with no paging of their own here.
     */
    private PageRows<ModelEpisodeArticleListItem> pageRows;

    public List<ModelAdvertArticleFull> getTopAdvertList() {
        return topAdvertList;
    }

    public void setTopAdvertList(List<ModelAdvertArticleFull> topAdvertList) {
        this.topAdvertList = topAdvertList;
    }

    public List<ModelAdvertArticleFull> getRandomAdvertList() {
        return randomAdvertList;
    }

    public void setRandomAdvertList(List<ModelAdvertArticleFull> randomAdvertList) {
        this.randomAdvertList = randomAdvertList;
    }

    public List<ModelTopic> getTopTopicList() {
        return topTopicList;
    }

    public void setTopTopicList(List<ModelTopic> topTopicList) {
        this.topTopicList = topTopicList;
    }

    public PageRows<ModelEpisodeArticleListItem> getPageRows() {
        return pageRows;
    }

    public void setPageRows(PageRows<ModelEpisodeArticleListItem> pageRows) {
        this.pageRows = pageRows;
    }
}

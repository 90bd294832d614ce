/*
 * Combines a topic's detail, its top episode items and one page of tab rows into a single
 * response. The type parameter T fixes only the row type, so one wrapper serves tabs of different
 * content. Each part is set on its own, none is derived from another, and any unset part is
 * omitted from the JSON.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.PageRows;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelTopicWithTabList<T> implements Serializable {

    private ModelTopicWithFollowStatus detail;
    private List<ModelEpisodeArticleListItem> topEpisodeList;
    private PageRows<T> pageRows;

    public ModelTopicWithFollowStatus getDetail() {
        return detail;
    }

    public void setDetail(ModelTopicWithFollowStatus detail) {
        this.detail = detail;
    }

    public List<ModelEpisodeArticleListItem> getTopEpisodeList() {
        return topEpisodeList;
    }

    public void setTopEpisodeList(List<ModelEpisodeArticleListItem> topEpisodeList) {
        this.topEpisodeList = topEpisodeList;
    }

    public PageRows<T> getPageRows() {
        return pageRows;
    }

    public void setPageRows(PageRows<T> pageRows) {
        this.pageRows = pageRows;
    }

}

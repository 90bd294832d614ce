/*
 * Pairs one full article with one page of rows whose element type T the caller picks, so a single
 * response carries both; Jackson omits whichever part is null.
 */
package com.lanmebex.appservice.webservice.mobile.version01.model.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.PageRows;

import java.io.Serializable;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelGenericArticleWithTabList<T> implements Serializable {

    private ModelGenericArticleFull detail;

    private PageRows<T> pageRows;

    public ModelGenericArticleFull getDetail() {
        return detail;
    }

    public void setDetail(ModelGenericArticleFull detail) {
        this.detail = detail;
    }

    public PageRows<T> getPageRows() {
        return pageRows;
    }

    public void setPageRows(PageRows<T> pageRows) {
        this.pageRows = pageRows;
    }
}

/*
 * Carries one page of rows plus where that page sits in the full result, built either empty or by
 * copying each field of a PageRows. The three position ints are always written to JSON, even at 0,
 * because the null rule can only drop the row list.
 */
package com.lanmebex.webcommon.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.lanmebex.util.PageRows;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rows with its position (current page, page size, total rows). A null part is left
 * out of the JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ModelPageRows<T> implements Serializable {

    /**
     * Starts at 1 while pageSize and totalRows start at 0, so an empty page made by the
     * no-argument constructor still reports page 1.
     */
    private int curPage = 1;
    private int pageSize;
    private int totalRows;
    private List<T> rows;

    public ModelPageRows() {
    }

    /**
     * A null pageRows throws NullPointerException at the first getter call, before any field is
     * set.
     */
    public ModelPageRows(PageRows<T> pageRows) {
        this.curPage = pageRows.getCurPage();
        this.pageSize = pageRows.getPageSize();
        this.totalRows = pageRows.getTotalRows();
        this.rows = pageRows.getRows();
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}

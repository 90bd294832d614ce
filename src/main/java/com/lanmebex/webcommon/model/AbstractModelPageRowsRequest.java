package com.lanmebex.webcommon.model;

/**
 * Base for JSON request bodies that ask for one page of rows. Pages count from 1.
 */
public abstract class AbstractModelPageRowsRequest implements ModelJsonRequestData {

    private int curPage = 1;
    private int pageSize = 20;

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
}
